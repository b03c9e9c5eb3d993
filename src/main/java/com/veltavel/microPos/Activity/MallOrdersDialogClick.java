/*
 * Connects a RejectReasonDialog's Click callback to MallOnlineOrdersDetailsActivity's static
 * onRejectReasonClick; both the activity and the dialog are fixed at newInstance, so the handler
 * always receives the same dialog this listener was built for.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.dialog.RejectReasonDialog;

final class MallOrdersDialogClick implements RejectReasonDialog.ClickListener {
    private final MallOnlineOrdersDetailsActivity activity;
    private final RejectReasonDialog dialog;

    private MallOrdersDialogClick(MallOnlineOrdersDetailsActivity activity, RejectReasonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static RejectReasonDialog.ClickListener newInstance(MallOnlineOrdersDetailsActivity activity, RejectReasonDialog dialog) {
        return new MallOrdersDialogClick(activity, dialog);
    }

    @Override
    public void Click() {
        MallOnlineOrdersDetailsActivity.onRejectReasonClick(this.activity, this.dialog);
    }

}
