/*
 * Sends each touch event on the view to DistributionSettingActivity.access$2400 with the held
 * activity and returns its result unchanged.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

final class DistributionSettingSecondTouchListener implements View.OnTouchListener {
    private final DistributionSettingActivity activity;

    private DistributionSettingSecondTouchListener(DistributionSettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(DistributionSettingActivity activity) {
        return new DistributionSettingSecondTouchListener(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A true result tells Android the touch was consumed, so the view's own onTouchEvent is
        // not run for it.
        return DistributionSettingActivity.access$2400(activity, view, event);
    }
}
