/*
 * Delivers clicks to StoreVipSelectorActivity.access$2500 with the held activity and clicked view,
 * distinct from the access$2700 route used by StoreVipSelectorClickListener.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreVipSelectorSecondClickListener implements View.OnClickListener {
    private final StoreVipSelectorActivity activity;

    private StoreVipSelectorSecondClickListener(StoreVipSelectorActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(StoreVipSelectorActivity activity) {
        return new StoreVipSelectorSecondClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        StoreVipSelectorActivity.access$2500(activity, view);
    }
}
