// Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts): the base chart view. It keeps the
// data and settings set on it, draws them in onDraw, and on a tap fills and draws the marker view for the
// touched entry.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Holds the data, highlight, legend, description and marker for a chart view, draws them in onDraw
 * through drawChart and drawMarker, and turns a tap into a highlight through
 * getHighlightByTouchPoint. A subclass that overrides neither getHighlightByTouchPoint nor
 * getMarkerPosition gets no highlight or marker, since both return null here.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected Highlight mHighlight;
    /** Share of the entries shown (animateX) and scale of the values (animateY), 0..1. */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    private String mDescription = "";
    private boolean mTouchEnabled = true;
    private final Legend mLegend = new Legend();
    private MarkerView mMarkerView;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mTextPaint.setTextSize(Utils.convertDpToPixel(9f));
        mTextPaint.setColor(Color.BLACK);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        setData(null);
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animatePhase(true, durationMillis, Easing.getEasingFunctionFromOption(easing));
    }

    public void animateY(int durationMillis) {
        animatePhase(false, durationMillis, new LinearInterpolator());
    }

    private void animatePhase(final boolean x, int durationMillis, TimeInterpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(interpolator);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            float phase = (Float) animation.getAnimatedValue();
            if (x) {
                mPhaseX = phase;
            } else {
                mPhaseY = phase;
            }
            invalidate();
        });
        animator.start();
    }

    /** Draws the data; called only when data is set. */
    protected abstract void drawChart(Canvas canvas);

    /** The entry under a touch point, or null. */
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        return null;
    }

    /** Where the marker for an entry points to, or null. */
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        return null;
    }

    protected String formatValue(IDataSet<?> set, Entry e, int dataSetIndex) {
        ValueFormatter formatter = set.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(e.getVal(), e, dataSetIndex)
                : Utils.formatNumber(e.getVal(), 1, true);
    }

    /**
     * Lays out no children, whereas MPAndroidChart's Chart lays each child out over the whole
     * view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawChart(canvas);
        if (!mDescription.isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            float pad = Utils.convertDpToPixel(4f);
            canvas.drawText(mDescription, getWidth() - pad, getHeight() - pad, mTextPaint);
        }
        drawMarker(canvas);
    }

    private void drawMarker(Canvas canvas) {
        if (mMarkerView == null || mHighlight == null) {
            return;
        }
        Entry e = mData.getEntryForHighlight(mHighlight);
        float[] pos = e == null ? null : getMarkerPosition(e, mHighlight);
        if (pos == null) {
            return;
        }
        mMarkerView.refreshContent(e, mHighlight);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mMarkerView.measure(unspecified, unspecified);
        mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
        mMarkerView.draw(canvas, pos[0], pos[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // a tap on the highlighted entry clears it
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            boolean same = h != null && mHighlight != null && h.getXIndex() == mHighlight.getXIndex()
                    && h.getDataSetIndex() == mHighlight.getDataSetIndex();
            mHighlight = same ? null : h;
            invalidate();
            performClick();
        }
        return true;
    }
}
