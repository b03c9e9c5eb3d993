/*
 * Lets a RecyclerView report the full size of its content instead of a scrolled window onto it.
 * onMeasure asks measureItem to measure every adapter item, adds the sizes along the orientation
 * and takes the cross-axis size from the first item. The shared measuredSize array carries each
 * item's result back to the loop.
 */
package com.veltavel.microPos.Manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

//在listview中全显示recyclerview
public class FullyLinearLayoutManager extends LinearLayoutManager
{

	private static final String TAG = FullyLinearLayoutManager.class
			.getSimpleName();

	/**
	 * Two-slot scratch buffer reused for every item: [0] is the width and [1] the height of the
	 * last measured item, margins included.
	 */
	private int[] measuredSize;

	public FullyLinearLayoutManager(Context context)
	{
		super(context);
		measuredSize = new int[2];
	}

	public FullyLinearLayoutManager(Context context, int orientation,
			boolean reverseLayout)
	{
		super(context, orientation, reverseLayout);
		measuredSize = new int[2];
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
			int widthSpec, int heightSpec)
	{
		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);
		int width = 0;
		int height = 0;

		// Example, vertical orientation: three items of height 40, 50 and 60 (margins included)
		// give a height of 150, and the width is item 0's width. With no items both stay 0.
		for (int i = 0; i < getItemCount(); i++)
		{
			measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(
					i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(i,
							View.MeasureSpec.UNSPECIFIED), measuredSize);
			if (getOrientation() == HORIZONTAL)
			{
				width += measuredSize[0];
				if (i == 0)
					height = measuredSize[1];
			} else
			{
				height += measuredSize[1];
				if (i == 0)
					width = measuredSize[0];
			}
		}
		// Only EXACTLY replaces the summed size with the spec's size. AT_MOST and UNSPECIFIED keep
		// the summed size as it is.
		switch (widthMode)
		{
		case View.MeasureSpec.EXACTLY:
			width = widthSize;
		case View.MeasureSpec.AT_MOST:
		case View.MeasureSpec.UNSPECIFIED:
		}
		switch (heightMode)
		{
		case View.MeasureSpec.EXACTLY:
			height = heightSize;
		case View.MeasureSpec.AT_MOST:
		case View.MeasureSpec.UNSPECIFIED:

		}
		setMeasuredDimension(width, height);
	}

	
	private void measureItem(RecyclerView.Recycler recycler, int position,
			int widthSpec, int heightSpec, int[] measuredSize)
	{

		// Any exception is printed and swallowed. measuredSize then still holds the previous
		// item's values when the loop reads it.
		try
		{
			View view = recycler.getViewForPosition(position);
			if (view != null)
			{
				RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view
						.getLayoutParams();
				int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
						getPaddingLeft() + getPaddingRight(), p.width);
				int childHeightSpec = ViewGroup.getChildMeasureSpec(
						heightSpec, getPaddingTop() + getPaddingBottom(),
						p.height);
				view.measure(childWidthSpec, childHeightSpec);
				measuredSize[0] = view.getMeasuredWidth() + p.leftMargin
						+ p.rightMargin;
				measuredSize[1] = view.getMeasuredHeight() + p.bottomMargin
						+ p.topMargin;
				// Each view is returned to the recycler right after it is measured, so it is
				// available for reuse in the later layout pass.
				recycler.recycleView(view);
				
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
