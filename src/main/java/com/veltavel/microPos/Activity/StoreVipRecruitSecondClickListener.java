/*
 * Routes clicks to StoreVipRecruitActivity.access$2600, the counterpart of the access$2900 route
 * in StoreVipRecruitClickListener, passing both the held activity and the clicked view.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreVipRecruitSecondClickListener implements View.OnClickListener {
    private final StoreVipRecruitActivity activity;

    private StoreVipRecruitSecondClickListener(StoreVipRecruitActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(StoreVipRecruitActivity activity) {
        return new StoreVipRecruitSecondClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        StoreVipRecruitActivity.access$2600(activity, view);
    }
}
