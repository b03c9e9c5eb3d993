/*
 * Supplies swipe-menu contents for a SwipeMenuListView by delegating create to
 * ReconciliationActivity's static createSwipeMenu, which gets the stored activity and the menu it
 * must fill for a list row.
 */
package com.veltavel.microPos.Activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;

final class ReconciliationCreatorListener implements SwipeMenuCreator {
    private final ReconciliationActivity activity;

    private ReconciliationCreatorListener(ReconciliationActivity activity) {
        this.activity = activity;
    }

    public static SwipeMenuCreator newInstance(ReconciliationActivity activity) {
        return new ReconciliationCreatorListener(activity);
    }

    @Override
    public void create(SwipeMenu menu) {
        ReconciliationActivity.createSwipeMenu(this.activity, menu);
    }
}
