/*
 * Adapts MemberCheckAdapter's argument-free itemClick to TeamAddMberActivity.access$2300; since no
 * position or item is passed, only the held activity reaches the handler.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Adapter.MemberCheckAdapter;

final class TeamAddMemberItemClickListener implements MemberCheckAdapter.ItemClickListener {
    private final TeamAddMberActivity activity;

    private TeamAddMemberItemClickListener(TeamAddMberActivity activity) {
        this.activity = activity;
    }

    public static MemberCheckAdapter.ItemClickListener create(TeamAddMberActivity activity) {
        return new TeamAddMemberItemClickListener(activity);
    }

    @Override
    public void itemClick() {
        TeamAddMberActivity.access$2300(activity);
    }
}
