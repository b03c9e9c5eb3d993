// Stand-in for MPAndroidChart's BarLineChartBase (com.github.mikephil.charting.charts): a chart with x and y axes.
// It lays out the content area, draws the grid background, axis labels and legend, and maps entries to points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Lays out a content area inside padding, y labels, x labels and an optional legend row, draws
 * those parts, then leaves the entries to drawData and maps x indices and values to pixels for
 * drawing, tap lookup and marker placement. Unlike MPAndroidChart, it draws no grid lines or axis
 * lines.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private static final int Y_LABEL_COUNT = 5;

    private boolean mDrawGridBackground = false;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    protected final RectF mContentRect = new RectF();
    private float mYMin;
    private float mYMax;
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBackgroundPaint = new Paint();

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    /**
     * Only stores the flag, as setScaleEnabled and setPinchZoom also do; no touch code here reads
     * these flags, unlike MPAndroidChart, which pans and zooms the chart on touch.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Draws the entries inside mContentRect. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas) {
        // The range always takes in zero and uses the data maximum as its top, whatever the axis
        // settings; MPAndroidChart by default adds space above the top value.
        mYMin = Math.min(0f, mData.getYMin());
        mYMax = mData.getYMax();
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
        float pad = Utils.convertDpToPixel(8f);
        mContentRect.set(pad, pad, getWidth() - pad, getHeight() - pad);
        if (mAxisLeft.isEnabled()) {
            mContentRect.left += maxYLabelWidth(mAxisLeft) + pad / 2;
        }
        if (mAxisRight.isEnabled()) {
            mContentRect.right -= maxYLabelWidth(mAxisRight) + pad / 2;
        }
        if (mXAxis.isEnabled()) {
            float labelHeight = style(mXAxis).getTextSize() + pad / 2;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                mContentRect.bottom -= labelHeight;
            } else {
                mContentRect.top += labelHeight;
            }
        }
        Legend legend = getLegend();
        boolean drawLegend = legend.isEnabled() && hasLabelledDataSet();
        if (drawLegend) {
            mContentRect.bottom -= style(legend).getTextSize() + pad / 2;
        }

        if (mDrawGridBackground) {
            canvas.drawRect(mContentRect, mGridBackgroundPaint);
        }
        if (mAxisLeft.isEnabled()) {
            drawYLabels(canvas, mAxisLeft, mContentRect.left - pad / 2, Paint.Align.RIGHT);
        }
        if (mAxisRight.isEnabled()) {
            drawYLabels(canvas, mAxisRight, mContentRect.right + pad / 2, Paint.Align.LEFT);
        }
        if (mXAxis.isEnabled()) {
            drawXLabels(canvas, pad);
        }
        if (drawLegend) {
            drawLegend(canvas, legend, pad);
        }
        drawData(canvas);
    }

    private Paint style(ComponentBase component) {
        mLabelPaint.setTextSize(Utils.convertDpToPixel(component.getTextSize()));
        mLabelPaint.setColor(component.getTextColor());
        return mLabelPaint;
    }

    private String yLabel(YAxis axis, float value) {
        if (axis.getValueFormatter() != null) {
            return axis.getValueFormatter().getFormattedValue(value, axis);
        }
        return Utils.formatNumber(value, mYMax - mYMin < 10f ? 1 : 0, true);
    }

    private float maxYLabelWidth(YAxis axis) {
        Paint paint = style(axis);
        return Math.max(paint.measureText(yLabel(axis, mYMin)), paint.measureText(yLabel(axis, mYMax)));
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        Paint paint = style(axis);
        paint.setTextAlign(align);
        // Always five evenly spaced labels from mYMin to mYMax, e.g. 0, 25, 50, 75, 100 for a
        // maximum of 100; MPAndroidChart instead picks rounded steps from the axis label count.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = mYMin + (mYMax - mYMin) * i / (Y_LABEL_COUNT - 1);
            float y = mContentRect.bottom - (value - mYMin) / (mYMax - mYMin) * mContentRect.height();
            canvas.drawText(yLabel(axis, value), x, y + paint.getTextSize() / 3, paint);
        }
    }

    private void drawXLabels(Canvas canvas, float pad) {
        Paint paint = style(mXAxis);
        paint.setTextAlign(Paint.Align.CENTER);
        List<String> xVals = mData.getXVals();
        float widest = 0f;
        for (String label : xVals) {
            widest = Math.max(widest, paint.measureText(label));
        }
        // skip labels that would overlap
        float spacing = xVals.size() > 1 ? mContentRect.width() / (xVals.size() - 1) : mContentRect.width();
        int step = Math.max(1, (int) Math.ceil(widest * 1.2f / spacing));
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mContentRect.bottom + pad / 2 + paint.getTextSize()
                : mContentRect.top - pad / 2;
        for (int i = 0; i < xVals.size(); i += step) {
            canvas.drawText(xVals.get(i), getPixelX(i), y, paint);
        }
    }

    private boolean hasLabelledDataSet() {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void drawLegend(Canvas canvas, Legend legend, float pad) {
        Paint paint = style(legend);
        paint.setTextAlign(Paint.Align.LEFT);
        float formSize = paint.getTextSize();
        float x = mContentRect.left;
        float y = getHeight() - pad;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            Paint form = new Paint(Paint.ANTI_ALIAS_FLAG);
            form.setColor(set.getColor(0));
            if (legend.getForm() == Legend.LegendForm.LINE) {
                form.setStrokeWidth(Utils.convertDpToPixel(2f));
                canvas.drawLine(x, y - formSize / 3, x + formSize, y - formSize / 3, form);
            } else {
                canvas.drawRect(x, y - formSize * 0.8f, x + formSize * 0.8f, y, form);
            }
            x += formSize + pad / 2;
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, y, paint);
            x += paint.measureText(set.getLabel()) + pad;
        }
    }

    protected float getPixelX(int xIndex) {
        int count = mData.getXValCount();
        if (count <= 1) {
            return mContentRect.centerX();
        }
        return mContentRect.left + xIndex * mContentRect.width() / (count - 1);
    }

    protected float getPixelY(float value) {
        return mContentRect.bottom - (value * mPhaseY - mYMin) / (mYMax - mYMin) * mContentRect.height();
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        int count = mData.getXValCount();
        int xIndex = count <= 1 || mContentRect.width() <= 0 ? 0
                : Math.round((x - mContentRect.left) / mContentRect.width() * (count - 1));
        xIndex = Math.max(0, Math.min(xIndex, Math.max(0, count - 1)));
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            Entry e = mData.getDataSetByIndex(i).getEntryForXIndex(xIndex);
            if (e != null && Math.abs(getPixelY(e.getVal()) - y) < bestDistance) {
                bestDistance = Math.abs(getPixelY(e.getVal()) - y);
                best = new Highlight(xIndex, i);
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        return new float[]{getPixelX(e.getXIndex()), getPixelY(e.getVal())};
    }
}
