/*
 * Relays item clicks from the app's ItemClickListener callback to
 * LeaderSelectorActivity.access$2300, forwarding the clicked position and its associated object,
 * named date here, without inspecting or casting either.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.callback.ItemClickListener;

final class LeaderSelectorItemClickListener implements ItemClickListener {
    private final LeaderSelectorActivity activity;

    private LeaderSelectorItemClickListener(LeaderSelectorActivity activity) {
        this.activity = activity;
    }

    public static ItemClickListener create(LeaderSelectorActivity activity) {
        return new LeaderSelectorItemClickListener(activity);
    }

    @Override
    public void onItemClick(int position, Object date) {
        LeaderSelectorActivity.access$2300(activity, position, date);
    }
}
