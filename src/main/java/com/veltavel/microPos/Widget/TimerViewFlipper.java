package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 待办滚动条: while started, shows the next child every three seconds, the new one sliding in
 * from below as the old one leaves at the top.
 */
public class TimerViewFlipper extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public TimerViewFlipper(Context context) {
        this(context, null);
    }

    public TimerViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(slide(1.0f, 0.0f));
        setOutAnimation(slide(0.0f, -1.0f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /** Flips only when there is another child to flip to. */
    @Override
    public void showNext() {
        if (getChildCount() > 1) {
            super.showNext();
        }
    }

    public void setStartAnim() {
        startFlipping();
    }

    public void setStopAnim() {
        stopFlipping();
    }
}
