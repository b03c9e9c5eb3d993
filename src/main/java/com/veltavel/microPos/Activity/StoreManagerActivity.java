/*
 * Shows a paged, searchable list of stores, loaded through ApiRequest.getStoreList 10 rows at a
 * time. Pull-to-refresh and search both reload page 1, and scrolling to the end asks for
 * currentPage + 1. Each list response arrives in requestJsonObject under STORE_LIST_REQUEST, which
 * moves currentPage, toggles the empty layout and hands the rows to the adapter; failures arrive
 * in Error. A tapped row opens the detail screen, and an edited store returned from it is patched
 * in place or removed. The toolbar's notification item becomes the add-store button, and a
 * successful add reloads the list.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.veltavel.microPos.Adapter.StoreQueueAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.SearchRelativeLayout;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.model2.PagedListResponse;
import com.veltavel.microPos.model2.StoreInfo;
import com.veltavel.microPos.network.ApiRequest;

public class StoreManagerActivity extends BaseActivity implements SearchRelativeLayout.SearchListener, ErrorCallback, RefreshListener {
    /**
     * Request codes separate the list-load callback (100) from the two screens opened for a
     * result, add (101) and detail (111), in onActivityResult.
     */
    private static final int STORE_LIST_REQUEST = 100;
    private static final int ADD_STORE_REQUEST = 101;
    private static final int STORE_DETAIL_REQUEST = 111;
    private com.veltavel.microPos.Utils.ToolbarHelper titleBar;
    private PullLoadMoreRecyclerView recyclerView;
    // adapter
    StoreQueueAdapter adapter;
    // 查询分页信息
    private int currentPage = 1;
    /**
     * Sent with every list request; setSearchData changes it, but the new key only takes effect on
     * the next load.
     */
    private String searchKey = "";
    private NoDataLayoutHelper emptyLayout;
    /**
     * Handle of the latest list request, kept so that a new page-1 load or onDestroy can cancel
     * it.
     */
    private ApiRequest storeListTask;
    private SearchRelativeLayout searchLayout;


    @Override
    protected void initViews() {
        setContentView(R.layout.store_queue_layout);
    }

    @Override
    protected void initData() {

        titleBar = new com.veltavel.microPos.Utils.ToolbarHelper(this);

        titleBar.setComeBackIcon();
        titleBar.setCustomMiddleTitle(getString(R.string.store_manager), R.color.text_color_333333);
        titleBar.setBackgroundResource(R.color.bg_color_white);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_store_queue);
        recyclerView.onDoInRefresh();
        if (recyclerView != null) {
            recyclerView.addItemDecoration(R.drawable.shape_divider);
            // The activity receives the pull and load-more callbacks itself, which route to
            // onRefresh and onLoadMore.
            recyclerView.setOnPullLoadMoreListener(this);
        }


    }

    @Override
    public void confirmSearch() {
        // Reloads from page 1 with whatever key setSearchData last stored. searchLayout is
        // assigned in initListeners, so this relies on initListeners having run.
        onRefresh();

        searchLayout.hideInput();
    }

    @Override
    protected void initListeners() {
        emptyLayout = new NoDataLayoutHelper(this);

        emptyLayout.setNotDataLayout(false, true);
        adapter = new StoreQueueAdapter(this);

        // recyclerView is found in initData, so this method must run after initData.
        recyclerView.setAdapter(adapter);
        recyclerView.setLinearLayout();

        searchLayout = (SearchRelativeLayout) findViewById(R.id.search_item);
        searchLayout.setEditorBackground(R.drawable.search_bg_corner);
        searchLayout.setHint(R.string.store_queue_new_input_sample_name);
        searchLayout.setOnSearchClickListener(this);

        // The row's storeId is passed under the key store_store_id, and STORE_DETAIL_REQUEST lets
        // onActivityResult patch that row when the detail screen returns.
        adapter.setOnItemClickListener((position, item) -> {
            // open store details page
            Intent intent = new Intent(this, StoreMaDetailActivity.class);
            intent.putExtra("store_store_id", ((StoreInfo) adapter.getListData().get(position)).storeId);
            startActivityForResult(intent, STORE_DETAIL_REQUEST);
        });
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STORE_DETAIL_REQUEST && resultCode == RESULT_OK && data.hasExtra("deatilsEntity")) {// 门店信息变更 更新数据
            // The edited store comes back serialized under "deatilsEntity" and is matched to a row
            // by storeId; a store not among the loaded pages (index -1) is ignored.
            StoreInfo info = (StoreInfo) data.getSerializableExtra("deatilsEntity");
            if (info != null) {
                int index = adapter.getChildPosition(info.storeId);
                if (index != -1) {
                    // A returned storeStatus of 1 drops the row. Any other status copies the
                    // editable fields onto the existing object, and the returned shortName is
                    // written into storeName.
                    if (info.storeStatus == 1) {
                        adapter.getListData().remove(index);
                    } else {
                        StoreInfo existInfo = (StoreInfo) adapter.getListData().get(index);
                        existInfo.contactTel = info.contactTel;
                        existInfo.storeStatus = info.storeStatus;
                        existInfo.contactName = info.contactName;
                        existInfo.storeName = info.shortName;
                        existInfo.isOffline = info.isOffline;
                        existInfo.isPrivateStock = info.isPrivateStock;
                    }
                    // The row may have been removed, so the whole list is bound again.
                    adapter.notifyDataSetChanged();
                }

            }
        } else if (requestCode == ADD_STORE_REQUEST && resultCode == RESULT_OK) {
            // After a store is added, the list is reloaded from page 1 so that the new store can
            // appear.
            recyclerView.setmRefreshLayout(true);
            onRefresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.base_toolbar_menu, menu);
        // The shared toolbar menu is reused: search is hidden, and the notification item gets the
        // add-store icon that onOptionsItemSelected handles.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_notification).setIcon(R.mipmap.store_manager_add);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last list request if the screen is destroyed while it may still be pending.
        if (storeListTask != null) {
            storeListTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        // For example, after page 2 has loaded with rows, currentPage is 2 and this requests page
        // 3.
        loadStoreList(currentPage + 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isClosed = false;
        if (item.getItemId() == R.id.action_notification) {
            // The add item is consumed here and its result comes back as ADD_STORE_REQUEST; every
            // other item goes to the base class.
            startActivityForResult(new Intent(this, StoreNewActivity.class), ADD_STORE_REQUEST);
            isClosed = true;
        } else {
            isClosed = super.onOptionsItemSelected(item);
        }
        return isClosed;
    }

    @Override
    public void onRefresh() {
        loadStoreList(1);
    }

    @Override
    public void requestJsonObject(String content, int RequestCode) {

        // Stops the pull or load-more indicator before parsing, whatever the request code.
        recyclerView.setPullLoadMoreCompleted();
        switch (RequestCode) {
            case STORE_LIST_REQUEST:
                PagedListResponse response = gson.fromJson(content, PagedListResponse.class);
                // currentPage only advances on a non-empty page. If page 3 comes back empty,
                // currentPage stays at 2 and the next load-more asks for page 3 again.
                if (response.data.size() > 0) {
                    currentPage = response.currPage;
                }
                // The empty view appears only when page 1 itself is empty; an empty later page
                // leaves the rows already shown.
                if (response.currPage == 1 && response.data.size() == 0) {
                    emptyLayout.setNotDataLayout(true, true);
                } else {
                    emptyLayout.setNotDataLayout(false, true);
                }
                // The second argument tells the adapter whether this response is page 1.
                adapter.setData(response.data,response.currPage==1);
                break;
        }
    }

    private void loadStoreList(int page) {
        // A page-1 load cancels any outstanding list request first. A load-more leaves the earlier
        // request running and only replaces the handle.
        if (page == 1 && storeListTask != null) {
            storeListTask.cancel(true);
        }
        storeListTask = ApiRequest.getStoreList(this, STORE_LIST_REQUEST,searchKey,10, page);
    }

    @Override
    public void Error(String errorMessage, int requestCode) {
        // Every failure shows its message and stops the indicator. For the list request, the empty
        // view is shown only while currentPage is still 1 and blnDataBind() returns true.
        ToastUtils.toast(activityContext, errorMessage);
        recyclerView.setPullLoadMoreCompleted();
        switch (requestCode) {
            case STORE_LIST_REQUEST:
                if (currentPage == 1 && adapter.blnDataBind()) {
                    emptyLayout.setNotDataLayout(true, true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void setSearchData(String key) {
        // Only records the key; the search runs when confirmSearch triggers a refresh.
        searchKey = key;
    }
}
