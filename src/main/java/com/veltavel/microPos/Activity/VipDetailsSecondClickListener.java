package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * VipDetailsActivity click handler routing to access$2900; each of the five handlers targets a
 * different method.
 */
final class VipDetailsSecondClickListener implements View.OnClickListener {
    private final VipDetailsActivity activity;

    private VipDetailsSecondClickListener(VipDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VipDetailsActivity activity) {
        return new VipDetailsSecondClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VipDetailsActivity.access$2900(activity, view);
    }
}
