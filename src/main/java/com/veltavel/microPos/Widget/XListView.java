/*
 * Tracks finger movement in onTouchEvent and turns it into a taller header at the top of the list
 * or extra bottom padding on the footer at its end. In both cases the finger travel is divided by
 * PULL_RATE. On release, a header pulled past its content height sets refreshing and calls
 * onRefresh. A footer pulled past its threshold calls onLoadMore through startLoadMore, and
 * tapping the footer does the same. The refreshing and loading flags block repeat calls until
 * stopRefresh or stopLoadMore clears them, and resetHeaderHeight animates the header back after
 * each release.
 */
package com.veltavel.microPos.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltavel.microPos.R;

/**
 * ListView with pull-down refresh and pull-up (or tap) load-more. The listener hears onRefresh and
 * onLoadMore; the page calls stopRefresh / stopLoadMore when its data has come. A float title
 * given to setFloatTitle shows once the page's own headers have scrolled away.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    // 手指移动距离与下拉距离之比
    private static final float PULL_RATE = 1.8f;
    private static final int RESET_DURATION = 300;

    private final LinearLayout headerView;
    private final View headerContent;
    private final TextView headerHint;
    private final ProgressBar headerProgress;
    /**
     * Height the header must exceed on release to trigger a refresh, and the height it rests at
     * while refreshing: 60 dp.
     */
    private final int headerContentHeight;

    private final View footerContent;
    private final TextView footerHint;
    private final ProgressBar footerProgress;
    /**
     * Footer pull needed to trigger loading: 50 dp.
     */
    private final int footerPullHeight;

    private XListViewListener xListViewListener;
    private View floatTitle;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * -1 means no touch is being tracked; every event other than down and move sets it back.
     */
    private float lastY = -1;
    // 上拉距离
    private float footerPull = 0;

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
        headerContentHeight = (int) (60 * density);
        // The header starts 0 high; pulling opens it.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        View footerView = inflater.inflate(R.layout.xlistview_footer, null);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerPullHeight = (int) (50 * density);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap loads more without any pull, under the same enable and loading checks.
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);

        setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.xListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // INVISIBLE keeps the hint row's space inside the header while hiding it.
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // GONE drops the footer content's space, so the footer row collapses.
        footerContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setFloatTitle(View floatTitle) {
        this.floatTitle = floatTitle;
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so repeated calls have no effect.
        if (refreshing) {
            refreshing = false;
            headerHint.setText(R.string.xlistview_header_hint_normal);
            headerProgress.setVisibility(GONE);
            // With refreshing now false, resetHeaderHeight animates the header to 0.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            setFooterState(false);
        }
    }

    private void startLoadMore() {
        // Covers both the tap and the release path, so a load already running or a disabled footer
        // returns at once.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        setFooterState(true);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    private void setFooterState(boolean loading) {
        footerHint.setText(loading ? R.string.xlistview_footer_hint_loading : R.string.xlistview_footer_hint_normal);
        footerProgress.setVisibility(loading ? VISIBLE : GONE);
    }

    private int getVisibleHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        // Negative heights clamp to 0, so an upward drag closes the header without going below
        // zero.
        headerView.getLayoutParams().height = Math.max(height, 0);
        headerView.requestLayout();
    }

    private void updateHeaderHeight(float delta) {
        setVisibleHeight((int) (getVisibleHeight() + delta));
        if (pullRefreshEnable && !refreshing) {
            // The hint switches to ready once the header is taller than 60 dp; during a refresh
            // the loading text stays.
            headerHint.setText(getVisibleHeight() > headerContentHeight
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
        // Keeps the list on its first row while the header grows.
        setSelection(0);
    }

    /**
     * Closes the header, or leaves the hint row showing while a refresh runs.
     */
    private void resetHeaderHeight() {
        int height = getVisibleHeight();
        // While refreshing, a header pulled to 150 px animates to 60 dp, and one already below
        // that stays where it is; otherwise it closes to 0.
        int target = refreshing ? Math.min(height, headerContentHeight) : 0;
        ValueAnimator animator = ValueAnimator.ofInt(height, target);
        animator.setDuration(RESET_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void updateFooterPull(float pull) {
        // The pull is stored as bottom padding on the footer content, with 0 as the floor.
        footerPull = Math.max(pull, 0);
        footerContent.setPadding(0, 0, 0, (int) footerPull);
        if (!loading) {
            footerHint.setText(footerPull > footerPullHeight
                    ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is the movement since the last event, positive when the finger moves
                // down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // An open header resizes with moves in either direction, but a closed one opens
                // only on a downward move at the first row: 90 px down adds 90 / 1.8 = 50 px. The
                // footer branch works the same way at the last row, with upward moves adding pull.
                if (pullRefreshEnable && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    // 下拉刷新
                    updateHeaderHeight(deltaY / PULL_RATE);
                } else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    // 上拉加载
                    updateFooterPull(footerPull - deltaY / PULL_RATE);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture, so the next move starts a fresh
                // delta.
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && getVisibleHeight() > 0) {
                    // A refresh starts only if the header passed its content height and none is
                    // running; either way the header then animates back.
                    if (pullRefreshEnable && !refreshing && getVisibleHeight() > headerContentHeight) {
                        refreshing = true;
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        headerProgress.setVisibility(VISIBLE);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (footerPull > 0) {
                    // Decided before the pull is reset to 0, which would otherwise lose it.
                    boolean load = footerPull > footerPullHeight;
                    updateFooterPull(0);
                    if (load) {
                        startLoadMore();
                    }
                }
                break;
        }
        // The event is always passed on to ListView as well.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getHeaderViewsCount includes the pull header, so with one page header the title shows
        // from item index 2.
        if (floatTitle != null) {
            // Shown once the pull header and the page's own headers are all above the top.
            floatTitle.setVisibility(firstVisibleItem >= getHeaderViewsCount() ? VISIBLE : INVISIBLE);
        }
    }
}
