/*
 * Runs the parts shared by the sales, order and member statistics pages: the confirmed report
 * filter, the trend chart and a paged store ranking whose row type is T. A refresh resets to page
 * 1 and asks the subclass for its figure requests and the first ranking page. Replies come back
 * through requestJsonObject, which builds the chart lists, loads the ranking, or passes any other
 * request code to showFigures. The filter button opens RptFilterActivity, and a confirmed result
 * replaces the filter and refreshes the page. Subclasses read timeType, the dates, storeIds and
 * pageIndex when they build their requests.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LineChartHelper;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.network.ApiRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计页共用部分：筛选、趋势图、分页的门店排行（排行行类型 T）；子类给出布局、标题、数字和请求
 */
public abstract class RptStatisticsActivity<T> extends BaseActivity implements MenuItem.OnMenuItemClickListener, ErrorCallback, RefreshListener {

    /**
     * requestJsonObject dispatches on these request codes; a subclass may use more codes, which
     * fall through to showFigures.
     */
    protected final int chartRequest = 1;
    protected final int avgRequest = 2;
    protected final int sortRequest = 3;
    /**
     * Rows per ranking page, also passed to addReDatas for later pages.
     */
    protected final int pageSize = 10;

    private final int layoutId;
    private final int titleId;
    private PullLoadMoreRecyclerView recyclerView;
    private BaseRecyclerAdapter<T> adapter;
    private NoDataLayoutHelper emptyLayout;
    private StatisticalCaliberHelper statisticalHelper;
    private LineChartHelper lineChartHelper;
    private LineChart chart;
    private TextView timeText;
    private ArrayList<String> xValues;
    private ArrayList<Entry> yValues;
    protected ApiRequest chartTask;
    protected ApiRequest avgTask;
    private ApiRequest sortTask;

    /**
     * Package-private so the subclasses' request builders can read the current page and filter;
     * timeType 1 and empty dates and ids apply until a confirmed filter is applied.
     */
    int pageIndex = 1;
    int timeType = 1;
    String startDate = "";
    String endDate = "";
    String storeIds = "";

    protected RptStatisticsActivity(int layoutId, int titleId) {
        this.layoutId = layoutId;
        this.titleId = titleId;
    }

    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /** 发出趋势图和数字的请求，记在 chartTask、avgTask */
    protected abstract void requestFigures();

    protected abstract ApiRequest requestSortList();

    /** 读趋势图回复，每个点交给 addChartPoint */
    protected abstract void readChart(String json);

    protected abstract List<T> readRanks(String json);

    /** 显示趋势图和排行以外的回复 */
    protected abstract void showFigures(String json, int requestCode);

    @Override
    protected void initViews() {
        setContentView(layoutId);
    }

    @Override
    protected void initData() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, titleId));
        // The notification item doubles as the filter button and is shown with the filter icon.
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(this);

        timeText = (TextView) findViewById(R.id.tv_today_time);
        chart = (LineChart) findViewById(R.id.chart1);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setLinearLayout();
        emptyLayout = new NoDataLayoutHelper(this);
    }

    @Override
    protected void initListeners() {
        // The helpers and the adapter are made here; initLogic runs after initListeners in
        // BaseActivity.onCreate and needs statisticalHelper for applyFilter.
        statisticalHelper = new StatisticalCaliberHelper(this, activityContext);
        lineChartHelper = new LineChartHelper(activityContext);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void initLogic() {
        // The saved filter applies only if confirm marked it; the refresh call then starts the
        // first load, the same way as after a new filter.
        applyFilter(gson.fromJson(UserPrefs.getFileterData(activityContext), StoreFilter.class));
        recyclerView.onDoInRefresh();
    }

    /**
     * 只用确定过的筛选（successState 为 1），否则按今天、全部门店统计
     */
    private void applyFilter(StoreFilter filter) {
        // A missing or unconfirmed filter leaves the current time type, dates and store ids
        // unchanged and reports a store count of 0 to the caliber helper.
        if (filter != null && filter.successState == 1) {
            timeType = filter.timeType;
            startDate = filter.startTime == null ? "" : filter.startTime;
            endDate = filter.endTime == null ? "" : filter.endTime;
            storeIds = filter.storeIds == null ? "" : filter.storeIds;
            statisticalHelper.initStatisticalCaliber(filter.storeSize, timeType);
        } else {
            statisticalHelper.initStatisticalCaliber(0, timeType);
        }
        // The time label is redrawn in both cases.
        statisticalHelper.setExtractionTime(timeText, timeType);
    }

    protected void addChartPoint(String label, int value) {
        // The x index is read before the label is added, so it equals the label's position: a
        // first point with value 5 becomes Entry(5, 0) with its label at index 0.
        yValues.add(new Entry(value, xValues.size()));
        xValues.add(label);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_notification) {
            startActivityForResult(new Intent(activityContext, RptFilterActivity.class), 0);
        }
        // Returning false leaves the click unconsumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the current filter and data; a result with RESULT_OK
        // is applied whatever its requestCode.
        if (resultCode == RESULT_OK && data != null) {
            applyFilter((StoreFilter) data.getSerializableExtra("rptTimeChooseEntity"));
            recyclerView.onDoInRefresh();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // A refresh reloads the figures and the first ranking page, while onLoadMore below fetches
        // only ranking pages.
        requestFigures();
        sortTask = requestSortList();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        sortTask = requestSortList();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        switch (requestCode) {
            case chartRequest:
                // Each chart reply gets fresh lists, so points from an earlier filter never mix
                // in; an empty reply clears the chart.
                xValues = new ArrayList<>();
                yValues = new ArrayList<>();
                readChart(json);
                if (xValues.size() > 0) {
                    lineChartHelper.initLineChart(chart).setData(lineChartHelper.getLineData(xValues, yValues));
                } else {
                    chart.clear();
                }
                break;
            case sortRequest:
                recyclerView.setPullLoadMoreCompleted();
                List<T> ranks = readRanks(json);
                // A missing list counts as empty, so the loading state and the empty layout still
                // update.
                if (ranks == null) {
                    ranks = new ArrayList<>();
                }
                // Page 1 goes through the one-argument addReDatas; later pages also pass pageSize.
                if (pageIndex == 1) {
                    adapter.addReDatas(ranks);
                } else {
                    adapter.addReDatas(ranks, pageSize);
                }
                emptyLayout.setNotDataLayout(adapter.blnDataBind(), true);
                break;
            default:
                showFigures(json, requestCode);
                break;
        }
    }

    @Override
    public void Error(String msg, int requestCode) {
        ToastUtils.toast(activityContext, msg);
        // Every failure shows a toast, but only a ranking failure rolls back pageIndex and ends
        // the loading state: a failed page 3 leaves pageIndex at 2, so the next load more asks for
        // page 3 again.
        if (requestCode == sortRequest) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            recyclerView.setPullLoadMoreCompleted();
            emptyLayout.setNotDataLayout(adapter.blnDataBind(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each task field holds only the latest request of its kind, so only that one is
        // cancelled.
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
