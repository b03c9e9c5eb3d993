package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.RankingSalesAdapter;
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
import com.veltavel.microPos.model.task.AmountPage;
import com.veltavel.microPos.model.task.MaxTrendPage;
import com.veltavel.microPos.model.task.MaxTrendPage.MaxTrendData.MaxTrendPoint;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.model.task.StoreSalesRankPage;
import com.veltavel.microPos.model.task.StoreSalesRankPage.StoreSalesRank;
import com.veltavel.microPos.network.ApiRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售统计：销售趋势图、销售额与均值、门店销售排行
 */
public class RptSellActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener, ErrorCallback, RefreshListener {

    private final int chartRequest = 1;
    private final int avgRequest = 2;
    private final int sortRequest = 3;
    private final int pageSize = 10;

    private PullLoadMoreRecyclerView recyclerView;
    private RankingSalesAdapter adapter;
    private NoDataLayoutHelper emptyLayout;
    private StatisticalCaliberHelper statisticalHelper;
    private LineChartHelper lineChartHelper;
    private LineChart chart;
    private TextView timeText;
    private TextView amountText;
    private TextView avgText;
    private TextView storeAvgText;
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
        setContentView(R.layout.rpt_sell_activity);
    }

    @Override
    protected void initData() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.report_card_sell));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(this);

        timeText = (TextView) findViewById(R.id.tv_today_time);
        amountText = (TextView) findViewById(R.id.tv_rpt_sell_amount);
        avgText = (TextView) findViewById(R.id.tv_rpt_sell_avg);
        storeAvgText = (TextView) findViewById(R.id.tv_rpt_sell_store_avg);
        chart = (LineChart) findViewById(R.id.chart1);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setLinearLayout();
        emptyLayout = new NoDataLayoutHelper(this);
    }

    @Override
    protected void initListeners() {
        statisticalHelper = new StatisticalCaliberHelper(this, activityContext);
        lineChartHelper = new LineChartHelper(activityContext);
        adapter = new RankingSalesAdapter(activityContext);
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
        sortTask = ApiRequest.getSaleTopSort(this, sortRequest, storeIds, timeType, startDate, endDate, pageIndex, pageSize);
    }

    private void renderChart(List<MaxTrendPoint> points) {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            MaxTrendPoint point = points.get(i);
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
        chartTask = ApiRequest.getSaleChat(this, chartRequest, timeType, startDate, endDate, storeIds);
        avgTask = ApiRequest.getSaleAVG(this, avgRequest, timeType, startDate, endDate, storeIds);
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
                MaxTrendPage trendPage = gson.fromJson(json, MaxTrendPage.class);
                if (trendPage != null && trendPage.data != null && trendPage.data.datas != null
                        && trendPage.data.datas.size() > 0) {
                    renderChart(trendPage.data.datas);
                }
                break;
            case avgRequest:
                AmountPage amountPage = gson.fromJson(json, AmountPage.class);
                if (amountPage != null && amountPage.data != null) {
                    amountText.setText(DeviceIntentUtils.formatMoneyStr(amountPage.data.salesAmount));
                    avgText.setText(DeviceIntentUtils.formatMoneyStr(amountPage.data.avgAmount));
                    storeAvgText.setText(DeviceIntentUtils.formatMoneyStr(amountPage.data.avgStoreAmount));
                }
                break;
            case sortRequest:
                recyclerView.setPullLoadMoreCompleted();
                StoreSalesRankPage rankPage = gson.fromJson(json, StoreSalesRankPage.class);
                List<StoreSalesRank> ranks = rankPage == null || rankPage.data == null
                        ? new ArrayList<StoreSalesRank>() : rankPage.data;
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
