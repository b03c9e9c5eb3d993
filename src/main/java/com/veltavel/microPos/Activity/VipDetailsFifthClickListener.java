package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * Routes each click, with its view, to access$2500 on the captured VipDetailsActivity.
 */
final class VipDetailsFifthClickListener implements View.OnClickListener {
    private final VipDetailsActivity activity;

    private VipDetailsFifthClickListener(VipDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VipDetailsActivity activity) {
        return new VipDetailsFifthClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VipDetailsActivity.access$2500(activity, view);
    }
}
