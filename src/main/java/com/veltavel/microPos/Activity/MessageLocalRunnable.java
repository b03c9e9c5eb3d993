package com.veltavel.microPos.Activity;

/**
 * Runnable that starts the pull-to-refresh of the activity it was created with.
 */
final class MessageLocalRunnable implements Runnable {
    private final MessageLocalActivity activity;

    private MessageLocalRunnable(MessageLocalActivity activity) {
        this.activity = activity;
    }

    public static Runnable newInstance(MessageLocalActivity activity) {
        return new MessageLocalRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.ptrFrame.autoRefresh();
    }
}
