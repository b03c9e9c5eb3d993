/*
 * Captures the team fragment and a position when built and, when run, calls its onPagerChanged
 * with that fixed position.
 */
package com.veltavel.microPos.Fragment;

final class TeamRunnable implements Runnable
{
    private final TeamFragment fragment;
    private final int position;

    private TeamRunnable(TeamFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    public static Runnable lambdaFactory$(TeamFragment fragment, int position)
    {
        return new TeamRunnable(fragment, position);
    }

    @Override
    public void run()
    {
        fragment.onPagerChanged(position);
    }
}
