/*
 * Shows a profit-sharing revenue screen: a header with summary totals and a paged list of orders,
 * narrowed by a saved store and time filter. getBundle turns the stored filter JSON into
 * filterEntity and fills the header labels. Each refresh or load-more calls
 * getDistributionOrderList, which sends a summary request (code 4) and an order-page request (code
 * 2); both replies come back through requestJsonObject. Tapping an order requests its goods detail
 * (code 3), which opens in a centred popup. The toolbar filter button opens RptFilterActivity with
 * filterEntity, and onActivityResult stores the filter it returns. pageIndex is shared by
 * onRefresh, onLoadMore and Error.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.DistributionItemAdapter;
import com.veltavel.microPos.Adapter.DistributionListAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.model.response.GoodsProfitResponse;
import com.veltavel.microPos.model.response.GoodsProfitResponse.GoodsProfit;
import com.veltavel.microPos.model.response.OrderListResponse;
import com.veltavel.microPos.model.response.OrderListResponse.OrderListData;
import com.veltavel.microPos.model.response.OrderListResponse.OrderListData.OrderItem;
import com.veltavel.microPos.model.response.OrderSummaryResponse;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.network.ApiRequest;

import java.util.List;

/*分润收益详情页*/
public class DistributionActivity extends BaseActivity implements ErrorCallback, RefreshListener {
    private PullLoadMoreRecyclerView recyclerView;
    private DistributionListAdapter orderAdapter;
    private TextView profitTotalText;
    private TextView orderNumsText;
    private TextView storeNumsText;
    private TextView orderTotalText, revenueChangeText;
    private RelativeLayout mainLayout;
    private PopupWindow popupWindow;

    /**
     * Rows per order-page request, also passed to the adapter when a later page is appended.
     */
    private final int pageSize = 10;
    /**
     * 1-based page number: onRefresh resets it to 1, onLoadMore raises it before requesting, and
     * Error lowers it again when a page fails.
     */
    private int pageIndex = 1;

    /*今日*/
    private final int TIME_TYPE_TODAY = 1;
    /*七天*/
    private final int TIME_TYPE_WEEK = 2;
    /*30天*/
    private final int TIME_TYPE_MONTH = 3;
    /*自定义*/
    private final int TIME_TYPE_CUSTOM = 4;
    /**
     * Used whenever filterEntity is null or its successState is not 1, together with empty start
     * time, end time and store ids.
     */
    private final int defaultTimeType = TIME_TYPE_TODAY;

    /**
     * Mirrors the adapter's rows so a click position can be mapped to an order_no; while it is
     * null, clicks do nothing.
     */
    List<OrderItem> orderList;

    /**
     * Counts as a usable filter only when successState == 1; any other state falls back to
     * defaultTimeType.
     */
    StoreFilter filterEntity;

    private NoDataLayoutHelper emptyLayoutHelper;
    private StatisticalCaliberHelper statisticsHelper;

    @Override
    protected void initViews() {
        setContentView(R.layout.distribution_revenue_layout);
    }

    @Override
    protected void initData() {
        mainLayout = (RelativeLayout) findViewById(R.id.layout_distribution_main);

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.onDoInRefresh();
        emptyLayoutHelper = new NoDataLayoutHelper(this);

        initToolBars();
    }

    @Override
    protected void initListeners() {
        // Created before getBundle runs at the end of this method, because getBundle initialises
        // it.
        statisticsHelper = new StatisticalCaliberHelper(this, activityContext);

        // The header is inflated without a parent, and its TextViews are looked up inside it
        // rather than in the activity layout.
        View headerView = LayoutInflater.from(activityContext).inflate(R.layout.distribution_revenue_head, null);
        profitTotalText = (TextView) headerView.findViewById(R.id.tv_profit_total);
        orderNumsText = (TextView) headerView.findViewById(R.id.tv_order_nums);
        orderTotalText = (TextView) headerView.findViewById(R.id.tv_order_total);

        recyclerView.setLinearLayout();
        orderAdapter = new DistributionListAdapter(activityContext);
        orderAdapter.setHeaderView(headerView);
        recyclerView.setAdapter(orderAdapter);

        recyclerView.setOnPullLoadMoreListener(this);

        orderAdapter.setOnItemClickListener((position, item) -> {
            if (orderList != null) {
                getDistributionOrderDetail(orderList.get(position).order_no);
            }
        });

        revenueChangeText = (TextView) headerView.findViewById(R.id.change_text_revenue);
        storeNumsText = (TextView) headerView.findViewById(R.id.tv_storeNums);

        // Must come after every header lookup above, because setTimeType writes revenueChangeText
        // and getBundle writes storeNumsText.
        getBundle();
    }

