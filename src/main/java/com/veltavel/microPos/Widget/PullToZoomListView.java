/*
 * Builds its own picture header in the constructor and stretches it by writing its layout height
 * while a downward drag runs from the very top of the list. On release or cancel, it animates the
 * header back to the fixed rest height. Every height change goes through setHeaderHeight, which
 * also shifts the overlay views given to the three setters by the same extra height. As the list
 * scrolls, onScroll moves the overlays along with the header's top edge, except while a pull is
 * active.
 */
package com.veltavel.microPos.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * ListView whose first header is a picture (getHeaderView) that grows while the list is pulled
 * down at the top and springs back on release. The logo, detail block and action button laid
 * over the picture move with it.
 */
public class PullToZoomListView extends ListView implements AbsListView.OnScrollListener {

    // 下拉距离的一半用于放大
    private static final float PULL_RATE = 0.5f;

    /**
     * Added as a non-selectable list header, and resized only through its layout params.
     */
    private final ImageView headerView;
    /**
     * Rest height: on a 1080 px wide screen, 1080 * 9 / 16 = 607 px, since integer division drops
     * the half pixel.
     */
    private final int headerHeight;
    private ImageView imageHead;
    private RelativeLayout rlDetails;
    private ImageView actionButton;
    private boolean pulling = false;
    private float startY;

    public PullToZoomListView(Context context) {
        this(context, null);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 头图高度取屏幕宽度的 9/16
        headerHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        headerView = new ImageView(context);
        headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        addHeaderView(headerView, null, false);
        // The list listens to its own scrolling so onScroll can keep the overlays on the picture.
        setOnScrollListener(this);
    }

    public ImageView getHeaderView() {
        return headerView;
    }

    public void setImageHead(ImageView imageHead) {
        this.imageHead = imageHead;
    }

    public void setRlDetails(RelativeLayout rlDetails) {
        this.rlDetails = rlDetails;
    }

    public void setActionButton(ImageView actionButton) {
        this.actionButton = actionButton;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    // A pull begins only when the header is the first visible row and its top sits
                    // exactly at the list's top edge.
                    if (getFirstVisiblePosition() != 0 || headerView.getTop() != 0) {
                        break;
                    }
                    pulling = true;
                    startY = ev.getY();
                }
                // A finger 120 px below startY gives distance 60, so the header becomes
                // headerHeight + 60 and the overlays shift down 60 px.
                int distance = (int) ((ev.getY() - startY) * PULL_RATE);
                if (distance > 0) {
                    setHeaderHeight(headerHeight + distance);
                    // Consuming the move stops the list from scrolling during the stretch.
                    return true;
                }
                // At or above the start point the pull ends and the header snaps back to rest, so
                // ListView can scroll again.
                setHeaderHeight(headerHeight);
                pulling = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Animates from the height last written to the layout params, not the measured
                    // height, over 300 ms.
                    ValueAnimator animator = ValueAnimator.ofInt(headerView.getLayoutParams().height, headerHeight);
                    animator.setDuration(300);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setHeaderHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        headerView.getLayoutParams().height = height;
        headerView.requestLayout();
        // The overlays move only by the stretch, so at rest height they get offset 0.
        moveOverlays(height - headerHeight);
    }

    /**
     * Moves the views over the picture by offset pixels, or hides them once the picture has left
     * the screen.
     */
    private void moveOverlays(int offset) {
        // The overlays stay visible only while the header row is the first visible item.
        boolean shown = getFirstVisiblePosition() == 0;
        View[] overlays = {imageHead, rlDetails, actionButton};
        for (View view : overlays) {
            if (view != null) {
                view.setVisibility(shown ? VISIBLE : INVISIBLE);
                view.setTranslationY(offset);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!pulling) {
            // The offset is the header's top, negative once scrolled up, plus any stretch; with
            // the header at rest and scrolled 100 px up, the overlays move by -100 to follow it.
            // While pulling, setHeaderHeight places them instead.
            moveOverlays(headerView.getTop() + headerView.getLayoutParams().height - headerHeight);
        }
    }
}
