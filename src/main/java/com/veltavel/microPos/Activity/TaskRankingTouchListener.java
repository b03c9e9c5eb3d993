/*
 * Forwards touches to TaskRankingActivity.access$2400 and returns its boolean to Android, where
 * true consumes the event and keeps the view's own onTouchEvent from running.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

final class TaskRankingTouchListener implements View.OnTouchListener {
    private final TaskRankingActivity activity;

    private TaskRankingTouchListener(TaskRankingActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(TaskRankingActivity activity) {
        return new TaskRankingTouchListener(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return TaskRankingActivity.access$2400(activity, view, event);
    }
}
