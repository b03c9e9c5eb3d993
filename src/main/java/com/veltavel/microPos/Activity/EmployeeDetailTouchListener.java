/*
 * Routes touch events to EmployeeDetailActivity.access$2500 with the held activity, view and
 * event, and hands its boolean back to Android as the consumed flag for that event.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

final class EmployeeDetailTouchListener implements View.OnTouchListener {
    private final EmployeeDetailActivity activity;

    private EmployeeDetailTouchListener(EmployeeDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(EmployeeDetailActivity activity) {
        return new EmployeeDetailTouchListener(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return EmployeeDetailActivity.access$2500(activity, view, event);
    }
}
