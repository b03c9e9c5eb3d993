/*
 * Triggers the owning list's load-more when a downward scroll reaches the last row.
 */
package com.veltavel.microPos.PullRecyClerView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Starts a load-more when the list is scrolled down to its last row, unless a refresh or a
 * load-more is running or there is nothing more.
 */
public class PullLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    public PullLoadMoreScrollListener(PullLoadMoreRecyclerView pullLoadMoreRecyclerView) {
        this.pullLoadMoreRecyclerView = pullLoadMoreRecyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastItem = 0;
        // GridLayoutManager extends LinearLayoutManager, so one cast serves both.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof LinearLayoutManager) {
            lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Gives one last position per span; the largest is taken as the list's last visible
            // row.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            for (int position : last) {
                lastItem = Math.max(lastItem, position);
            }
        }
        // With no layout manager the total is 0, so lastItem 0 never equals -1 and nothing loads.
        int totalItemCount = layoutManager == null ? 0 : layoutManager.getItemCount();
        // Example: with 20 rows, scrolling down until row 19 shows starts a load; a scroll up (dy
        // below 0) or an upward fling never does.
        if (dy > 0 && lastItem == totalItemCount - 1 && !pullLoadMoreRecyclerView.isRefresh()
                && !pullLoadMoreRecyclerView.isLoadMore() && pullLoadMoreRecyclerView.isHasMore()) {
            // Set before loadMore so later scroll events during the load fail the isLoadMore check
            // and cannot start a second load.
            pullLoadMoreRecyclerView.setIsLoadMore(true);
            pullLoadMoreRecyclerView.loadMore();
        }
    }
}
