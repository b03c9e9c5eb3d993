/*
 * Wraps ReconciliationActivity's static runRefreshTask in a Runnable bound to one activity
 * instance, so the refresh can be scheduled wherever a Runnable is accepted.
 */
package com.veltavel.microPos.Activity;

final class ReconciliationRunnable implements Runnable {
    private final ReconciliationActivity activity;

    private ReconciliationRunnable(ReconciliationActivity activity) {
        this.activity = activity;
    }

    public static Runnable newInstance(ReconciliationActivity activity) {
        return new ReconciliationRunnable(activity);
    }

    @Override
    public void run() {
        ReconciliationActivity.runRefreshTask(this.activity);
    }
}
