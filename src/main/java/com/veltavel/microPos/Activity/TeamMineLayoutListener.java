/*
 * Calls TeamMineActivity.access$2300 for the held activity on each global layout pass of the
 * observed tree, which can fire many times while the listener stays registered.
 */
package com.veltavel.microPos.Activity;

import android.view.ViewTreeObserver;

final class TeamMineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TeamMineActivity activity;

    private TeamMineLayoutListener(TeamMineActivity activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(TeamMineActivity activity) {
        return new TeamMineLayoutListener(activity);
    }

    @Override
    public void onGlobalLayout() {
        TeamMineActivity.access$2300(activity);
    }
}
