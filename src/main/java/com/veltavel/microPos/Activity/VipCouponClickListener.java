package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * Routes each click, with its view, to VipDetailsActivity.onCouponClick on the captured activity.
 */
final class VipCouponClickListener implements View.OnClickListener {
    private final VipDetailsActivity activity;

    private VipCouponClickListener(VipDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener newInstance(VipDetailsActivity activity) {
        return new VipCouponClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VipDetailsActivity.onCouponClick(activity, view);
    }
}
