/*
 * Shows a member's orders as a pull-to-refresh, load-more list, ten per page. Refresh resets
 * pageNo to 1 and load-more advances it before calling getCustomerDetailOrderList, so pageNo names
 * the last page requested; the reply and error handlers read it to choose between first-page and
 * later-page handling, including showing the empty layout or rolling the page back. The member id
 * comes from the "customerId" extra read in initLogic.
 */
package com.veltavel.microPos.Activity;

import android.text.TextUtils;

import com.veltavel.microPos.Adapter.VipOrderAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.model2.OrderListResponse;
import com.veltavel.microPos.network.ApiRequest;

public class VipOrderListActivity extends BaseActivity implements ErrorCallback, RefreshListener{

    private static final int REQUEST_ORDERS = 113;

    private PullLoadMoreRecyclerView orderListView;
    private VipOrderAdapter orderAdapter;
    private NoDataLayoutHelper noDataHelper;
    private String customerId;
    /**
     * One-based page number of the last request sent; the reply and error handlers read it after
     * the request returns.
     */
    private int pageNo = 1;
    private ApiRequest orderTask;

    @Override
    public void Error(String error, int requestCode) {
        orderListView.setPullLoadMoreCompleted();
        switch (requestCode){
            case REQUEST_ORDERS:
                // On a first-page failure the empty layout is shown when the adapter's
                // blnDataBind() returns true; a later page's failure steps pageNo back, e.g. from
                // 3 to 2, so the next load-more asks for page 3 again.
                if(pageNo == 1){
                    if(orderAdapter.blnDataBind()){
                        noDataHelper.setNotDataLayout(true, true);
                    }
                }else {
                    pageNo -= 1;
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.vip_order_list_activity);
    }

    @Override
    protected void initData() {
        orderListView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_order_list);
        orderListView.onDoInRefresh();

        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setCustomMiddleTitle("订单列表", R.color.text_color_333333);
        toolbarHelper.setComeBackIcon(R.mipmap.come_back);

    }

    @Override
    protected void initListeners() {
        noDataHelper = new NoDataLayoutHelper(this);
        noDataHelper.setNotDataLayout(false, true);

        orderAdapter = new VipOrderAdapter(activityContext);
        orderListView.setLinearLayout();
        orderListView.setAdapter(orderAdapter);
        orderListView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void initLogic() {
        if(getIntent().hasExtra("customerId")){
            customerId =getIntent().getStringExtra("customerId");
        }
        if(TextUtils.isEmpty(customerId)){

        }
    }

    public void getCustomerDetailOrderList(){
        // Requests page pageNo with a page size of 10 for the current store and member; the last
        // argument is an empty string.
        orderTask = ApiRequest.getCustomerDetailOrderList(this, REQUEST_ORDERS, MicroApplication.getStoreId(), customerId, String.valueOf(pageNo), 10, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(orderTask != null){
            orderTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        pageNo += 1;
        getCustomerDetailOrderList();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getCustomerDetailOrderList();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        orderListView.setPullLoadMoreCompleted();
        switch (requestCode){
            case REQUEST_ORDERS:
                OrderListResponse response = gson.fromJson(json, OrderListResponse.class);
                // Only an empty first page shows the no-data layout; an empty later page, or a
                // null data list, hides it.
                if(pageNo == 1 && response.data != null && response.data.size() == 0){
                    noDataHelper.setNotDataLayout(true, true);
                }else {
                    noDataHelper.setNotDataLayout(false, true);
                }
                // The second argument tells the adapter whether this reply is for the first page,
                // which is how a refresh is told apart from a load-more.
                orderAdapter.setData(response.data, pageNo == 1);
                break;
        }
    }
}
