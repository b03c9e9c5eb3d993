/*
 * Forwards RadioGroup check changes to TeamPlayerDetailsActivity.access$2500, passing the held
 * activity, the group and the id of the newly checked button, which Android sets to -1 after
 * clearCheck.
 */
package com.veltavel.microPos.Activity;

import android.widget.RadioGroup;

final class TeamPlayerDetailsCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final TeamPlayerDetailsActivity activity;

    private TeamPlayerDetailsCheckedListener(TeamPlayerDetailsActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(TeamPlayerDetailsActivity activity) {
        return new TeamPlayerDetailsCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        TeamPlayerDetailsActivity.access$2500(activity, radioGroup, id);
    }
}
