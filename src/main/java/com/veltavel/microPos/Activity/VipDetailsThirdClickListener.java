package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * Routes each click, with its view, to access$2800 on the captured VipDetailsActivity.
 */
final class VipDetailsThirdClickListener implements View.OnClickListener {
    private final VipDetailsActivity activity;

    private VipDetailsThirdClickListener(VipDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VipDetailsActivity activity) {
        return new VipDetailsThirdClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VipDetailsActivity.access$2800(activity, view);
    }
}
