/*
 * Hooks global layout passes to LoginActivity.access$2600, handing it the held activity and the
 * RelativeLayout captured when create was called.
 */
package com.veltavel.microPos.Activity;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final LoginActivity activity;

    private final RelativeLayout layout;

    private LoginLayoutListener(LoginActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(LoginActivity activity,
                                                                 RelativeLayout layout) {
        return new LoginLayoutListener(activity, layout);
    }

    @Override
    public void onGlobalLayout() {
        // Runs after each global layout pass of the observed view tree while registered, not just
        // the first, so the handler sees every layout change.
        LoginActivity.access$2600(activity, layout);
    }
}
