package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * Routes each click, with its view, to VipDetailsActivity.onScoreClick on the captured activity.
 */
final class VipScoreClickListener implements View.OnClickListener {
    private final VipDetailsActivity activity;

    private VipScoreClickListener(VipDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener newInstance(VipDetailsActivity activity) {
        return new VipScoreClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VipDetailsActivity.onScoreClick(activity, view);
    }
}
