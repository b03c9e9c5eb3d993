/*
 * Holds three float values fixed at creation and no activity reference, and forwards them with
 * each touch to the static TeamMineProfitActivity.access$2500, returning its consumed flag.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

final class TeamMineProfitTouchListener implements View.OnTouchListener {
    /**
     * The three floats never change after create, so every touch sees the values captured then
     * rather than values recomputed for each event.
     */
    private final float touchX;

    private final float touchY;

    private final float touchZ;

    private TeamMineProfitTouchListener(float touchX, float touchY, float touchZ) {
        this.touchX = touchX;
        this.touchY = touchY;
        this.touchZ = touchZ;
    }

    public static View.OnTouchListener create(float touchX, float touchY, float touchZ) {
        return new TeamMineProfitTouchListener(touchX, touchY, touchZ);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return TeamMineProfitActivity.access$2500(touchX, touchY, touchZ, view, event);
    }
}
