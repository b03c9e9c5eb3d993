package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * Routes each click, with its view, to VipDetailsActivity.onOrderClick on the captured activity.
 */
final class VipOrderClickListener implements View.OnClickListener {
    private final VipDetailsActivity activity;

    private VipOrderClickListener(VipDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener newInstance(VipDetailsActivity activity) {
        return new VipOrderClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VipDetailsActivity.onOrderClick(activity, view);
    }
}
