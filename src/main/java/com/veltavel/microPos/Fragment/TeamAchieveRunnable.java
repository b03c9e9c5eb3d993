/*
 * Captures a fragment and a position when built and, when run, calls onPagerChanged with that
 * position. The value is fixed at creation, not read when the runnable runs.
 */
package com.veltavel.microPos.Fragment;

final class TeamAchieveRunnable implements Runnable
{
    private final TeamAchieveFrament fragment;
    private final int position;

    private TeamAchieveRunnable(TeamAchieveFrament fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    public static Runnable lambdaFactory$(TeamAchieveFrament fragment, int position)
    {
        return new TeamAchieveRunnable(fragment, position);
    }

    @Override
    public void run()
    {
        fragment.onPagerChanged(position);
    }
}
