/*
 * Has the same menu-click shape as MallOnlineOrdersMenuItemListener but is bound to access$2400,
 * so two menu items on one activity can reach different handlers.
 */
package com.veltavel.microPos.Activity;

import android.view.MenuItem;

final class MallOnlineOrdersSecondMenuItemListener implements MenuItem.OnMenuItemClickListener {
    private final MallOnlineOrdersActivity activity;

    private MallOnlineOrdersSecondMenuItemListener(MallOnlineOrdersActivity activity) {
        this.activity = activity;
    }

    public static MenuItem.OnMenuItemClickListener create(MallOnlineOrdersActivity activity) {
        return new MallOnlineOrdersSecondMenuItemListener(activity);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The handler's boolean decides whether Android treats the click as consumed.
        return MallOnlineOrdersActivity.access$2400(activity, item);
    }
}
