/*
 * Forwards each click to GuideActivity.access$2300, passing the clicked view along with the held
 * activity so that the handler receives the exact view that fired.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {
    private final GuideActivity activity;

    private GuideClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GuideActivity activity) {
        return new GuideClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        GuideActivity.access$2300(activity, view);
    }
}
