package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * Routes each click, with its view, to VipDetailsActivity.onVipUserClick on the captured activity.
 */
final class VipUserClickListener implements View.OnClickListener {
    private final VipDetailsActivity activity;

    private VipUserClickListener(VipDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener newInstance(VipDetailsActivity activity) {
        return new VipUserClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VipDetailsActivity.onVipUserClick(activity, view);
    }
}
