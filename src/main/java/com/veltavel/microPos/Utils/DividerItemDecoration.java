/*
 * Draws a divider drawable between the item views of a RecyclerView and reserves room for it. The
 * constructor loads the drawable from a resource id and validates the orientation. getItemOffsets
 * then adds a gap on each item's bottom or right edge, equal to the drawable's intrinsic height or
 * width, and onDraw paints the drawable into that gap. VERTICAL_LIST gives horizontal lines under
 * stacked items; HORIZONTAL_LIST gives vertical lines to the right of side-by-side items.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /// 静态常量，横向的，垂直的
    public static final int HORIZONTAL_LIST = 0;

    public static final int VERTICAL_LIST = 1;
    // 分割线的形状
    private Drawable divider;
    /**
     * Either HORIZONTAL_LIST or VERTICAL_LIST; setOrientation rejects anything else before storing
     * it.
     */
    private int orientation;

    /**
     * 如果想用自定义的Drawable作为分隔符的话，应该使用这个构造方法
     */
    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);//通过资源id，获得drawable对象
        // Runs after the drawable is loaded. An invalid orientation throws
        // IllegalArgumentException, so no decoration is built.
        setOrientation(orientation);//设置分割线的方向（横向或者竖向）
    }

    /**
     * 绘制横向的分割线
     *
     * @param c
     * @param parent
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // The strip spans the parent's height inside its top and bottom padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Stops before the last attached child, so five visible children get four dividers.
        // Attached children are the ones on screen, so the last one need not be the adapter's last
        // item.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Starts just past the child's right margin. A child ending at x=200 with an 8px
            // margin and a 2px-wide drawable gets bounds from 208 to 210.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 绘制纵向的分割线
     *
     * @param c
     * @param parent
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        // Each line spans the parent's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView mRecyclerView = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height, the same amount getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 通过目前分隔线的方向来获得相应的矩形边界。
     */

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Every item, the last included, gets this gap: a bottom inset for VERTICAL_LIST and a
        // right inset otherwise.
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * 绘制出矩形
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // onDraw paints before the item views, so the dividers lie beneath the children and show
        // only in the reserved gaps.
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * 设置分割线的方向
     */

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {

            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

}
