/*
 * Shows one customer's coupons at the current store as a pull-to-refresh list, loaded 10 per page.
 * pageIndex is shared state: onRefresh sets it to 1, onLoadMore increments it, and Error steps it
 * back for pages after the first, so a failed load-more asks for the same page next time. Replies
 * in requestJsonObject fill the adapter and show or hide the empty layout depending on the page
 * and the number of items.
 */
package com.veltavel.microPos.Activity;

import android.text.TextUtils;

import com.veltavel.microPos.Adapter.CouponListAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.model2.CouponListResponse;
import com.veltavel.microPos.network.ApiRequest;

public class CouponListActivity extends BaseActivity implements ErrorCallback, RefreshListener {
    private PullLoadMoreRecyclerView listView;
    private NoDataLayoutHelper emptyViewHelper;
    private CouponListAdapter adapter;
    /**
     * 1-based page number sent with every request.
     */
    private int pageIndex = 1;
    private String customerId;
    private final static int couponListRequestCode = 0x01;
    private ApiRequest listTask;

    /**
     * The pull or load indicator is stopped on every failure before the request code is checked.
     */
    @Override
    public void Error(String errMessage, int code) {
        listView.setPullLoadMoreCompleted();
        switch (code){
            case couponListRequestCode:
                // On a first-page failure the empty layout is shown only when
                // adapter.blnDataBind() returns true.
                if (pageIndex == 1 && adapter.blnDataBind())
                    emptyViewHelper.setNotDataLayout(true,true);
                // Stepping back means the next load-more requests the page that failed. Example: a
                // failure at page 3 sets the index to 2, and the next onLoadMore asks for 3 again.
                if (pageIndex > 1) pageIndex--;
                break;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.conpon_list_activity);
    }

    @Override
    protected void initData() {
        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setCustomMiddleTitle("优惠券列表",R.color.text_color_333333);
        toolbarHelper.setComeBackIcon(R.mipmap.come_back);

        listView = (PullLoadMoreRecyclerView)findViewById(R.id.rv_coupon_list);
        listView.onDoInRefresh();
        listView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void initListeners() {
        emptyViewHelper = new NoDataLayoutHelper(this);
        // The empty layout starts hidden.
        emptyViewHelper.setNotDataLayout(false, true);

        adapter = new CouponListAdapter(activityContext);
        listView.setAdapter(adapter);
        listView.setLinearLayout();
    }

    @Override
    protected void initLogic() {
        // customerId stays null when the extra is missing.
        if(getIntent().hasExtra("customerId")){
            customerId = getIntent().getStringExtra("customerId");
        }
        if(TextUtils.isEmpty(customerId))
            return;
    }

    public void getNetData(){
        // Sends the current pageIndex with a page size of 10 and the store id from
        // MicroApplication; the reply is keyed by couponListRequestCode.
        listTask = ApiRequest.getTaskCustomerDetailCouponList(this, couponListRequestCode,customerId, MicroApplication.getStoreId(),pageIndex,10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(listTask!=null) listTask.cancel(true);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getNetData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getNetData();
    }

    @Override
    public void requestJsonObject(String response, int request) {
        // The pull or load indicator is stopped for every reply before it is parsed.
        listView.setPullLoadMoreCompleted();
        switch (request){
            case couponListRequestCode:
                CouponListResponse couponList = gson.fromJson(response,CouponListResponse.class);
                // With null data the empty layout is shown only for the first page, and the
                // adapter is left unchanged.
                if(couponList.data == null){
                    if(pageIndex == 1) emptyViewHelper.setNotDataLayout(true,true);
                    break;
                }
                // Example: page 1 with 0 items shows the empty layout, while page 3 with 0 items
                // hides it and the adapter receives an empty list.
                if(pageIndex == 1 && couponList.data.size() == 0)
                    emptyViewHelper.setNotDataLayout(true,true);
                else
                    emptyViewHelper.setNotDataLayout(false,true);
                // The second argument tells the adapter whether this reply is the first page.
                adapter.setData(couponList.data,pageIndex==1);
                break;
        }
    }
}
