/*
 * Sends clicks to StoreVipRecruitActivity.access$2900 with the held activity and clicked view;
 * StoreVipRecruitSecondClickListener uses access$2600, so the two listeners reach distinct
 * handlers.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreVipRecruitClickListener implements View.OnClickListener {
    private final StoreVipRecruitActivity activity;

    private StoreVipRecruitClickListener(StoreVipRecruitActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(StoreVipRecruitActivity activity) {
        return new StoreVipRecruitClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        StoreVipRecruitActivity.access$2900(activity, view);
    }
}
