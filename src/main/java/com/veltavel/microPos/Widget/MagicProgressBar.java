/*
 * Draws a rounded progress bar: a grey full-width track with a blue fill whose width follows
 * percent. setPercent keeps the value within 0..1 and redraws, and getPercent allows property
 * animation.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 任务进度条: a rounded bar filled to percent (0..1). ReportAnimationHelper animates
 * "percent" through setPercent.
 */
public class MagicProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFFE5E5E5);
        fillPaint.setColor(0xFF2B7DE1);
    }

    public void setPercent(float percent) {
        // Clamps the value, so 1.3 draws as full and -0.2 as empty.
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A corner radius of half the height gives fully rounded, pill-shaped ends.
        float radius = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (percent > 0) {
            // The fill width scales the inner width; 200px at 0.25 gives 50px. A fill narrower
            // than its height still uses the full corner radius.
            rect.set(left, top, left + (right - left) * percent, bottom);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
