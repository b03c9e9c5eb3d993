/*
 * Bridges the app's ItemClickListener callback to MallOnlineSearchActivity's static
 * onSearchItemClick, forwarding the clicked position and item unchanged together with the activity
 * captured when newInstance built the listener.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.callback.ItemClickListener;

final class MallOnlineSearchItemListener implements ItemClickListener {
    private final MallOnlineSearchActivity activity;

    private MallOnlineSearchItemListener(MallOnlineSearchActivity activity) {
        this.activity = activity;
    }

    public static ItemClickListener newInstance(MallOnlineSearchActivity activity) {
        return new MallOnlineSearchItemListener(activity);
    }

    @Override
    public void onItemClick(int position, Object item) {
        MallOnlineSearchActivity.onSearchItemClick(this.activity, position, item);
    }
}
