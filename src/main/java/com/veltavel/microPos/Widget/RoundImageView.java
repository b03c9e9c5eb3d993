/*
 * Keeps CircleImageView's masking and replaces only the mask shape, with a rounded rectangle
 * covering the full width and height.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角图片: like CircleImageView but keeps a rectangle with rounded corners.
 */
public class RoundImageView extends CircleImageView {

    private final float cornerRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, 24 px at density 3.
        cornerRadius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void buildMask(Path path, int width, int height) {
        path.addRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, Path.Direction.CW);
    }
}
