/*
 * Swipe-to-refresh layout that adds pull-up loading of more rows to the first ListView among its
 * direct children. dispatchTouchEvent records the vertical drag. When a finger lifts or the list
 * scrolls, a load fires if the list shows its last row, no load is running, and the upward drag
 * reaches the touch slop. A load adds the footer and calls onLoad, and the caller must call
 * setLoading(false) to remove it and reset the drag.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.veltavel.microPos.R;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    public View mListViewFooter;
    private ListView listView;

    /**
     * System minimum distance, in pixels, before movement counts as a drag.
     */
    private int touchSlop;
    // 是否加载中
    private boolean loading = false;
    // 按下Y坐标，上拉大小
    private int downY;
    private int moveY;
    private float downX;

    // 滑动到最下面时的上拉操作
    private OnLoadListener loadListener;
    // 定义一个加载更多的接口
    public interface OnLoadListener {
        public void onLoad();
    }

    public VerticalSwipeRefreshLayout (Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout (Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.list_view_footer,
                null, false);
    }

    // 判断是否可以加载更多,即触发加载
    // 条件是到了最底部,上拉Y值>touch最小值，并且当前不是正在加载中
    private boolean canTriggerLoad(){
        return isListAtBottom() && !loading && hasScrolledEnough();
    }

    // 判断是不是ListView最底部
    private boolean isListAtBottom(){
        // An empty adapter gives -1 on both sides of the comparison below, so an empty list counts
        // as at the bottom.
        if(listView == null || listView.getAdapter() == null){
            return false;
        }
        if(listView.getLastVisiblePosition() == (listView.getAdapter().getCount() - 1)){
            return true;
        }
        return false;
    }

    private boolean hasScrolledEnough() {
        // Upward drag in raw screen pixels: a press at 800 moved to 760 gives 40, which passes a
        // slop of, for example, 24.
        return (downY - moveY) >= touchSlop;
    }

    // 监听触摸改变Y值，计算上拉大小
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // dispatchTouchEvent sees every event before the children, so tracking works even
                // when the ListView consumes the touch. Setting moveY to downY makes a plain tap a
                // 0 px drag.
                downY = (int)event.getRawY();
                moveY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 手指离开屏幕时,如果当前上拉大小到达条件就进行加载操作
                if (canTriggerLoad()) {
                    triggerLoad();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    // 当手指左右滑动时：超过touch最小值就不往下传递去拦截touch事件，这样在触发加载时防止左右滑动下拉刷新
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MotionEvent downEvent = MotionEvent.obtain(event);
                downX = downEvent.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断上拉左右滑动的方向，只允许上下滑动
                float disX = Math.abs(event.getX() - downX);
                // Returning false leaves a sideways move with the children, so it does not start a
                // pull-to-refresh.
                if (disX > touchSlop) {
                    return false;
                }
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 获取ListView,设置ListView的滑动监听
        if(listView == null){
            // Searched on each layout until a ListView child is found; after that the lookup is
            // skipped.
            getListView();
        }
    }

    /**
     * 获取第一个ListView类型的子View
     */
    private void getListView() {
        int childs = getChildCount();
        if (childs > 0) {
            for (int i = 0; i < childs; i++) {
                View childView = getChildAt(i);
                if (childView instanceof ListView) {
                    listView = (ListView)childView;
                    // 设置滚动监听
                    listView.setOnScrollListener(this);
                    return;
                }
            }
        }
    }

    // 正在加载
    public void setLoading(boolean loading) {
        this.loading  = loading;
        if(this.loading){
            // Needs the ListView found during layout; calling this earlier finds listView null.
            listView.addFooterView(mListViewFooter);
        }else{
            listView.removeFooterView(mListViewFooter);
            // Zeroing the drag stops onScroll from firing a new load straight after this one ends.
            downY = 0;
            moveY = 0;
        }
    }

    // 是否加载完数据？
    public void setLoadingHidden(boolean hidden) {
        if(hidden){
            // Hides the footer but keeps it attached, for example once all data has loaded.
            mListViewFooter.setVisibility(View.GONE);
        }else{
            mListViewFooter.setVisibility(View.VISIBLE);
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    private void triggerLoad() {
        // Without a listener nothing happens and loading stays false.
        if (loadListener != null) {
            setLoading(true);
            loadListener.onLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 滚动时到了最底部也触发加载事件
        if (canTriggerLoad()) {
            triggerLoad();
        }
    }

}
