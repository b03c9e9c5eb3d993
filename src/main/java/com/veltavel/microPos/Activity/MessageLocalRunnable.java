package com.veltavel.microPos.Activity;

/**
 * Runnable that forwards run() to MessageLocalActivity.runLocalMessageTask for the activity it was
 * created with.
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
        MessageLocalActivity.runLocalMessageTask(this.activity);
    }
}
