/*
 * Handles taps on swipe-menu buttons by calling ReconciliationActivity's static
 * onSwipeMenuItemClick with the stored activity, the row position, the menu and the button index;
 * its boolean result is returned to the list view, which uses it to decide whether the open menu
 * stays open.
 */
package com.veltavel.microPos.Activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

final class ReconciliationMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    private final ReconciliationActivity activity;

    private ReconciliationMenuItemListener(ReconciliationActivity activity) {
        this.activity = activity;
    }

    public static SwipeMenuListView.OnMenuItemClickListener newInstance(ReconciliationActivity activity) {
        return new ReconciliationMenuItemListener(activity);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        return ReconciliationActivity.onSwipeMenuItemClick(this.activity, position, menu, index);
    }
}
