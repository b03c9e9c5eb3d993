/*
 * Adapts a static handler in VipDetailsActivity to View.OnClickListener. The private constructor
 * makes newInstance the only way to build one, and the bound activity is fixed for the listener's
 * life.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * Routes each click, with its view, to VipDetailsActivity.onSpendingClick on the captured activity.
 */
final class VipSpendingClickListener implements View.OnClickListener {
    private final VipDetailsActivity activity;

    private VipSpendingClickListener(VipDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener newInstance(VipDetailsActivity activity) {
        return new VipSpendingClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VipDetailsActivity.onSpendingClick(activity, view);
    }
}