    @Override
    protected void initLogic() {

    }

    /**
     * Has three paths. A filter with successState 1 and timeType 2 shows "7天收益" and the filter's
     * storeSize. A missing or unsuccessful filter shows today's label, a store count of "0", and
     * initialises statisticsHelper with 0 stores.
     */
    public void getBundle() {
        String json = UserPrefs.getFileterData(activityContext);
        // A null result from Gson takes the default branch below.
        filterEntity = gson.fromJson(json, StoreFilter.class);
        if (filterEntity != null) {
            if (filterEntity.successState == 1) {
                setTimeType(filterEntity.timeType, filterEntity.startTime, filterEntity.endTime);
                storeNumsText.setText(filterEntity.storeSize + "");
                statisticsHelper.initStatisticalCaliber(filterEntity.storeSize, filterEntity.timeType);
            } else {
                setTimeType(defaultTimeType, "", "");
                storeNumsText.setText("0");
                statisticsHelper.initStatisticalCaliber(0, defaultTimeType);
            }
        } else {
            setTimeType(defaultTimeType, "", "");
            storeNumsText.setText("0");
            statisticsHelper.initStatisticalCaliber(0, defaultTimeType);
        }
    }


    @Override
    public void requestJsonObject(String json, int requestCode) {
        // Each request code matches the one passed to ApiRequest: 2 for a page of orders, 3 for
        // one order's goods, and 4 for the summary totals.
        switch (requestCode) {
            case 2:
                OrderListResponse orderResponse = gson.fromJson(json, OrderListResponse.class);
                if (orderResponse == null) {
                    // Every early exit in this branch still calls setPullLoadMoreCompleted, so a
                    // null body or null data still ends the pull or load cycle.
                    recyclerView.setPullLoadMoreCompleted();
                    return;
                }
                OrderListData orderListData = orderResponse.data;
                if (orderListData == null) {
                    recyclerView.setPullLoadMoreCompleted();
                    return;
                }

                List<OrderItem> moreItems = orderListData.orderList;
                // Page 1 replaces both orderList and the adapter data. Any later page is appended
                // to both, so the click positions stay in step with orderList.
                if (pageIndex == 1) {
                    orderList = null;
                    orderList = moreItems;
                    orderAdapter.addReDatas(moreItems);
                } else {
                    orderList.addAll(moreItems);
                    orderAdapter.addReDatas(moreItems, pageSize);
                }

                if (orderAdapter.blnDataBind()) {
                    emptyLayoutHelper.setNotDataLayout(true, true);
                } else {
                    emptyLayoutHelper.setNotDataLayout(false, true);
                }

                recyclerView.setPullLoadMoreCompleted();
                break;
            case 3:
                GoodsProfitResponse response = gson.fromJson(json, GoodsProfitResponse.class);
                // The popup opens only when both the response and its data list are non-null.
                if (response == null) return;
                List<GoodsProfit> list = response.data;
                if (list == null) return;
                showOrderPopup(list);
                break;
            case 4:
                OrderSummaryResponse summaryResponse = gson.fromJson(json, OrderSummaryResponse.class);
                if (summaryResponse == null) return;
                OrderSummaryResponse.OrderSummary data = summaryResponse.data;
                if (data == null) return;
                // Values are shown by string concatenation, so numbers appear in their default
                // toString form.
                profitTotalText.setText(data.profit_total + "");
                orderNumsText.setText(data.order_nums + "");
                orderTotalText.setText(data.order_total + "");
                break;
            default:
                break;
        }
    }

    public void getDistributionOrderDetail(String orderNo) {
        ApiRequest.getDistributionOrderDetail(this, 3, orderNo);
    }

