/*
 * Shows sales statistics on the shared statistics page: a sales trend chart, the sales amount with
 * its average and per-store average, and a ranking of stores by sales. It fills in the base
 * class's hooks. Besides the ranking it makes only the chart and average requests.
 */
package com.veltavel.microPos.Activity;

import android.widget.TextView;

import com.veltavel.microPos.Adapter.RankingSalesAdapter;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.model.task.AmountPage;
import com.veltavel.microPos.model.task.MaxTrendPage;
import com.veltavel.microPos.model.task.MaxTrendPage.MaxTrendData.MaxTrendPoint;
import com.veltavel.microPos.model.task.StoreSalesRankPage;
import com.veltavel.microPos.model.task.StoreSalesRankPage.StoreSalesRank;
import com.veltavel.microPos.network.ApiRequest;

import java.util.List;

/**
 * 销售统计：销售趋势图、销售额与均值、门店销售排行
 */
public class RptSellActivity extends RptStatisticsActivity<StoreSalesRank> {

    private TextView amountText;
    private TextView avgText;
    private TextView storeAvgText;

    public RptSellActivity() {
        super(R.layout.rpt_sell_activity, R.string.report_card_sell);
    }

    @Override
    protected void initData() {
        // super runs first, so the toolbar and base views exist before these views are looked up.
        super.initData();
        amountText = (TextView) findViewById(R.id.tv_rpt_sell_amount);
        avgText = (TextView) findViewById(R.id.tv_rpt_sell_avg);
        storeAvgText = (TextView) findViewById(R.id.tv_rpt_sell_store_avg);
    }

    @Override
    protected BaseRecyclerAdapter<StoreSalesRank> createAdapter() {
        return new RankingSalesAdapter(activityContext);
    }

    @Override
    protected void requestFigures() {
        // The chart and average calls take storeIds last, while getSaleTopSort below takes it
        // first.
        chartTask = ApiRequest.getSaleChat(this, chartRequest, timeType, startDate, endDate, storeIds);
        avgTask = ApiRequest.getSaleAVG(this, avgRequest, timeType, startDate, endDate, storeIds);
    }

    @Override
    protected ApiRequest requestSortList() {
        return ApiRequest.getSaleTopSort(this, sortRequest, storeIds, timeType, startDate, endDate, pageIndex, pageSize);
    }

    @Override
    protected void readChart(String json) {
        MaxTrendPage trendPage = gson.fromJson(json, MaxTrendPage.class);
        if (trendPage != null && trendPage.data != null && trendPage.data.datas != null) {
            for (MaxTrendPoint point : trendPage.data.datas) {
                // Points keep the reply's order along the chart's x axis.
                addChartPoint(point.data, point.value);
            }
        }
    }

    @Override
    protected List<StoreSalesRank> readRanks(String json) {
        StoreSalesRankPage rankPage = gson.fromJson(json, StoreSalesRankPage.class);
        return rankPage == null ? null : rankPage.data;
    }

    @Override
    protected void showFigures(String json, int requestCode) {
        // Only the average reply reaches showFigures, because this page makes no request besides
        // chart, average and ranking.
        AmountPage amountPage = gson.fromJson(json, AmountPage.class);
        if (amountPage != null && amountPage.data != null) {
            // All three figures are money amounts, so each one goes through formatMoneyStr.
            amountText.setText(DeviceIntentUtils.formatMoneyStr(amountPage.data.salesAmount));
            avgText.setText(DeviceIntentUtils.formatMoneyStr(amountPage.data.avgAmount));
            storeAvgText.setText(DeviceIntentUtils.formatMoneyStr(amountPage.data.avgStoreAmount));
        }
    }
}
