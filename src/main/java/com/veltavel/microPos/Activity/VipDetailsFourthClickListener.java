package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * Routes each click, with its view, to access$2700 on the captured VipDetailsActivity.
 */
final class VipDetailsFourthClickListener implements View.OnClickListener {
    private final VipDetailsActivity activity;

    private VipDetailsFourthClickListener(VipDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VipDetailsActivity activity) {
        return new VipDetailsFourthClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VipDetailsActivity.access$2700(activity, view);
    }
}
