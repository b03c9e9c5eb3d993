/*
 * Shows the store's news feed as a paged list with pull-to-refresh and load-more. Refresh resets
 * pageIndex to the first page, and load-more increments it before the request. Both call loadData,
 * which asks for PAGE_SIZE items of the current page. The reply either replaces or extends the
 * adapter's rows and then switches the empty-state layout. On failure the page counter is stepped
 * back so the same page can be requested again.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;

import com.veltavel.microPos.Adapter.StoreAdapter2;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model2.NewsListResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;

import java.util.List;

/**
 * 店铺动态更多
 */
public class StoreDyMoreActivity extends BaseActivity implements ErrorCallback, RefreshListener {
    private PullLoadMoreRecyclerView recyclerView;
    private StoreAdapter2 adapter;
    private ApiRequest dynamicTask;// 店铺动态
    private NoDataLayoutHelper dataLayout;

    /**
     * Request type echoed back by ApiRequest and matched in both callbacks.
     */
    private static final int REQUEST_DYNAMIC = 102;// 请求店铺动态
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 20;

    /**
     * One-based page number of the most recent request, shared by the refresh, load-more and reply
     * handlers.
     */
    private int pageIndex = FIRST_PAGE;

    @Override
    public void Error(String message, int type) {
        // Ends the pull or load spinner on every failure, whatever the type.
        recyclerView.setPullLoadMoreCompleted();
        // Undoes the increment from onLoadMore; for example, if loading page 3 fails, pageIndex
        // goes back to 2, so the next load-more asks for 3 again. Page 1 is never decremented.
        if (type == REQUEST_DYNAMIC && pageIndex > FIRST_PAGE) pageIndex--;
        // Only this exact message shows the network toast; any other error text selects the other
        // empty-state variant without a toast.
        if (message.equals("Network error")) {
            dataLayout.setNotDataLayout(true, true);
            ToastUtils.toast(this, R.string.network_connection_exception);
        } else {
            dataLayout.setNotDataLayout(true, false);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.store_more_activity);
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.store_dynamic));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    protected void initData() {
        setupToolbar();

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.onDoInRefresh();
    }

    @Override
    protected void initListeners() {
        // The adapter, listener and empty-state helper are created here, and the callbacks use
        // them without null checks.
        recyclerView.setLinearLayout();
        adapter = new StoreAdapter2(activityContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        dataLayout = new NoDataLayoutHelper(this);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the most recent request, since each loadData call overwrites the field.
        if (null != dynamicTask)
            dynamicTask.cancel(true);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadData();
    }

    @Override
    public void onRefresh() {
        pageIndex = FIRST_PAGE;
        loadData();
    }

    private void loadData() {
        // 请求店铺动态
        this.dynamicTask = ApiRequest.getStoreDynamicData(this, REQUEST_DYNAMIC, pageIndex, PAGE_SIZE);
    }

    @Override
    public void requestJsonObject(String result, int type) {
        NewsListResponse response;
        // Ends the spinner before parsing, so it stops even when the reply is null.
        recyclerView.setPullLoadMoreCompleted();
        switch (type) {
            case REQUEST_DYNAMIC:
                // 店铺动态
                response = gson.fromJson(result, NewsListResponse.class);
                if (null != response) {
                    final List<NewsListResponse.NewsItem> list = response.data;
                    if (null != list && list.size() > 0) {
                        // A first-page reply goes through the one-argument addReDatas, and later
                        // pages pass PAGE_SIZE as well. An empty or null list leaves the adapter
                        // untouched.
                        if (pageIndex == FIRST_PAGE) {
                            adapter.addReDatas(list);
                        } else {
                            adapter.addReDatas(list, PAGE_SIZE);
                        }
                    }
                    // The empty-state layout is chosen after the rows are added, so it reflects
                    // both the new and earlier rows.
                    if (adapter.blnDataBind()) {//判断数据是否存在
                        dataLayout.setNotDataLayout(true, true);
                    } else {
                        dataLayout.setNotDataLayout(false, true);
                    }
                }
                break;
            default:
                break;
        }
    }

}
