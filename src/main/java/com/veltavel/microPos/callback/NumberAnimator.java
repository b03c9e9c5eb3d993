/*
 * Animator contract: an int or float number, a duration, an EndFinishListener, and start.
 */
package com.veltavel.microPos.callback;

public interface NumberAnimator {

    void withNumber(int number);

    void withNumber(float number);

    void setDuration(long duration);

    void start();

    void setOnEndListener(EndFinishListener listener);
}
