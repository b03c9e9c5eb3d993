/*
 * Puts a RecyclerView and a footer view, inflated from one layout, inside a LinearLayout and adds
 * load-more paging driven by scrolling. The nested LoadMoreScrollListener watches the last visible
 * position. When it reaches the end, the listener sets loadingMore and calls loadMore, which shows
 * the footer and asks the LoadMoreListener for the next page. The caller must call
 * setPullLoadMoreCompleted when the page arrives; that clears the flag and hides the footer. Until
 * then no further load is triggered. hasMore gates both the trigger and loadMore.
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
import android.view.View;
import android.widget.LinearLayout;

import com.veltavel.microPos.Manager.FullyLinearLayoutManager;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DividerItemDecoration;
import com.veltavel.microPos.callback.LoadMoreListener;
import com.veltavel.microPos.callback.ScrollListener;

public class LoadMoreRecyclerView extends LinearLayout
{

    /**
     * Optional. When set, it is told on every scroll with a LinearLayoutManager-based manager
     * which positions are the first and last completely visible ones.
     */
    private ScrollListener firstVisibleItemListener;
    private RecyclerView recyclerView;

    LinearLayout footerLayout;

    private LoadMoreListener loadMoreListener;

    /**
     * Starts true. Setting it false through setHasMore stops both the scroll trigger and loadMore.
     */
    private boolean hasMore = true;

    /**
     * True from the moment the scroll listener fires a load until setPullLoadMoreCompleted or
     * setIsLoadMore(false) clears it. While it is true, scrolling triggers nothing.
     */
    private boolean loadingMore = false;

    private Context context;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreRecyclerView(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and then added as the only child. Every public method works on
        // the views found inside this inflated tree.
        View view = inflater.inflate(R.layout.loadmore_layout, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener gets this view as its owner and reads and sets hasMore and loadingMore only
        // through the public accessors.
        recyclerView.setOnScrollListener(new LoadMoreScrollListener(this));

        footerLayout = (LinearLayout) view.findViewById(R.id.footer_linearlayout);
        addView(view);
    }

    public void addItemDecoration(int resId)
    {
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                                                                 1,
                                                                 resId));
    }

    /**
     * Call this before setAdapter, because setAdapter checks for this wrapper type to decide
     * whether to add the animation wrapper.
     */
    public void setLinearLayout()
    {
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(context);
        linearLayoutManagerWrapper.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManagerWrapper);
    }

    /**
     * With this manager the list measures every item at once and takes no part in nested
     * scrolling.
     */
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

    /**
     * Does nothing when no listener is set or hasMore is false. In that case, a loadingMore flag
     * already set by the scroll listener stays true until something clears it.
     */
    public void loadMore()
    {
        if (loadMoreListener != null && hasMore)
        {
            footerLayout.setVisibility(View.VISIBLE);
            loadMoreListener.onLoadMore();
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

    /**
     * 加载更多回调接口
     *
     * @param listener
     */
    public void setOnLoadMoreListener(LoadMoreListener listener)
    {
        loadMoreListener = listener;
    }

    public void setPullLoadMoreCompleted()
    {
        // The flag is cleared at once, so the next scroll to the end can load again. The footer
        // hides only after 600 ms, through a post on the footer's own message queue.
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

    public void setFirstVisibleItemListener(ScrollListener listener)
    {
        firstVisibleItemListener = listener;
    }

    public void setIsLoadMore(boolean isLoadMore)
    {
        loadingMore = isLoadMore;
    }

    public boolean isLoadMore()
    {
        return loadingMore;
    }

    /**
     * A null adapter is ignored and the current one stays in place. Only the
     * LinearLayoutManagerWrapper from setLinearLayout gets the TranslateYAnimationAdapter wrapper.
     * The other managers get the adapter directly, so the order of the setter calls decides which
     * one is used.
     */
    public void setAdapter(RecyclerView.Adapter adapter)
    {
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

    public void scrollToTop()
    {
        recyclerView.scrollToPosition(0);
    }

    /**
     * A non-static inner class that changes state only through owner. The one outer field it reads
     * directly is firstVisibleItemListener.
     */
    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener
    {

        LoadMoreRecyclerView owner;

        public LoadMoreScrollListener(LoadMoreRecyclerView owner)
        {
            super();
            this.owner = owner;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int lastVisibleItem = 0;
            int totalItemCount = layoutManager.getItemCount();


            // Covers LinearLayoutManager and every subclass of it. The completely visible
            // positions passed to the listener are -1 when no item is fully visible.
            if (layoutManager instanceof LinearLayoutManager)
            {
                LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) layoutManager;

                lastVisibleItem = linearLayoutManager2.findLastVisibleItemPosition();

                if (firstVisibleItemListener != null)
                {
                    firstVisibleItemListener.onFirstVisbleItem(linearLayoutManager2.findFirstCompletelyVisibleItemPosition(),
                                                               linearLayoutManager2.findLastCompletelyVisibleItemPosition());
                }

            }
            else if (layoutManager instanceof GridLayoutManager)
            {

                GridLayoutManager gridLayoutManager2 = (GridLayoutManager) layoutManager;
                lastVisibleItem = gridLayoutManager2.findLastVisibleItemPosition();

            }
            else if (layoutManager instanceof StaggeredGridLayoutManager)
            {

                StaggeredGridLayoutManager staggeredGridLayoutManager2 = (StaggeredGridLayoutManager) layoutManager;

                // A staggered grid reports one last position per span, so the largest one is taken
                // as the list's last visible item.
                int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                staggeredGridLayoutManager2.findLastVisibleItemPositions(lastPositions);
                lastVisibleItem = findMax(lastPositions);

            }
            // Fires once the last visible position reaches the final index: with 20 items it needs
            // position 19 or more. The dx > 0 || dy > 0 test limits it to forward scrolls and
            // skips the 0,0 calls RecyclerView makes after layout changes. setIsLoadMore(true)
            // runs before loadMore, so later scroll events in the same fling do not start a second
            // load.
            if (owner.isHasMore() && lastVisibleItem >= totalItemCount - 1
                    && !owner.isLoadMore() && (dx > 0 || dy > 0))
            {
                owner.setIsLoadMore(true);
                owner.loadMore();
            }
        }

        /**
         * Returns the largest entry and expects at least one. Example: for [4, 7, 5], max starts
         * at 4, becomes 7, and stays 7.
         */
        private int findMax(int[] lastPositions)
        {

            int max = lastPositions[0];

            for (int value : lastPositions)
            {
                if (value > max)
                {
                    max = value;
                }
            }
            return max;
        }
    }
}
