/*
 * Searches either store customers by phone or online orders by order number, depending on the
 * searchType extra, and lists the results one page at a time. A search from the keyboard action or
 * from the submit button trims the input, refuses an empty keyword with a toast, resets paging to
 * page 1 and calls loadData. A load-more pull asks for the next page using the keyword last
 * submitted. loadData sends the request through ApiRequest, and the reply arrives either in
 * requestJsonObject, which fills the list for the active mode, or in Error. pageIndex, keyword and
 * the two result lists are shared by all of these paths.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.OnlineOrderAdapter2;
import com.veltavel.microPos.Adapter.VipPondAdapter;
import com.veltavel.microPos.order.OrderPageData;
import com.veltavel.microPos.order.OrderPageData.OrderDetail;
import com.veltavel.microPos.model2.CustomerListResponse;
import com.veltavel.microPos.model2.CustomerListResponse.CustomerListItem;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.network.NetworkChecker;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.ItemClickListener;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上订单查询页面
 */
public class MallOnlineSearchActivity extends BaseActivity implements View.OnClickListener, ErrorCallback, ItemClickListener, RefreshListener {

    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Adapter for order results; created only when searchType is not SEARCH_TYPE_PHONE, and null
     * otherwise.
     */
    private OnlineOrderAdapter2 vipAdapter;
    /**
     * Adapter for customer results; created only in phone mode, and null otherwise.
     */
    private VipPondAdapter orderAdapter;
    /**
     * One-based page to request: reset to 1 by each new search, raised by onLoadMore, and lowered
     * again when a later page fails.
     */
    private int pageIndex = 1;
    private NoDataLayoutHelper emptyLayoutHelper;
    private TextView searchButton;
    String keyword;
    /**
     * Keyword of the last accepted search; onLoadMore copies it back into keyword, so text typed
     * since then does not leak into later pages.
     */
    private String submittedKeyword;
    private ApiRequest queryTask;
    private static final int SEARCH_TYPE_PHONE = 1;//手机
    private static final int SEARCH_TYPE_ORDER = 2;//订单
    /**
     * orderList and customerList gather every page received for the current search, and after each
     * page the whole list is passed to the adapter.
     */
    List<OrderDetail> orderList = new ArrayList<>();
    ArrayList<CustomerListItem> customerList = new ArrayList<>();
    /**
     * Read once from the intent; a missing extra reads as 0, which selects order search.
     */
    int searchType;

    @Override
    protected void initViews() {
        setContentView(R.layout.online_search_activity);
        searchType = getIntent().getIntExtra("searchType",0);
    }

