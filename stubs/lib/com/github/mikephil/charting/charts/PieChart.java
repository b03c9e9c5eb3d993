// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts): draws the slices of its PieData
// around a hole that holds the centre text, with the slice values unless switched off.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Turns absolute values into sweep angles scaled by mPhaseY, draws slices clockwise from the top
 * with the slice space cut from each, covers the middle with a white hole, then draws values, x
 * labels and wrapped centre text. Unlike MPAndroidChart, it draws no translucent ring around the
 * hole, does not rotate on touch and never highlights a tapped slice.
 */
public class PieChart extends Chart<PieData> {

    private CharSequence mCenterText = "";
    private boolean mDrawValues = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mCenterTextPaint.setColor(Color.BLACK);
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    /** Whether the slice values are drawn (an addition of this app's build of the library). */
    public void setDrawvlaue(boolean enabled) {
        mDrawValues = enabled;
        invalidate();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - Utils.convertDpToPixel(8f);
        if (radius <= 0) {
            return;
        }
        float holeRadius = radius * 0.5f;
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getVal());
        }
        float[] sweeps = new float[set.getEntryCount()];
        for (int i = 0; i < sweeps.length; i++) {
            // animateY grows the slices around the circle
            sweeps[i] = total == 0 ? 0 : Math.abs(set.getEntryForIndex(i).getVal()) / total * 360f * mPhaseY;
        }

        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float space = set.getSliceSpace();
        float angle = 270f;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < sweeps.length; i++) {
            if (sweeps[i] > space) {
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(box, angle + space / 2, sweeps[i] - space, true, mPaint);
            }
            angle += sweeps[i];
        }
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, holeRadius, mPaint);

        if (mDrawValues && set.isDrawValuesEnabled()) {
            List<String> xVals = mData.getXVals();
            mPaint.setColor(set.getValueTextColor());
            mPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            float valueRadius = (radius + holeRadius) / 2;
            angle = 270f;
            for (int i = 0; i < sweeps.length; i++) {
                if (sweeps[i] > 0) {
                    Entry e = set.getEntryForIndex(i);
                    double mid = Math.toRadians(angle + sweeps[i] / 2);
                    float x = cx + (float) (valueRadius * Math.cos(mid));
                    float y = cy + (float) (valueRadius * Math.sin(mid));
                    canvas.drawText(formatValue(set, e, 0), x, y, mPaint);
                    if (e.getXIndex() < xVals.size() && !xVals.get(e.getXIndex()).isEmpty()) {
                        canvas.drawText(xVals.get(e.getXIndex()), x, y + mPaint.getTextSize(), mPaint);
                    }
                }
                angle += sweeps[i];
            }
        }

        int width = (int) (holeRadius * 2 * 0.9f);
        if (mCenterText.length() > 0 && width > 0) {
            StaticLayout layout = new StaticLayout(mCenterText, mCenterTextPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
