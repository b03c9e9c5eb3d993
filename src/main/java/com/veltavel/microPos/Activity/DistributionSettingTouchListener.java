/*
 * Passes every touch on the view, with the held activity, to
 * DistributionSettingActivity.access$2600, the counterpart of the access$2400 route used by the
 * second touch listener.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

final class DistributionSettingTouchListener implements View.OnTouchListener {
    private final DistributionSettingActivity activity;

    private DistributionSettingTouchListener(DistributionSettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(DistributionSettingActivity activity) {
        return new DistributionSettingTouchListener(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true here keeps the view's own onTouchEvent from seeing this event.
        return DistributionSettingActivity.access$2600(activity, view, event);
    }
}
