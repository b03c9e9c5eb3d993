/*
 * Delivers clicks to StoreVipSelectorActivity.access$2700 with the held activity and clicked view;
 * it is one of two click routes on that activity, alongside access$2500.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreVipSelectorClickListener implements View.OnClickListener {
    private final StoreVipSelectorActivity activity;

    private StoreVipSelectorClickListener(StoreVipSelectorActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(StoreVipSelectorActivity activity) {
        return new StoreVipSelectorClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        StoreVipSelectorActivity.access$2700(activity, view);
    }
}
