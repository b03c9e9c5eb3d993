/*
 * Draws a round progress indicator sized to the smaller side of its bounds. It paints a filled
 * disc, a full stroked circle and an arc in the ring colour, then two centred lines of white text.
 * The Builder collects the colours, stroke width, sweep in degrees and the strings. The
 * constructor copies them and fixes the intrinsic size at 60 dp. progress and ringColor can still
 * change after creation, and each of their setters requests a redraw. setAlpha scales the alpha of
 * every colour drawn.
 */
package com.veltavel.microPos.Widget;

import android.graphics.drawable.Drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 任务进度圆环: a filled centre, an outline ring and the progress arc from twelve o'clock, with
 * the gold text above the percentage in the middle. Built with Builder.
 */
public class RingProgressDrawable extends Drawable {

    /** Animated by ReportAnimationHelper.prepareStyle2Animation: share of the sweep, and the ring colour. */
    private float progress = 1f;
    /**
     * Starts as the Builder's ring colour and can be replaced later through setRingColor.
     */
    private int ringColor;

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        invalidateSelf();
    }


    /**
     * One paint is reused for every shape and text, so draw sets style, stroke width and colour
     * before each drawing call.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Overall alpha from setAlpha, 0 to 255, applied on top of each colour's own alpha in
     * setPaintColor.
     */
    private int alpha = 0xFF;
    /**
     * Reused for the arc bounds on every draw rather than allocated each time.
     */
    private final RectF arcRect = new RectF();
    private final int intrinsicSize;
    private final float ringWidth;
    private final int outlineColor;
    private final int centerColor;
    // 进度角度, 负数为逆时针
    private final int sweepAngle;
    private final String moneyStr;
    private final String contentStr;

    private RingProgressDrawable(Builder builder) {
        // 60 dp in pixels: at density 3 this is 180 px, reported as both intrinsic width and
        // height.
        intrinsicSize = (int) (60 * builder.context.getResources().getDisplayMetrics().density);
        ringWidth = builder.ringWidth;
        outlineColor = builder.outlineColor;
        ringColor = builder.ringColor;
        centerColor = builder.centerColor;
        sweepAngle = builder.progress;
        moneyStr = builder.moneyStr;
        contentStr = builder.contentStr;
        // With centre alignment, the x given to drawText is the middle of each text line.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Using the smaller side keeps the ring circular in bounds that are not square.
        float size = Math.min(bounds.width(), bounds.height());
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The stroke is centred on radius, so its outer edge touches the bounds: for size 180 and
        // ringWidth 12, radius is 84 and the stroke covers 78 to 90 from the centre.
        float radius = size / 2 - ringWidth / 2;

        paint.setStyle(Paint.Style.FILL);
        setPaintColor(centerColor);
        // The disc stops at the inner edge of the stroke, radius - ringWidth / 2, which is 78 in
        // the example above.
        canvas.drawCircle(cx, cy, radius - ringWidth / 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        setPaintColor(outlineColor);
        canvas.drawCircle(cx, cy, radius, paint);

        setPaintColor(ringColor);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Start angle -90 is twelve o'clock, and the drawn sweep is the Builder sweep scaled by
        // progress, so a sweep of 270 at progress 0.5 draws 135 degrees clockwise.
        canvas.drawArc(arcRect, -90, sweepAngle * progress, false, paint);

        paint.setStyle(Paint.Style.FILL);
        // Opaque white, still scaled by the drawable's alpha in setPaintColor.
        setPaintColor(0xFFFFFFFF);
        if (moneyStr != null) {
            paint.setTextSize(size * 0.14f);
            // Raising the baseline by the descent puts this line just above the centre, at 14% of
            // the size.
            canvas.drawText(moneyStr, cx, cy - paint.descent(), paint);
        }
        if (contentStr != null) {
            paint.setTextSize(size * 0.18f);
            // Lowering the baseline by the (negative) ascent hangs this line just below the
            // centre; at size 180 the text is 32.4 px.
            canvas.drawText(contentStr, cx, cy - paint.ascent(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    private void setPaintColor(int color) {
        paint.setColor(color);
        // With a colour alpha of 255 and a drawable alpha of 128, this gives 255 * 128 / 255 =
        // 128; integer division truncates any remainder.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        /**
         * Must be set before create, because the constructor reads its display density.
         */
        private Context context;
        private float ringWidth;
        private int outlineColor;
        private int ringColor;
        private int centerColor;
        /**
         * Full sweep in degrees; the drawable's progress field then scales it at draw time.
         */
        private int progress;
        private String moneyStr;
        private String contentStr;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Width of the ring in pixels.
         */
        public Builder setRingWidth(float ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

        public Builder setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        public Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        /**
         * Sweep of the progress arc in degrees; negative runs anticlockwise.
         */
        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder setMoneyStr(String moneyStr) {
            this.moneyStr = moneyStr;
            return this;
        }

        public Builder setContentStr(String contentStr) {
            this.contentStr = contentStr;
            return this;
        }

        public RingProgressDrawable create() {
            return new RingProgressDrawable(this);
        }
    }
}
