/*
 * Connects StoreSelectorDialog's selection callback to LoginActivity.access$2400, passing the
 * chosen position as an int index with the held activity; the position is passed on without any
 * checks.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.dialog.StoreSelectorDialog;

final class LoginSelectorClickListener implements StoreSelectorDialog.SelectorClickListener {
    private final LoginActivity activity;

    private LoginSelectorClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public static StoreSelectorDialog.SelectorClickListener create(LoginActivity activity) {
        return new LoginSelectorClickListener(activity);
    }

    @Override
    public void selectorClick(int position) {
        LoginActivity.access$2400(activity, position);
    }
}
