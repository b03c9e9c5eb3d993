/*
 * Shows member statistics on the shared statistics page: a new-member trend chart, the member
 * total, new and average counts, and a ranking of stores by members. It fills in the base class's
 * hooks and adds a fourth request, the member total. The base passes that reply to showFigures
 * together with the average reply.
 */
package com.veltavel.microPos.Activity;

import android.widget.TextView;

import com.veltavel.microPos.Adapter.RankingCountAdapter;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.model.task.AverageCustomerPage;
import com.veltavel.microPos.model.task.CustomerTrendPage;
import com.veltavel.microPos.model.task.CustomerTrendPage.CustomerTrendData.CustomerTrendPoint;
import com.veltavel.microPos.model.task.StoreRankPage;
import com.veltavel.microPos.model.task.StoreRankPage.StoreRank;
import com.veltavel.microPos.model.task.TotalCustomerPage;
import com.veltavel.microPos.network.ApiRequest;

import java.util.List;

/**
 * 会员统计：新增会员趋势图、会员总数、新增与均值、门店会员排行
 */
public class RptMemberActivity extends RptStatisticsActivity<StoreRank> {

    /**
     * This code lies beyond the base's 1 to 3, so the base requestJsonObject sends its reply to
     * showFigures through its default case.
     */
    private final int totalRequest = 4;

    private TextView totalText;
    private TextView newText;
    private TextView avgText;
    private TextView storeAvgText;
    private ApiRequest totalTask;

    public RptMemberActivity() {
        super(R.layout.rpt_member_activity, R.string.report_card_member);
    }

    @Override
    protected void initData() {
        // super runs first, because it builds the toolbar and the base views before the member
        // text views are looked up.
        super.initData();
        totalText = (TextView) findViewById(R.id.tv_rpt_member_total);
        newText = (TextView) findViewById(R.id.tv_rpt_member_new);
        avgText = (TextView) findViewById(R.id.tv_rpt_member_avg);
        storeAvgText = (TextView) findViewById(R.id.tv_rpt_member_store_avg);
    }

    @Override
    protected BaseRecyclerAdapter<StoreRank> createAdapter() {
        return new RankingCountAdapter(activityContext);
    }

    @Override
    protected void requestFigures() {
        chartTask = ApiRequest.getCustomerReportStatisChart(this, chartRequest, storeIds, timeType, startDate, endDate);
        avgTask = ApiRequest.getCustomerReportStatisAvg(this, avgRequest, storeIds, timeType, startDate, endDate);
        // The total request takes only the store ids, so the member total ignores the chosen time
        // range; it is kept in totalTask so onDestroy can cancel it.
        totalTask = ApiRequest.getCustomerReportTotal(this, totalRequest, storeIds);
    }

    @Override
    protected ApiRequest requestSortList() {
        return ApiRequest.getStoreReportCustomerSort(this, sortRequest, storeIds, timeType, startDate, endDate, pageIndex, pageSize);
    }

    @Override
    protected void readChart(String json) {
        CustomerTrendPage trendPage = gson.fromJson(json, CustomerTrendPage.class);
        if (trendPage != null && trendPage.data != null && trendPage.data.datas != null) {
            for (CustomerTrendPoint point : trendPage.data.datas) {
                // Each point's label becomes the next x position in the base class's chart lists.
                addChartPoint(point.data, point.value);
            }
        }
    }

    @Override
    protected List<StoreRank> readRanks(String json) {
        StoreRankPage rankPage = gson.fromJson(json, StoreRankPage.class);
        // The base turns a null list into an empty one.
        return rankPage == null ? null : rankPage.data;
    }

    @Override
    protected void showFigures(String json, int requestCode) {
        // Only the average and total replies reach here; the base handles the chart and ranking
        // replies.
        switch (requestCode) {
            case avgRequest:
                AverageCustomerPage averagePage = gson.fromJson(json, AverageCustomerPage.class);
                if (averagePage != null && averagePage.data != null) {
                    newText.setText(String.valueOf(averagePage.data.customerNums));
                    avgText.setText(String.valueOf(averagePage.data.avgNums));
                    storeAvgText.setText(String.valueOf(averagePage.data.storeAvgNums));
                }
                break;
            case totalRequest:
                TotalCustomerPage totalPage = gson.fromJson(json, TotalCustomerPage.class);
                if (totalPage != null && totalPage.data != null) {
                    totalText.setText(totalPage.data.totalCustomer);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base does not know totalTask, so it is cancelled here after the base has cancelled
        // its own three tasks.
        if (totalTask != null) {
            totalTask.cancel(true);
        }
    }
}
