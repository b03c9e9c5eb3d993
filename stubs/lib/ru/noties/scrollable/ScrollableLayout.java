// Stand-in for Scrollable's ScrollableLayout (ru.noties.scrollable). Its single child is made taller by the
// distance from the child's top to the draggable view, so a vertical drag first scrolls the header above that
// view out of sight (the draggable view then stays at the top) and brings it back once the content under the
// finger is at its start. A drag that starts on the draggable view always moves the layout. Scroll changes go
// to the OnScrollChangedListeners.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ScrollableLayout extends FrameLayout {

    private final List<OnScrollChangedListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private View mDraggableView;
    private int mMaxScroll;
    private float mDownY;
    private float mLastY;
    private boolean mDownOnDraggable;
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDraggableView(View view) {
        mDraggableView = view;
        requestLayout();
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        mListeners.add(listener);
    }

    public int getMaxScrollY() {
        return mMaxScroll;
    }

    /** Top of the draggable view inside the child, or 0 when there is none. */
    private int draggableTop() {
        int top = 0;
        View view = mDraggableView;
        while (view != null && view.getParent() != this) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? 0 : top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0 && mMaxScroll > 0) {
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom() + mMaxScroll, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int maxScroll = draggableTop();
        if (maxScroll != mMaxScroll) {
            mMaxScroll = maxScroll;
            scrollTo(0, getScrollY());
            post(this::requestLayout);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, mMaxScroll)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : mListeners) {
            listener.onScrollChanged(t, mMaxScroll, oldt);
        }
    }

    private boolean shouldDrag(float dy, float x, float y) {
        if (dy < 0) {
            return getScrollY() < mMaxScroll;
        }
        return getScrollY() > 0 && (mDownOnDraggable || !canScrollUp(this, x + getScrollX(), y + getScrollY()));
    }

    /** Whether a view under the point (in the group's content coordinates) can still scroll towards its start. */
    private static boolean canScrollUp(ViewGroup group, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child.canScrollVertically(-1)) {
                return true;
            }
            if (child instanceof ViewGroup && canScrollUp((ViewGroup) child,
                    x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                return true;
            }
        }
        return false;
    }

    private boolean isOverDraggable(MotionEvent ev) {
        if (mDraggableView == null || !mDraggableView.isShown()) {
            return false;
        }
        int[] location = new int[2];
        mDraggableView.getLocationOnScreen(location);
        return ev.getRawY() >= location[1] && ev.getRawY() < location[1] + mDraggableView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = ev.getY();
                mDragging = false;
                mDownOnDraggable = isOverDraggable(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && shouldDrag(dy, ev.getX(), ev.getY())) {
                    mDragging = true;
                    mLastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollTo(0, getScrollY() + (int) (mLastY - ev.getY()));
                }
                mLastY = ev.getY();
                break;
            // Lifting or cancelling the touch only ends the drag, so the layout stays exactly
            // where the last move left it. This stub has no fling, unlike Scrollable's
            // ScrollableLayout, which keeps scrolling with friction after a fast swipe.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return true;
    }
}
