/*
 * A grid layout manager that can set its own height from the heights of its rows. onMeasure
 * measures the first item of each row through mMeasureSpan and adds those heights. If the sum is
 * larger than the height spec's size, it sets the measured size itself. Otherwise it leaves
 * measuring to GridLayoutManager. measuredDimensions is the scratch array the two methods share.
 */
package com.veltavel.microPos.Manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class SyGridLayoutManager extends GridLayoutManager {
    private int[] measuredDimensions;
    private int spanCount;

    public SyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.measuredDimensions = new int[2];
        this.spanCount = spanCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
    {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        int totalHeight = 0;

        // Steps by spanCount, so only the first item of each row is measured. With spanCount 3 and
        // 7 items, i takes the values 0, 3 and 6, which gives three row heights. Each row counts
        // as being as tall as its first item.
        for (int i = 0; i < getItemCount(); i += spanCount)
        {
            mMeasureSpan(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                         View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredDimensions);
            totalHeight += measuredDimensions[1];
        }
        // Example: three rows of 100 and a spec size of 250 give 300 > 250. EXACTLY then clamps
        // the height to 250, while AT_MOST and UNSPECIFIED keep 300. On this path the width is
        // always the spec's size.
        if (totalHeight > height)
        {
                switch (heightMode)
            {
            case View.MeasureSpec.EXACTLY:
                totalHeight = height;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

            }
            setMeasuredDimension(width, totalHeight);
        }
        else
            super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    private void mMeasureSpan(RecyclerView.Recycler recycler, int span,
                              int widthSpec, int heightSpec, int[] measuredDimensions)
    {
        try
        {
            View view = recycler.getViewForPosition(span);
            // measureChildWithMargins measures the view with its item-decoration insets before the
            // manual measure below reads the decorated positions.
            super.measureChildWithMargins(view, 0, 0);

            if (view != null)
            {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight() + getDecoratedLeft(view) + getDecoratedRight(view),
                        p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom() + getPaddingBottom() + getDecoratedBottom(view),
                        p.height);

                view.measure(childWidthSpec, childHeightSpec);

                // The stored sizes use the decorated measured size, so decoration insets are
                // counted along with the margins.
                measuredDimensions[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
                measuredDimensions[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);

            }
        }
        catch (IndexOutOfBoundsException e)
        {
            // Only an IndexOutOfBoundsException is caught, printed and ignored, and
            // measuredDimensions then keeps the previous row's values. Other exceptions reach the
            // caller.
            e.printStackTrace();
        }
    }
}
