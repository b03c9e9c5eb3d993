/*
 * Forwards a dialog's cancel event to LoginActivity.access$2500 with the held activity and the
 * cancelled DialogInterface; Android calls onCancel when the dialog is cancelled, for example by
 * the back key.
 */
package com.veltavel.microPos.Activity;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    private final LoginActivity activity;

    private LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnCancelListener create(LoginActivity activity) {
        return new LoginCancelListener(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LoginActivity.access$2500(activity, dialog);
    }
}
