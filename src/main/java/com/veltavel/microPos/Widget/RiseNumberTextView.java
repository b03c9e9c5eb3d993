/*
 * Animates the text from 0 to a target by passing a float ValueAnimator's values through
 * showNumber. showNumber formats each value as an integer or with two decimals, depending on which
 * withNumber overload set the target. At the end the exact target is shown and the end listener,
 * if any, is told. withNumber and setDuration must come before start, which reads them when it
 * builds the animator.
 */
package com.veltavel.microPos.Widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltavel.microPos.callback.EndFinishListener;
import com.veltavel.microPos.callback.NumberAnimator;

import java.text.DecimalFormat;

/**
 * 数字滚动: start() counts the text up from 0 to the number given to withNumber, over the
 * duration. Whole numbers show without decimals, others with two.
 */
public class RiseNumberTextView extends TextView implements NumberAnimator {

    /**
     * Always two decimals and at least one digit before the point: 0.5 shows as 0.50, and 3.456 as
     * 3.46.
     */
    private final DecimalFormat floatFormat = new DecimalFormat("##0.00");
    private float number;
    /**
     * Chosen by the overload: true after withNumber(int), false after withNumber(float).
     */
    private boolean wholeNumber;
    private long duration = 1000;
    /**
     * Replaced on every start; isRunning looks only at the latest one.
     */
    private ValueAnimator animator;
    private EndFinishListener endFinishListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void withNumber(int number) {
        this.number = number;
        wholeNumber = true;
    }

    @Override
    public void withNumber(float number) {
        this.number = number;
        wholeNumber = false;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setOnEndListener(EndFinishListener listener) {
        this.endFinishListener = listener;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void start() {
        // Always counts from 0, also when the target is negative.
        animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showNumber((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Shows the exact target once more, since the last animated float may not land on
                // it.
                showNumber(number);
                if (endFinishListener != null) {
                    endFinishListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    private void showNumber(float value) {
        // Whole numbers are cut toward zero, so an animated 41.9 shows as 41.
        setText(wholeNumber ? String.valueOf((int) value) : floatFormat.format(value));
    }
}
