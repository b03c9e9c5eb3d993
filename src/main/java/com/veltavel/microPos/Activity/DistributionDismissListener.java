/*
 * Relays a popup window's dismissal to DistributionActivity by calling its static access$2400 with
 * the held activity; the listener adds no state or logic of its own.
 */
package com.veltavel.microPos.Activity;

import android.widget.PopupWindow;

final class DistributionDismissListener implements PopupWindow.OnDismissListener {
    private final DistributionActivity activity;

    private DistributionDismissListener(DistributionActivity activity) {
        this.activity = activity;
    }

    public static PopupWindow.OnDismissListener create(DistributionActivity activity) {
        return new DistributionDismissListener(activity);
    }

    @Override
    public void onDismiss() {
        DistributionActivity.access$2400(activity);
    }
}
