/*
 * Shows a searchable, paged list of members. For each member on a received page it fires a
 * separate detail request, whose answer later fills in that row's pay total, state and gold. The
 * list request and all detail requests report through requestJsonObject and Error, routed by
 * request code. Detail requests are held in childTasks, keyed by member userId, until their answer
 * arrives or a refresh, a confirmed search or onDestroy cancels them. initLogic starts no request,
 * so loading is driven by the refresh and load-more callbacks and by confirmSearch. Tapping a row
 * opens CustomerDetailsActivity with that member's userId.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;

import com.veltavel.microPos.Adapter.CustomerListAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.SearchRelativeLayout;
import com.veltavel.microPos.team.MemberInfo;
import com.veltavel.microPos.team.MemberInfoResponse;
import com.veltavel.microPos.team.MemberListResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.ItemClickListener;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.network.ApiRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 会员列表页面
 */
public class CustomerListActivity extends BaseActivity implements SearchRelativeLayout.SearchListener, ErrorCallback, RefreshListener {

    private static final int CUSTOMER_LIST_REQUEST = 110;
    private static final int CUSTOMER_CHILD_REQUEST = 111;

    private PullLoadMoreRecyclerView listRecyclerView;

    private SearchRelativeLayout searchLayout;

    private CustomerListAdapter customerAdapter;
    private NoDataLayoutHelper noDataLayout;

    /**
     * One-based page index; page 1 replaces the list and a later page appends.
     */
    private int pageIndex = 1;
    /**
     * Updated by every setSearchData call but sent only with the next list request.
     */
    private String searchKeyword = "";

    private ApiRequest customerListTask;
    /**
     * Detail requests still awaiting an answer, keyed by member userId; a repeated userId replaces
     * the stored entry.
     */
    private HashMap<String, ApiRequest> childTasks = new HashMap<>();

    /**
     * 请求会员列表下会员的子数据
     */
    private ApiRequest loadChildData(String customer_user_id) {
        // The member id and the logged-in user's id from UserPrefs are both sent with each detail
        // request.
        return ApiRequest.getCustomerChildData(this, CUSTOMER_CHILD_REQUEST, customer_user_id, UserPrefs.getUserUserId(this));
    }

    /**
     * 更新会员列表数据
     */
    private void updateCustomer(MemberInfo memberInfo) {
        // Scans the whole list and patches every row whose userId equals the response's; rows with
        // a null userId are never matched.
        for (int i = 0; i < customerAdapter.getListData().size(); i++) {
            MemberInfo member = (MemberInfo) customerAdapter.getListData().get(i);
            if (member.userId != null && memberInfo.userId != null && member.userId.equals(memberInfo.userId)) {
                member.userPayTotal = memberInfo.userPayTotal;
                member.state = memberInfo.state;
                member.gold = memberInfo.gold;
                // The adapter position is one more than the list index, so list row i is notified
                // at i + 1.
                customerAdapter.notifyItemChanged(i + 1);
            }
        }
    }

    private void loadChildDataForList(List<MemberInfo> members) {
        // One detail request per member on the page, so a page of 20 members starts 20 requests at
        // once.
        for (MemberInfo memberInfo : members) {
            ApiRequest task = loadChildData(memberInfo.userId);
            childTasks.put(memberInfo.userId, task);
        }
    }

    /**
     * 取消获取会员子数据的网络请求
     */
    private void cancelChildTask(String customerUserId) {
        // Called once a detail response has been applied, so the map keeps only requests still
        // waiting.
        if (childTasks != null && childTasks.containsKey(customerUserId)) {
            childTasks.get(customerUserId).cancel(true);
            childTasks.remove(customerUserId);
        }
    }

