/*
 * Combines a PtrFrameLayout pull-to-refresh frame, a RecyclerView and a footer, inflated from one
 * layout, in a LinearLayout. This view is the frame's PtrHandler. A pull is allowed while
 * canRefresh is true. onRefreshBegin then sets refreshing, and refresh asks the RefreshListener
 * for new data. loadMore shows the footer and asks the same listener for the next page. The caller
 * ends either operation with setPullLoadMoreCompleted, which clears both flags, completes the
 * frame's refresh and hides the footer.
 */
package com.veltavel.microPos.PullRecyClerView;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.veltavel.microPos.Manager.FullyLinearLayoutManager;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DividerItemDecoration;
import com.veltavel.microPos.callback.RefreshListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PullLoadMoreRecyclerView extends LinearLayout implements PtrHandler
{

    private RecyclerView recyclerView;

    LinearLayout footerLayout;

    private PtrFrameLayout refreshLayout;

    /**
     * One listener serves both operations: onRefresh for a pull and onLoadMore for paging.
     */
    private RefreshListener pullLoadMoreListener;

    private boolean hasMore = true;
    /**
     * Package-private and read by the list's touch listener on every touch. It is set by
     * onRefreshBegin and cleared by setPullLoadMoreCompleted or mSetRefreshing(false).
     */
    boolean refreshing = false;
    private boolean loadingMore = false;

    /**
     * Read by checkCanDoRefresh on every pull attempt and changed by setmRefreshLayout.
     * setPullRefreshEnable is different: it enables or disables the frame view itself.
     */
    private boolean canRefresh = true;

    private Context context;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public PullLoadMoreRecyclerView(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pull_loadmore_layout, null);

        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        // Registers this view as the frame's handler, so the frame calls checkCanDoRefresh and
        // onRefreshBegin here.
        MaterialHeaderHelper.setMaterialHeader(this.context, refreshLayout).setPtrHandler(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The scroll listener receives this view as its owner.
        recyclerView.setOnScrollListener(new PullLoadMoreScrollListener(this));
        //刷新中时拦截触摸事件
        recyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // while refreshing is true.
                return refreshing;
            }
        });

        footerLayout = (LinearLayout) view.findViewById(R.id.footer_linearlayout);
        // The footer starts hidden and is shown only by loadMore.
        footerLayout.setVisibility(View.GONE);
        addView(view);
    }

    public void addItemDecoration(int resId)
    {
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                                                                 1,
                                                                 resId));
    }

    public void setLinearLayout()
    {
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(context);
        linearLayoutManagerWrapper.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManagerWrapper);
    }

    public void setFullLinearLayout()
    {
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setGridLayout(final int spanCount)
    {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public void setStaggeredGridLayout(final int spanCount)
    {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount,
                                                                                               LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager()
    {
        return recyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    public void loadMore()
    {
        // Does nothing without a listener or when hasMore is false. The loadingMore flag is not
        // touched here.
        if (pullLoadMoreListener != null && hasMore)
        {
            footerLayout.setVisibility(View.VISIBLE);
            pullLoadMoreListener.onLoadMore();
        }
    }

    /**
     * 设置有无更多数据
     *
     * @param hasMore true 显示加载更多 false 不显示加载更多
     */
    public void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore;
    }

    public boolean isHasMore()
    {
        return this.hasMore;
    }

    public boolean isRefresh()
    {
        return this.refreshing;
    }

    /**
     * 加载更多回调接口
     *
     * @param listener
     */
    public void setOnPullLoadMoreListener(RefreshListener listener)
    {
        pullLoadMoreListener = listener;
    }

    public void setPullLoadMoreCompleted()
    {
        // Ends both a refresh and a load-more. refreshComplete lets the frame close its header,
        // and loadingMore is cleared at once. The footer hides 600 ms later through a post on its
        // own message queue. If nothing is running, refreshComplete is still called.
        refreshing = false;
        mSetRefreshing(false);
        loadingMore = false;
        footerLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                footerLayout.setVisibility(View.GONE);
            }
        }, 600);
    }


    public void setIsLoadMore(boolean isLoadMore)
    {
        loadingMore = isLoadMore;
    }

    public void setIsRefresh(boolean isRefresh)
    {
        refreshing = isRefresh;
    }

    public boolean isLoadMore()
    {
        return loadingMore;
    }

    /**
     * Passing true only sets the flag. Passing false also tells the frame to finish its refresh:
     * for example, mSetRefreshing(false) during a pull closes the header and lets the list take
     * touches again.
     */
    public void mSetRefreshing(boolean refresh)
    {
        refreshing = refresh;
        if (!refresh)
        {
            refreshLayout.refreshComplete();
        }
    }

    //手动调用下拉刷新
    public void onDoInRefresh()
    {
        // Posting with no delay runs autoRefresh on a later pass of the view's message queue, not
        // inside the caller's current work.
        refreshLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                refreshLayout.autoRefresh();
            }
        }, 0);
    }


    public void setAdapter(RecyclerView.Adapter adapter)
    {
        // A null adapter is ignored. Only the LinearLayoutManagerWrapper from setLinearLayout gets
        // the TranslateYAnimationAdapter wrapper, so the layout setter must be called before this.
        if (adapter != null)
        {

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManagerWrapper)
            {
                TranslateYAnimationAdapter<RecyclerView.ViewHolder> animationAdapter = new TranslateYAnimationAdapter<>(adapter,
                                                                                                                         recyclerView);

                recyclerView.setAdapter(animationAdapter);
            }
            else
            {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    //是否显示下拉刷新
    public void setPullRefreshEnable(boolean enable)
    {
        if (enable)
        {
            //enable
            refreshLayout.setEnabled(true);
        }
        else
        {
            //disable
            refreshLayout.setEnabled(false);
        }
    }

    //设置下拉刷新是否可现
    public void setmRefreshLayout(boolean can)
    {
        canRefresh = can;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
    {
        // Returns canRefresh as it is. The frame's content and header views play no part in the
        // decision.
        if (canRefresh)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame)
    {
        // Stops a second start while refreshing is already true. The flag is set before refresh,
        // so the touch listener blocks the list right away.
        if (!isRefresh())
        {
            setIsRefresh(true);
            refresh();
        }
    }

    public void refresh()
    {
        // The list is made visible before the listener runs, and it stays visible when no listener
        // is set.
        recyclerView.setVisibility(View.VISIBLE);
        if (pullLoadMoreListener != null)
        {
            pullLoadMoreListener.onRefresh();
        }
    }


    public void scrollToTop()
    {
        recyclerView.scrollToPosition(0);
    }

    public void smoothToPosition(int position)
    {
        // An animated scroll, unlike the immediate jump done by scrollToTop.
        recyclerView.smoothScrollToPosition(position);
    }
}
