/*
 * Shows the image inside a mask: the normal ImageView drawing goes into an offscreen layer, and an
 * inverted mask path is drawn with a CLEAR paint to erase everything outside the shape. The mask
 * is rebuilt from buildMask each time the size changes, so a subclass can override buildMask to
 * keep a different shape.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: draws the image as usual, then clears everything outside the mask shape.
 */
public class CircleImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes the pixels under the path transparent instead of painting a colour.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The inverse fill type covers everything outside the added shape, so the shape itself
        // keeps its pixels.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    /**
     * The shape kept visible; the path is filled inverted, so what lies outside it is cleared.
     */
    protected void buildMask(Path path, int width, int height) {
        // The circle uses the shorter side, so a 100x60 view keeps a centred circle of radius 30.
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskPath.reset();
        buildMask(maskPath, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer keeps the clearing inside this view's own drawing; without it, CLEAR would
        // also erase what lies beneath the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(layer);
    }
}
