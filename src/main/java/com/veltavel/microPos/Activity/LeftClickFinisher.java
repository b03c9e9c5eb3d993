/*
 * Turns a MallOnlineOrdersDetailsActivity into a StockUpDialog left-click listener that finishes
 * that activity when clicked. Instances come only from the static factory, because the constructor
 * is private.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.dialog.StockUpDialog;

final /* synthetic */ class LeftClickFinisher implements StockUpDialog.LeftClickListener {
    private final MallOnlineOrdersDetailsActivity activity;

    private LeftClickFinisher(MallOnlineOrdersDetailsActivity mallOnlineOrdersDetailsActivity) {
        this.activity = mallOnlineOrdersDetailsActivity;
    }

    public static StockUpDialog.LeftClickListener lambdaFactory$(MallOnlineOrdersDetailsActivity mallOnlineOrdersDetailsActivity) {
        return new LeftClickFinisher(mallOnlineOrdersDetailsActivity);
    }

    public void onLeftClick() {
        this.activity.finish();
    }
}
