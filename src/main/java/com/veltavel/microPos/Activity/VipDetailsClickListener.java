package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * One of five click handlers on VipDetailsActivity; this one routes clicks to access$3000.
 */
final class VipDetailsClickListener implements View.OnClickListener {
    private final VipDetailsActivity activity;

    private VipDetailsClickListener(VipDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VipDetailsActivity activity) {
        return new VipDetailsClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VipDetailsActivity.access$3000(activity, view);
    }
}
