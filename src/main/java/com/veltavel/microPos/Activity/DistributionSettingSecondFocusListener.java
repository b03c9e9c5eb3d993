/*
 * Forwards focus changes to DistributionSettingActivity.access$2300 rather than access$2500, so
 * this listener and DistributionSettingFocusListener send focus events on the same activity to
 * separate handlers.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class DistributionSettingSecondFocusListener implements View.OnFocusChangeListener {
    private final DistributionSettingActivity activity;

    private DistributionSettingSecondFocusListener(DistributionSettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(DistributionSettingActivity activity) {
        return new DistributionSettingSecondFocusListener(activity);
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        DistributionSettingActivity.access$2300(activity, view, focus);
    }
}
