// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts): draws each ILineDataSet as a
// straight or smoothed line with optional fill, points and value texts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws, for each data set, a path through its visible entries, then its fill, line, circles and
 * value texts; animateX cuts how many entries are shown and animateY scales values through
 * getPixelY.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            // animateX reveals the entries from left to right
            int visible = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            if (visible == 0) {
                continue;
            }
            Path line = new Path();
            float firstX = 0f;
            float lastX = 0f;
            float lastY = 0f;
            for (int i = 0; i < visible; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = getPixelX(e.getXIndex());
                float y = getPixelY(e.getVal());
                if (i == 0) {
                    line.moveTo(x, y);
                    firstX = x;
                } else if (set.isDrawCubicEnabled()) {
                    // Control points sit at the midpoint between neighbours, with no cubic
                    // intensity setting as in MPAndroidChart, and no highlight lines are drawn for
                    // a tapped entry either.
                    float midX = (lastX + x) / 2;
                    line.cubicTo(midX, lastY, midX, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }

            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, mContentRect.bottom);
                fill.lineTo(firstX, mContentRect.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) mContentRect.left, (int) mContentRect.top,
                            (int) mContentRect.right, (int) mContentRect.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getColor(0));
                    mPaint.setAlpha(85);
                    canvas.drawPath(fill, mPaint);
                }
            }

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor(0));
            mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            canvas.drawPath(line, mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            float radius = Utils.convertDpToPixel(set.getCircleRadius());
            for (int i = 0; i < visible; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = getPixelX(e.getXIndex());
                float y = getPixelY(e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, radius, mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, radius / 2, mPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatValue(set, e, s), x, y - radius - Utils.convertDpToPixel(2f), mPaint);
                }
            }
        }
    }
}
