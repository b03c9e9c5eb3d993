/*
 * Paints the scanner overlay using the framing rectangle from the camera manager, and draws
 * nothing until setCameraManager has been called. Each onDraw darkens the four bands around the
 * frame and paints L-shaped corner marks in the primary colour. It then draws the laser one step
 * lower than last time and schedules its own redraw 20 ms later, so the laser keeps moving for as
 * long as the view is drawn. The laser is the image taken by setImageView when one was given,
 * otherwise a plain bar.
 */
package com.veltavel.microPos.QrCode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.veltavel.microPos.R;

/**
 * Drawn over the camera preview: darkens everything outside the scan frame, marks the frame's
 * corners and moves a laser line down through the frame.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    /**
     * Black at alpha 0x60, about 38% opaque, so the preview still shows through the darkened area.
     */
    private static final int MASK_COLOR = 0x60000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int frameColor;
    private final int cornerLength;
    private final int cornerWidth;
    private final int laserHeight;
    private final int laserStep;
    private CameraManager cameraManager;
    private Drawable scanLine;
    /**
     * Top edge of the laser in view pixels. For any frame with a non-negative top, -1 lies above
     * it, so the first onDraw moves the laser to frame.top.
     */
    private int laserTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        frameColor = ContextCompat.getColor(context, R.color.colorPrimary);
        cornerLength = (int) (20 * density);
        cornerWidth = (int) (4 * density);
        // The +1 keeps the laser at least one pixel tall and moving on low densities. At density 2
        // the corners are 40 px long and 8 px thick, and the laser is 5 px tall and moves 5 px per
        // frame.
        laserHeight = (int) (2 * density) + 1;
        laserStep = (int) (2 * density) + 1;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * The image of the given view becomes the laser line, drawn here inside the frame, so the
     * view itself is hidden.
     */
    public void setImageView(ImageView imageView) {
        // A view without a drawable stays visible, and the plain bar is drawn instead.
        if (imageView != null && imageView.getDrawable() != null) {
            scanLine = imageView.getDrawable();
            imageView.setVisibility(View.GONE);
        }
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Returning here also skips the delayed redraw, so the animation only starts at a later
        // invalidate, such as drawViewfinder.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 四个角
        paint.setColor(frameColor);
        // Each corner is two rectangles meeting at the corner point: a horizontal bar cornerLength
        // wide and cornerWidth tall, then a vertical bar with the sizes swapped.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // 扫描线, back to the top once it reaches the bottom
        int lineHeight = scanLine != null && scanLine.getIntrinsicHeight() > 0 ? scanLine.getIntrinsicHeight() : laserHeight;
        // Restarts at the top on the first draw and whenever the line's bottom would pass
        // frame.bottom, so the line never leaves the frame.
        if (laserTop < frame.top || laserTop + lineHeight > frame.bottom) {
            laserTop = frame.top;
        }
        if (scanLine != null) {
            scanLine.setBounds(frame.left, laserTop, frame.right, laserTop + lineHeight);
            scanLine.draw(canvas);
        } else {
            // The fallback bar keeps the corner colour and is inset by cornerWidth on each side,
            // so it runs between the vertical corner bars.
            canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + lineHeight, paint);
        }
        laserTop += laserStep;

        // Only the frame area is invalidated. At 20 ms per frame and 5 px per step (density 2),
        // the line moves about 250 px per second when drawing keeps pace.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
