/*
 * Relays ItemClickListener clicks to TeamPlayerDetailsActivity.access$2400 with the position and
 * the accompanying object, named date, neither checked nor cast here; the activity alone decides
 * how to read them.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.callback.ItemClickListener;

final class TeamPlayerDetailsItemClickListener implements ItemClickListener {
    private final TeamPlayerDetailsActivity activity;

    private TeamPlayerDetailsItemClickListener(TeamPlayerDetailsActivity activity) {
        this.activity = activity;
    }

    public static ItemClickListener create(TeamPlayerDetailsActivity activity) {
        return new TeamPlayerDetailsItemClickListener(activity);
    }

    @Override
    public void onItemClick(int position, Object date) {
        TeamPlayerDetailsActivity.access$2400(activity, position, date);
    }
}
