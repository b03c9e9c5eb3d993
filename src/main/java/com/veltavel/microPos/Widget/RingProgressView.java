package com.veltavel.microPos.Widget;

import android.graphics.drawable.Drawable;

/**
 * Animated state of a ring progress: ReportAnimationHelper.prepareStyle2Animation runs
 * "progress" from 0 to 1 (share of the final sweep) and blends "ringColor". It is a Drawable
 * because the task lists show the ring in an ImageView; RingProgressDrawable draws it.
 */
public abstract class RingProgressView extends Drawable {

    protected float progress = 1f;
    protected int ringColor;

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        invalidateSelf();
    }
}
