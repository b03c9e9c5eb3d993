package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.RankingOrderAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.LineChartHelper;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.model.task.OrderCountPage;
import com.veltavel.microPos.model.task.RankTrendPage;
import com.veltavel.microPos.model.task.RankTrendPage.RankTrendData.RankTrendPoint;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.model.task.StoreOrderRankPage;
import com.veltavel.microPos.model.task.StoreOrderRankPage.StoreOrderRank;
import com.veltavel.microPos.network.ApiRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单统计：订单趋势图、订单数与均值、门店订单排行
 */
public class RptOrderStaticsActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener, ErrorCallback, RefreshListener {

    private final int chartRequest = 1;
    private final int avgRequest = 2;
    private final int sortRequest = 3;
    private final int pageSize = 10;

    private PullLoadMoreRecyclerView recyclerView;
    private RankingOrderAdapter adapter;
    private NoDataLayoutHelper emptyLayout;
    private StatisticalCaliberHelper statisticalHelper;
    private LineChartHelper lineChartHelper;
    private LineChart chart;
    private TextView timeText;
    private TextView orderNumsText;
    private TextView storeAvgText;
    private TextView avgAmountText;
    private ApiRequest chartTask;
    private ApiRequest avgTask;
    private ApiRequest sortTask;

    int pageIndex = 1;
    int timeType = 1;
    String startDate = "";
    String endDate = "";
    String storeIds = "";

    @Override
    protected void initViews() {
        setContentView(R.layout.rpt_order_statics_activity);
    }

    @Override
    protected void initData() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.report_card_order));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(this);

        timeText = (TextView) findViewById(R.id.tv_today_time);
        orderNumsText = (TextView) findViewById(R.id.tv_rpt_order_nums);
        storeAvgText = (TextView) findViewById(R.id.tv_rpt_order_store_avg);
        avgAmountText = (TextView) findViewById(R.id.tv_rpt_order_avg_amount);
        chart = (LineChart) findViewById(R.id.chart1);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setLinearLayout();
        emptyLayout = new NoDataLayoutHelper(this);
    }

    @Override
    protected void initListeners() {
        statisticalHelper = new StatisticalCaliberHelper(this, activityContext);
        lineChartHelper = new LineChartHelper(activityContext);
        adapter = new RankingOrderAdapter(activityContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void initLogic() {
        applyFilter(gson.fromJson(UserPrefs.getFileterData(activityContext), StoreFilter.class));
        recyclerView.onDoInRefresh();
    }

    /**
     * 只用确定过的筛选（successState 为 1），否则按今天、全部门店统计
     */
    private void applyFilter(StoreFilter filter) {
        if (filter != null && filter.successState == 1) {
            timeType = filter.timeType;
            startDate = filter.startTime == null ? "" : filter.startTime;
            endDate = filter.endTime == null ? "" : filter.endTime;
            storeIds = filter.storeIds == null ? "" : filter.storeIds;
            statisticalHelper.initStatisticalCaliber(filter.storeSize, timeType);
        } else {
            statisticalHelper.initStatisticalCaliber(0, timeType);
        }
        statisticalHelper.setExtractionTime(timeText, timeType);
    }

    private void getSortList() {
        sortTask = ApiRequest.getOrderTopSort(this, sortRequest, timeType, startDate, endDate, pageIndex, pageSize, storeIds);
    }

    private void renderChart(List<RankTrendPoint> points) {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            RankTrendPoint point = points.get(i);
            xValues.add(point.data);
            yValues.add(new Entry(point.value, i));
        }
        lineChartHelper.initLineChart(chart).setData(lineChartHelper.getLineData(xValues, yValues));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_notification) {
            startActivityForResult(new Intent(activityContext, RptFilterActivity.class), 0);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            applyFilter((StoreFilter) data.getSerializableExtra("rptTimeChooseEntity"));
            recyclerView.onDoInRefresh();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        chartTask = ApiRequest.getRptOrderChart(this, chartRequest, timeType, startDate, endDate, storeIds);
        avgTask = ApiRequest.getRptOrderAvg(this, avgRequest, timeType, startDate, endDate, storeIds);
        getSortList();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getSortList();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        switch (requestCode) {
            case chartRequest:
                RankTrendPage trendPage = gson.fromJson(json, RankTrendPage.class);
                if (trendPage != null && trendPage.data != null && trendPage.data.datas != null
                        && trendPage.data.datas.size() > 0) {
                    renderChart(trendPage.data.datas);
                }
                break;
            case avgRequest:
                OrderCountPage countPage = gson.fromJson(json, OrderCountPage.class);
                if (countPage != null && countPage.data != null) {
                    orderNumsText.setText(String.valueOf(countPage.data.orderNums));
                    storeAvgText.setText(String.valueOf(countPage.data.avgOrderNums));
                    avgAmountText.setText(DeviceIntentUtils.formatMoneyStr(countPage.data.avgOrderAmount));
                }
                break;
            case sortRequest:
                recyclerView.setPullLoadMoreCompleted();
                StoreOrderRankPage rankPage = gson.fromJson(json, StoreOrderRankPage.class);
                List<StoreOrderRank> ranks = rankPage == null || rankPage.data == null
                        ? new ArrayList<StoreOrderRank>() : rankPage.data;
                if (pageIndex == 1) {
                    adapter.addReDatas(ranks);
                } else {
                    adapter.addReDatas(ranks, pageSize);
                }
                emptyLayout.setNotDataLayout(adapter.blnDataBind(), true);
                break;
        }
    }

    @Override
    public void Error(String msg, int requestCode) {
        ToastUtils.toast(activityContext, msg);
        if (requestCode == sortRequest) {
            recyclerView.setPullLoadMoreCompleted();
            emptyLayout.setNotDataLayout(adapter.blnDataBind(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chartTask != null) {
            chartTask.cancel(true);
        }
        if (avgTask != null) {
            avgTask.cancel(true);
        }
        if (sortTask != null) {
            sortTask.cancel(true);
        }
    }
}
