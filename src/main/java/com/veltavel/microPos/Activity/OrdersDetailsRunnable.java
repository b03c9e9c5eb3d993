/*
 * Wraps a MallOnlineOrdersDetailsActivity in a Runnable that passes the activity to the static
 * MallOnlineOrdersDetailsActivity.access$2300 when run. Instances are built only through the
 * static factory, because the constructor is private.
 */
package com.veltavel.microPos.Activity;

final /* synthetic */ class OrdersDetailsRunnable implements Runnable {
    private final MallOnlineOrdersDetailsActivity activity;

    private OrdersDetailsRunnable(MallOnlineOrdersDetailsActivity mallOnlineOrdersDetailsActivity) {
        this.activity = mallOnlineOrdersDetailsActivity;
    }

    public static Runnable lambdaFactory$(MallOnlineOrdersDetailsActivity mallOnlineOrdersDetailsActivity) {
        return new OrdersDetailsRunnable(mallOnlineOrdersDetailsActivity);
    }

    public void run() {
        MallOnlineOrdersDetailsActivity.access$2300(this.activity);
    }
}
