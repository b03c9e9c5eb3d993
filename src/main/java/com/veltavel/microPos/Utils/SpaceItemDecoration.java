/*
 * Adds the same pixel spacing on all four sides of every RecyclerView item.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecycleView 间距调整类
 * 
 *
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(@NonNull Context context, @DimenRes int spacingRes) {
        // getDimensionPixelSize converts the dimension resource to whole pixels, and a non-zero
        // size becomes at least one pixel.
        this(context.getResources().getDimensionPixelSize(spacingRes));
    }

    public SpaceItemDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The offsets of neighbouring items add up, so with spacing 8, items sit 16 px apart but
        // only 8 px from the list edges.
        outRect.set(spacing,spacing,spacing,spacing);
    }
}
