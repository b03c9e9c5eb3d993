/*
 * Adapts a CaptureActivity to Runnable: running it calls the activity's static runCaptureTask with
 * the instance captured by newInstance, so the task can be handed to anything that accepts a
 * Runnable.
 */
package com.veltavel.microPos.Activity;

final class CaptureActivityRunnable implements Runnable {
    private final CaptureActivity activity;

    private CaptureActivityRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    public static Runnable newInstance(CaptureActivity activity) {
        return new CaptureActivityRunnable(activity);
    }

    @Override
    public void run() {
        CaptureActivity.runCaptureTask(this.activity);
    }
}