    @Override
    protected void initData() {

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setmRefreshLayout(false);
        searchInput = (EditText) findViewById(R.id.edt_online_search);
        searchInput.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the page appears, so typing can start at once.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        RelativeLayout cancel = (RelativeLayout) findViewById(R.id.imv_come_back);
        cancel.setOnClickListener(this);
        searchInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Only the search action is handled and consumed; any other editor action returns
            // false and keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = v.getText().toString().trim();
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Input that is empty after trimming, such as a field holding only spaces, shows a
                // toast and sends no request.
                if (keyword != null && !keyword.equals("")) {
                    // The active mode's old results are cleared before page 1 is requested.
                    if (searchType == SEARCH_TYPE_PHONE) {
                        customerList.clear();
                    } else {
                        orderList.clear();
                    }
                    pageIndex = 1;
                    submittedKeyword = keyword;
                    loadData();
                } else {
                    ToastUtils.toast(activityContext, "请先输入关键字");
                }
                return true;
            }
            return false;
        });
        searchButton = (TextView) findViewById(R.id.tv_online_search_commit);
        // Repeats the editor-action path, so the button and the keyboard's search key send the
        // same request.
        searchButton.setOnClickListener((View v) -> {
            keyword = searchInput.getText().toString().trim();
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (keyword != null && !keyword.equals("")) {
                if (searchType == SEARCH_TYPE_PHONE) {
                    customerList.clear();
                } else {
                    orderList.clear();
                }
                pageIndex = 1;
                submittedKeyword = keyword;
                loadData();
            } else {
                ToastUtils.toast(activityContext, "请先输入关键字");
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keyword follows every edit, untrimmed. The search paths replace it with the
                // trimmed text before querying, and onLoadMore restores the last submitted keyword
                // before querying.
                keyword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initListeners() {
        recyclerView.setLinearLayout();
        // The mode chooses the hint, the adapter and the click handling; requestJsonObject relies
        // on the matching adapter being the non-null one.
        if(searchType==SEARCH_TYPE_PHONE){
            searchInput.setHint(R.string.online_status_phone);
            orderAdapter = new VipPondAdapter(this);
            // Customer taps open VipDetailsActivity with the clicked item's customerId, so they
            // never reach onItemClick.
            orderAdapter.setOnItemClickListener((position, object)->{
                CustomerListItem customerListItem = (CustomerListItem)object;
                Bundle b = new Bundle();
                b.putString("customer", customerListItem.customerId);
                openActivity(VipDetailsActivity.class, b);//进入VIP详情界面；
            });
            recyclerView.setAdapter(orderAdapter);
        }else {
            searchInput.setHint(R.string.online_status_phone_no);
            vipAdapter = new OnlineOrderAdapter2(this);
            vipAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(vipAdapter);
        }

        emptyLayoutHelper = new NoDataLayoutHelper(this);
        // Starts with the no-data layout shown until a page of results arrives.
        emptyLayoutHelper.setNotDataLayout(true,true);
        recyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void initLogic() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_come_back:
                finish();
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the most recent request, because queryTask keeps only the last one started.
        if (queryTask != null) queryTask.cancel(true);
    }

    EditText searchInput;

    void loadData() {
        // The dialog stays up until requestJsonObject, Error or the network check below dismisses
        // it.
        baseDialog.show();
        if (!NetworkChecker.checkNetWork(MallOnlineSearchActivity.this)) {
            ToastUtils.toast(MallOnlineSearchActivity.this, ResourceStringUtils.getStringResources(MallOnlineSearchActivity.this, R.string.network_connection_exception));
            baseDialog.dismiss();
            recyclerView.setPullLoadMoreCompleted();
            // Undoes the increment made by onLoadMore: a failed page 3 leaves pageIndex at 2, so
            // the next load-more asks for page 3 again, and page 1 stays at 1.
            if (pageIndex > 1) pageIndex--;
        } else {
            if (searchType == SEARCH_TYPE_PHONE) {
                // Customer query with the keyword, the current page and a page size of 10.
                queryTask = ApiRequest.getStoreVipData(MallOnlineSearchActivity.this, 2, MicroApplication.getLoginUserId(),
                        MicroApplication.getStoreId(), keyword, 1, "asc", null, pageIndex, 10);
            } else {

                // Both branches store their request in queryTask, so onDestroy can cancel it.
                queryTask = ApiRequest.getOrderQuery(this, 1, keyword, 1, 2,
                        pageIndex, "", "");
            }

        }
    }


    @Override
    public void onItemClick(int position, Object clickData) {
        // Only the order adapter sends clicks here, so position is used as an index into orderList
        // and clickData is ignored.
        if(orderList!=null){
            OrderDetail orderDetail = orderList.get(position);
            if(orderDetail!=null){
                Bundle b = new Bundle();
                b.putString("orderNumber", orderDetail.orderNumber);
                openActivity(MallOnlineOrdersDetailsActivity.class, b);
            }
        }
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Move to the next page, then put back the submitted keyword before loading, because the
        // text watcher may have changed keyword since the search.
        pageIndex++;
        keyword = submittedKeyword;
        loadData();
    }

    @Override
    public void Error(String msg, int errCode) {
        baseDialog.dismiss();
        recyclerView.setPullLoadMoreCompleted();
        // Same rollback as the offline case in loadData, so a retry asks for the failed page
        // again.
        if (pageIndex > 1) pageIndex--;
        ToastUtils.toast(activityContext, msg);
    }


    @Override
    public void requestJsonObject(String json, int type) {
        // Loading indicators are cleared before parsing, in both modes and whether or not any
        // results came back.
        recyclerView.setPullLoadMoreCompleted();
        baseDialog.dismiss();
        switch (type) {
            case 1://适应于订单
                OrderPageData response = gson.fromJson(json, OrderPageData.class);
                if (response != null && response.code == ApiConstants.SUCCESS && response.data != null && response.data.size() > 0) {
                    List<OrderDetail> datas = response.data;
                    // Page 1 replaces the earlier results and later pages are appended; after two
                    // pages of ten each, orderList holds twenty and the adapter receives all
                    // twenty.
                    if (pageIndex == 1) orderList.clear();
                    orderList.addAll(datas);
                    vipAdapter.addReDatas(orderList);
                    vipAdapter.setShowstatus(true);
                    emptyLayoutHelper.setNotDataLayout(false, true);
                } else {
                    // An empty or failed later page changes nothing on screen and leaves pageIndex
                    // as it is, so another load-more asks for the page after it; only an empty
                    // page 1 clears the list and shows the no-data layout.
                    if (pageIndex == 1) {
                        orderList.clear();
                        vipAdapter.addReDatas(orderList);
                        emptyLayoutHelper.setNotDataLayout(true,true);
                    }
                }
                break;

            case 2:
                CustomerListResponse customerResponse = gson.fromJson(json, CustomerListResponse.class);
                if (customerResponse != null && customerResponse.code == ApiConstants.SUCCESS && customerResponse.data != null && customerResponse.data.size() > 0) {
                    if (pageIndex == 1) {
                        customerList.clear();
                    }
                    customerList.addAll(customerResponse.data);
                    orderAdapter.addReDatas(customerList);
                    emptyLayoutHelper.setNotDataLayout(false, true);
                } else {
                    // Same rule as the order branch: only an empty first page clears the list and
                    // shows the no-data layout.
                    if (pageIndex == 1) {
                        customerList.clear();
                        orderAdapter.addReDatas(customerList);
                        emptyLayoutHelper.setNotDataLayout(true,true);
                    }
                }
                break;
        }
    }
}