    /**
     * 取消所有请求
     */
    private void cancelAllChildTasks() {
        // Removing through the iterator while walking the entries avoids a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, ApiRequest>> iter = childTasks.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ApiRequest> entry = iter.next();
            if (entry.getValue() != null) {
                entry.getValue().cancel(true);
            }
            iter.remove();
        }
    }

    /**
     * 开始获取会员列表
     */
    private void loadCustomerList() {
        customerListTask = ApiRequest.getCustomerData(this, CUSTOMER_LIST_REQUEST, UserPrefs.getUserUserId(this), searchKeyword, String.valueOf(pageIndex));
    }

    @Override
    public void setSearchData(String keyword) {
        // Only stores the keyword; confirmSearch is what reloads the list.
        searchKeyword = keyword;
    }

    @Override
    public void confirmSearch() {
        // A confirmed search reloads from page 1 with the stored keyword and then hides the
        // keyboard.
        onRefresh();
        searchLayout.hideInput();
    }

    @Override
    public void requestJsonObject(String json, int requestType) {
        listRecyclerView.setPullLoadMoreCompleted();
        switch (requestType) {
            case CUSTOMER_LIST_REQUEST:
                MemberListResponse response = gson.fromJson(json, MemberListResponse.class);
                List<MemberInfo> newDatas = response.data;
                // Empty view only for an empty first page; an empty later page leaves the loaded
                // rows visible.
                if (pageIndex == 1 && (response.data == null || response.data.size() == 0)) {
                    noDataLayout.setNotDataLayout(true, true);
                } else {
                    noDataLayout.setNotDataLayout(false, true);
                }
                if (newDatas != null) {
                    customerAdapter.setData(newDatas, pageIndex == 1);
                    // Detail requests start only after the rows are in the adapter, so
                    // updateCustomer can find them.
                    loadChildDataForList(newDatas);
                }
                break;
            case CUSTOMER_CHILD_REQUEST:
                MemberInfoResponse memberInfoResponse = gson.fromJson(json, MemberInfoResponse.class);
                // The response's userId selects both the row to patch and the stored request to
                // drop.
                updateCustomer(memberInfoResponse.data);
                cancelChildTask(memberInfoResponse.data.userId);
                break;
            default:
                break;
        }
    }

    @Override
    public void Error(String errorMessage, int requestType) {
        switch (requestType) {
            case CUSTOMER_LIST_REQUEST:
                // Only list failures are handled here. A failed first page clears the rows; a
                // failed later page steps back, for example page 4 failing returns pageIndex to 3
                // so the next load-more retries 4.
                if (pageIndex == 1) {
                    customerAdapter.getListData().clear();
                    customerAdapter.notifyDataSetChanged();
                    noDataLayout.setNotDataLayout(true, true);
                } else {
                    pageIndex--;
                }
                break;
            default:
                break;
        }
        listRecyclerView.setPullLoadMoreCompleted();
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.customer_list_layout);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        listRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_customer_list);
        listRecyclerView.onDoInRefresh();
        listRecyclerView.setOnPullLoadMoreListener(this);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initListeners() {
        noDataLayout = new NoDataLayoutHelper(this);
        noDataLayout.setNotDataLayout(true, true);

        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setComeBackIcon();
        toolbarHelper.setCustomMiddleTitle(getString(R.string.customer_mine_customer_title), R.color.text_color_333333);

        customerAdapter = new CustomerListAdapter(this);
        searchLayout = (SearchRelativeLayout) findViewById(R.id.search_item);
        searchLayout.setHint(R.string.customer_mine_search_hint);
        searchLayout.setOnSearchClickListener(this);

        listRecyclerView.setAdapter(customerAdapter);
        listRecyclerView.setLinearLayout();
        listRecyclerView.addItemDecoration(R.drawable.shape_divider);

        customerAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                Bundle bundle = new Bundle();
                // The id goes under "customer_user_id", the key CustomerDetailsActivity reads.
                bundle.putString("customer_user_id", ((MemberInfo) customerAdapter.getListData().get(position)).userId);
                openActivity(CustomerDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * 初始化页面数据
     */
    @Override
    protected void initLogic() {

    }

    @Override
    protected void onDestroy() {
        if (customerListTask != null) {
            customerListTask.cancel(true);
        }
        cancelAllChildTasks();
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; Error steps it back if that page fails.
        pageIndex++;
        loadCustomerList();
    }

    @Override
    public void onRefresh() {
        // A refresh first cancels all detail requests and the running list request, then restarts
        // from page 1.
        cancelAllChildTasks();
        if (customerListTask != null) {
            customerListTask.cancel(true);
        }
        pageIndex = 1;
        loadCustomerList();
    }
}
