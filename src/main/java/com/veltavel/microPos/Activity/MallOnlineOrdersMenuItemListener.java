/*
 * Forwards menu item clicks to MallOnlineOrdersActivity.access$2500 with the held activity and
 * returns the handler's result.
 */
package com.veltavel.microPos.Activity;

import android.view.MenuItem;

final class MallOnlineOrdersMenuItemListener implements MenuItem.OnMenuItemClickListener {
    private final MallOnlineOrdersActivity activity;

    private MallOnlineOrdersMenuItemListener(MallOnlineOrdersActivity activity) {
        this.activity = activity;
    }

    public static MenuItem.OnMenuItemClickListener create(MallOnlineOrdersActivity activity) {
        return new MallOnlineOrdersMenuItemListener(activity);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the click as handled, so Android skips its further processing, such
        // as the item's intent or onOptionsItemSelected.
        return MallOnlineOrdersActivity.access$2500(activity, item);
    }
}
