/*
 * Forwards a RadioGroup checked-change event, with the group and the newly checked id, to the
 * fragment's method of the same name. The id passes through as the group reports it, including -1
 * when the check is cleared.
 */
package com.veltavel.microPos.Fragment;

import android.widget.RadioGroup;

final class TeamSelfCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
{
    private final TeamSelfFrament fragment;

    private TeamSelfCheckedChangeListener(TeamSelfFrament fragment)
    {
        this.fragment = fragment;
    }

    public static RadioGroup.OnCheckedChangeListener lambdaFactory$(TeamSelfFrament fragment)
    {
        return new TeamSelfCheckedChangeListener(fragment);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i)
    {
        fragment.onCheckedChanged(radioGroup, i);
    }
}
