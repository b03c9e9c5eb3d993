/*
 * A ScrollView that reports its vertical scroll offset to one registered listener after each
 * scroll change. Setting a new listener replaces the old one, and setting null stops the reports.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BarberScrollView extends ScrollView {

    private OnScrollListener scrollListener;

    public BarberScrollView(Context context) {
        this(context,null);

    }

    public BarberScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public BarberScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public int computeVerticalScrollRange() {

        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener receives only the new top offset t, in pixels, after ScrollView has handled
        // the change.
        super.onScrollChanged(l, t, oldl, oldt);

        if (null != scrollListener){
            scrollListener.onScroll(t);
        }

    }

    /**
     * 设置滚动接口
     * @param onScrollListener
     */

    public void setOnScrollListener(OnScrollListener onScrollListener)
    {
        this.scrollListener = onScrollListener;
    }

    /**
     * 滚动的回调接口
     *
     */
    public interface OnScrollListener{
        /**
         * 回调方法， 返回BarberScrollView滑动的Y.
         * @param scrollY
         *
         */
        public void onScroll(int scrollY);
    }

}
