/*
 * Forwards each focus change on a view to DistributionSettingActivity.access$2500, passing the
 * held activity, the view and whether focus was gained or lost; it keeps only the activity
 * reference.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class DistributionSettingFocusListener implements View.OnFocusChangeListener {
    private final DistributionSettingActivity activity;

    private DistributionSettingFocusListener(DistributionSettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(DistributionSettingActivity activity) {
        return new DistributionSettingFocusListener(activity);
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        DistributionSettingActivity.access$2500(activity, view, focus);
    }
}
