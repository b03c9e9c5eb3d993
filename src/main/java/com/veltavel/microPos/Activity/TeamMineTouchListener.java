/*
 * Captures two floats at creation and passes them, with the view and event, to the static
 * TeamMineActivity.access$2400; no activity is held, and the handler's boolean becomes the
 * consumed flag.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

final class TeamMineTouchListener implements View.OnTouchListener {
    private final float touchX;

    private final float touchY;

    private TeamMineTouchListener(float touchX, float touchY) {
        this.touchX = touchX;
        this.touchY = touchY;
    }

    public static View.OnTouchListener create(float touchX, float touchY) {
        return new TeamMineTouchListener(touchX, touchY);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return TeamMineActivity.access$2400(touchX, touchY, view, event);
    }
}
