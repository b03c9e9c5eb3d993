/*
 * Shows order statistics on the shared statistics page: an order trend chart, the order count with
 * its per-store average and the average order amount, and a ranking of stores by orders. It fills
 * in the base class's hooks. Besides the ranking it makes only the chart and average requests.
 */
package com.veltavel.microPos.Activity;

import android.widget.TextView;

import com.veltavel.microPos.Adapter.RankingOrderAdapter;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.model.task.OrderCountPage;
import com.veltavel.microPos.model.task.RankTrendPage;
import com.veltavel.microPos.model.task.RankTrendPage.RankTrendData.RankTrendPoint;
import com.veltavel.microPos.model.task.StoreOrderRankPage;
import com.veltavel.microPos.model.task.StoreOrderRankPage.StoreOrderRank;
import com.veltavel.microPos.network.ApiRequest;

import java.util.List;

/**
 * 订单统计：订单趋势图、订单数与均值、门店订单排行
 */
public class RptOrderStaticsActivity extends RptStatisticsActivity<StoreOrderRank> {

    private TextView orderNumsText;
    private TextView storeAvgText;
    private TextView avgAmountText;

    public RptOrderStaticsActivity() {
        super(R.layout.rpt_order_statics_activity, R.string.report_card_order);
    }

    @Override
    protected void initData() {
        // super runs first, so the toolbar and base views exist before these views are looked up.
        super.initData();
        orderNumsText = (TextView) findViewById(R.id.tv_rpt_order_nums);
        storeAvgText = (TextView) findViewById(R.id.tv_rpt_order_store_avg);
        avgAmountText = (TextView) findViewById(R.id.tv_rpt_order_avg_amount);
    }

    @Override
    protected BaseRecyclerAdapter<StoreOrderRank> createAdapter() {
        return new RankingOrderAdapter(activityContext);
    }

    @Override
    protected void requestFigures() {
        // The order endpoints take timeType first and storeIds as the last argument, and so does
        // getOrderTopSort below.
        chartTask = ApiRequest.getRptOrderChart(this, chartRequest, timeType, startDate, endDate, storeIds);
        avgTask = ApiRequest.getRptOrderAvg(this, avgRequest, timeType, startDate, endDate, storeIds);
    }

    @Override
    protected ApiRequest requestSortList() {
        return ApiRequest.getOrderTopSort(this, sortRequest, timeType, startDate, endDate, pageIndex, pageSize, storeIds);
    }

    @Override
    protected void readChart(String json) {
        RankTrendPage trendPage = gson.fromJson(json, RankTrendPage.class);
        if (trendPage != null && trendPage.data != null && trendPage.data.datas != null) {
            for (RankTrendPoint point : trendPage.data.datas) {
                // Points keep the reply's order along the chart's x axis.
                addChartPoint(point.data, point.value);
            }
        }
    }

    @Override
    protected List<StoreOrderRank> readRanks(String json) {
        StoreOrderRankPage rankPage = gson.fromJson(json, StoreOrderRankPage.class);
        return rankPage == null ? null : rankPage.data;
    }

    @Override
    protected void showFigures(String json, int requestCode) {
        // No requestCode check is needed: the base handles the chart and ranking replies, so the
        // average reply is the only one passed here.
        OrderCountPage countPage = gson.fromJson(json, OrderCountPage.class);
        if (countPage != null && countPage.data != null) {
            orderNumsText.setText(String.valueOf(countPage.data.orderNums));
            storeAvgText.setText(String.valueOf(countPage.data.avgOrderNums));
            // The average amount is formatted as money, while the two counts are shown as plain
            // numbers.
            avgAmountText.setText(DeviceIntentUtils.formatMoneyStr(countPage.data.avgOrderAmount));
        }
    }
}
