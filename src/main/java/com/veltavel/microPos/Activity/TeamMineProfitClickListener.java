/*
 * Sends clicks to TeamMineProfitActivity.access$2300 with the held activity and clicked view,
 * separate from the radio and touch routes through access$2400 and access$2500.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class TeamMineProfitClickListener implements View.OnClickListener {
    private final TeamMineProfitActivity activity;

    private TeamMineProfitClickListener(TeamMineProfitActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TeamMineProfitActivity activity) {
        return new TeamMineProfitClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        TeamMineProfitActivity.access$2300(activity, view);
    }
}
