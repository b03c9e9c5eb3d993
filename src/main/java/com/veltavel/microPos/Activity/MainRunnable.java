/*
 * Wraps a deferred call to MainActivity.access$2300 for the held activity, run whenever this
 * Runnable is executed.
 */
package com.veltavel.microPos.Activity;

final class MainRunnable implements Runnable {
    private final MainActivity activity;

    private MainRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new MainRunnable(activity);
    }

    @Override
    public void run() {
        MainActivity.access$2300(activity);
    }
}