    /**
     * Both requests go out on every call, load-more included, so the summary totals are fetched
     * again with each page. With a usable filter, its time type, range and store ids are sent;
     * otherwise today is sent with empty strings.
     */
    public void getDistributionOrderList() {
        if (filterEntity != null) {
            if (filterEntity.successState == 1) {
                ApiRequest.getDistributionStatis(this, 4, filterEntity.timeType, filterEntity.startTime, filterEntity.endTime, filterEntity.storeIds);
                ApiRequest.getDistributionOrderList(this, 2, filterEntity.timeType, filterEntity.startTime, filterEntity.endTime, pageIndex, pageSize, filterEntity.storeIds);
            } else {
                ApiRequest.getDistributionStatis(this, 4, defaultTimeType, "", "", "");
                ApiRequest.getDistributionOrderList(this, 2, defaultTimeType, "", "", pageIndex, pageSize, "");
            }
        } else {
            ApiRequest.getDistributionStatis(this, 4, defaultTimeType, "", "", "");
            ApiRequest.getDistributionOrderList(this, 2, defaultTimeType, "", "", pageIndex, pageSize, "");
        }
    }

    public void initToolBars() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.distribution_title));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        // Passes filterEntity, which may be null, under "rptTimeChooseEntity". onActivityResult
        // reads the returned filter under the same key; the listener returns false.
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_notification) {
                Intent intent = new Intent(activityContext, RptFilterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("rptTimeChooseEntity", filterEntity);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
            return false;
        });
    }

    private void showOrderPopup(final List<GoodsProfit> list) {
        View view = getLayoutInflater().inflate(R.layout.distion_popview_item, null, false);
        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Dims the whole activity window while the popup is up; the dismiss listener below sets
        // alpha back to 1.0.
        wl.alpha = 0.7f;
        getWindow().setAttributes(wl);
        int mWidth = (int) ResourceStringUtils.getDimensResources(this, R.dimen.common_measure_415dp);
        int height = (int) ResourceStringUtils.getDimensResources(this, R.dimen.common_measure_85dp);
        // More than 5 rows gives a square popup of 415dp by 415dp. Otherwise the height is 85dp
        // per row, e.g. 3 rows give 255dp, and an empty list gives height 0.
        if (list.size() > 5) {
            popupWindow = new PopupWindow(view, mWidth, mWidth);
        } else {
            popupWindow = new PopupWindow(view, mWidth, height * list.size());
        }
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.pop_anim);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Any touch on the popup content dismisses it and clears the field. It returns false, so
        // the touch is not consumed here.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        // restore the window brightness once the popup is closed
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 1.0f;
            getWindow().setAttributes(attributes);
        });
        // The popup is shown before its ListView gets an adapter; the rows are filled right after.
        popupWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);

        ListView listview = (ListView) view.findViewById(R.id.distion_popview_listview);
        // With a single row, the divider height is set to 0.
        if (list.size() == 1) {
            listview.setDividerHeight(0);
        }
        listview.setFooterDividersEnabled(false);
        listview.setAdapter(new DistributionItemAdapter(this, list));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on resultCode, not requestCode; only RESULT_OK changes anything.
        switch (resultCode) {
            case RESULT_OK:
                recyclerView.onDoInRefresh();
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    filterEntity = (StoreFilter) bundle.getSerializable("rptTimeChooseEntity");

                    // filterEntity is replaced even when the returned one is null or unsuccessful.
                    // In that case later requests use the defaults, while the header keeps its
                    // previous labels.
                    if (filterEntity != null && filterEntity.successState == 1) {
                        setTimeType(filterEntity.timeType, filterEntity.startTime, filterEntity.endTime);
                        storeNumsText.setText(filterEntity.storeSize + "");
                    }
                }
                break;

        }
    }


    @Override
    public void onRefresh() {
        pageIndex = 1;
        getDistributionOrderList();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; Error undoes the raise if the order-page request fails.
        pageIndex++;
        getDistributionOrderList();
    }

    @Override
    public void Error(String json, int requestCode) {
        ToastUtils.toast(activityContext, json);
        if (requestCode == 2) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    /**
     * Builds the header label from the time type. Custom type 4 with start "A" and end "B" gives
     * "A至B收益"; any other unknown type leaves the text unchanged.
     */
    public void setTimeType(int type, String start_time, String end_time) {
        if (type == TIME_TYPE_TODAY) {
            revenueChangeText.setText("今天收益");
        } else if (type == TIME_TYPE_WEEK) {
            revenueChangeText.setText("7天收益");
        } else if (type == TIME_TYPE_MONTH) {
            revenueChangeText.setText("30天收益");
        } else if (type == TIME_TYPE_CUSTOM) {
            revenueChangeText.setText(start_time + "至" + end_time + "收益");
        }
    }

}
