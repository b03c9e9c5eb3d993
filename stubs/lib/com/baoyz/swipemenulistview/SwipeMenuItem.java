// Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview): title, colours and width of one menu button.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private String mTitle;
    private int mTitleColor = Color.BLACK;
    private int mTitleSize = 15;
    private Drawable mBackground;
    private int mWidth;

    /**
     * The context is ignored, and there are no icon setters, which the library's SwipeMenuItem
     * has.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    /** Size in sp. */
    public void setTitleSize(int size) {
        mTitleSize = size;
    }

    public int getTitleSize() {
        return mTitleSize;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    /** Width in px. */
    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }
}
