/*
 * Stretches a header image by rewriting its layout height during downward drags that begin while
 * the scroll offset is zero. When the finger lifts or the gesture is cancelled, it animates the
 * header back to the height captured at the first pull. onTouchEvent runs a small state machine
 * through pulling and startY. headHeight is read once from the header's measured height, so every
 * later pull grows from the same base. Scroll changes go to the listener separately, by comparing
 * the offset with the header's current height. setView must be called before any stretching takes
 * effect.
 */
package com.veltavel.microPos.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView with a header image that grows while the page is pulled down at the top and springs
 * back on release. The scroll listener hears whether the header is still in view (top) or has
 * been scrolled past (bottom).
 */
public class PullScaleScrollView extends ScrollView {

    // 下拉距离的一半用于放大
    private static final float PULL_RATE = 0.5f;

    /**
     * Set by setView; while it is null, touches pass straight to ScrollView and the listener
     * threshold is 0.
     */
    private ImageView headView;
    /**
     * Rest height of the header, read from its measured height at the first pull and kept from
     * then on; restoreHead animates back to it.
     */
    private int headHeight;
    /**
     * True from the first move at scroll offset 0 until release, cancel or a drag back above
     * startY, the touch y where that pull began.
     */
    private boolean pulling = false;
    private float startY;
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrollTop();

        void onScrollBottom();
    }

    public PullScaleScrollView(Context context) {
        super(context);
    }

    public PullScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(ImageView headView) {
        this.headView = headView;
        headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setOnScrollChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // With no header the limit is 0, so every offset, 0 included, reports onScrollBottom.
            int limit = headView == null ? 0 : headView.getHeight();
            // For a 300 px header, t = 120 reports top and t = 300 reports bottom; a call is made
            // on every scroll change, not only when the limit is crossed.
            if (t < limit) {
                scrollListener.onScrollTop();
            } else {
                scrollListener.onScrollBottom();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (!pulling) {
                        // A pull starts only when the view is scrolled to its very top; otherwise
                        // the move is left to normal scrolling.
                        if (getScrollY() != 0) {
                            break;
                        }
                        pulling = true;
                        startY = ev.getY();
                        if (headHeight == 0) {
                            headHeight = headView.getHeight();
                        }
                    }
                    // Half the finger travel is added, so a drag 200 px below startY makes the
                    // header 100 px taller.
                    int distance = (int) ((ev.getY() - startY) * PULL_RATE);
                    if (distance >= 0) {
                        setHeadHeight(headHeight + distance);
                        // Consuming the event keeps ScrollView from scrolling while the header is
                        // stretched.
                        return true;
                    }
                    // Dragging back above the start point snaps the header to its rest height and
                    // ends the pull, and the same move then falls through to normal scrolling.
                    setHeadHeight(headHeight);
                    pulling = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling) {
                        pulling = false;
                        restoreHead();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeadHeight(int height) {
        ViewGroup.LayoutParams params = headView.getLayoutParams();
        params.height = height;
        headView.setLayoutParams(params);
    }

    private void restoreHead() {
        // Starts from the header's current measured height, so it shrinks from wherever the last
        // move left it, over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(headView.getHeight(), headHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeadHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
