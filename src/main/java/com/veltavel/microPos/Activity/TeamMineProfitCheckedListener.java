/*
 * Forwards RadioGroup selection changes to TeamMineProfitActivity.access$2400 with the held
 * activity, the group and the newly checked button id; Android passes -1 when the selection is
 * cleared.
 */
package com.veltavel.microPos.Activity;

import android.widget.RadioGroup;

final class TeamMineProfitCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final TeamMineProfitActivity activity;

    private TeamMineProfitCheckedListener(TeamMineProfitActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(TeamMineProfitActivity activity) {
        return new TeamMineProfitCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        TeamMineProfitActivity.access$2400(activity, radioGroup, id);
    }
}
