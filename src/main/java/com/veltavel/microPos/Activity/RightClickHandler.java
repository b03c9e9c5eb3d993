/*
 * Pairs a MallOnlineOrdersDetailsActivity with a StockUpDialog as a right-click listener. Each
 * right click hands both to the static MallOnlineOrdersDetailsActivity.access$2400. The dialog
 * passed to the factory is stored for the handler's whole life, so every click acts on that same
 * dialog instance.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.dialog.StockUpDialog;

final /* synthetic */ class RightClickHandler implements StockUpDialog.RightClickListener {
    private final MallOnlineOrdersDetailsActivity activity;
    private final StockUpDialog dialog;

    private RightClickHandler(MallOnlineOrdersDetailsActivity mallOnlineOrdersDetailsActivity, StockUpDialog stockUpDialog) {
        this.activity = mallOnlineOrdersDetailsActivity;
        this.dialog = stockUpDialog;
    }

    public static StockUpDialog.RightClickListener lambdaFactory$(MallOnlineOrdersDetailsActivity mallOnlineOrdersDetailsActivity, StockUpDialog stockUpDialog) {
        return new RightClickHandler(mallOnlineOrdersDetailsActivity, stockUpDialog);
    }

    public void onRightClick() {
        MallOnlineOrdersDetailsActivity.access$2400(this.activity, this.dialog);
    }
}
