/*
 * Lists in-progress and ended tasks in two XListViews that a radio group switches between,
 * filtered by the time range and stores chosen in a filter. applyFilter copies a filter into the
 * query fields; the filter comes from preferences at start or from RptFilterActivity later.
 * loadAll then requests page 1 of both lists. Each request uses its task state as request code,
 * and requestJsonObject and Error use it to pick the list, page counter and adapter to update.
 * Page counters are reset on refresh, raised before a load-more request and lowered again if that
 * request fails.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.ReportTaskAdapter;
import com.veltavel.microPos.Adapter.TaskReportAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.XListView;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.model.task.TaskListPage;
import com.veltavel.microPos.model.task.TaskListPage.TaskListData.TaskListItem;
import com.veltavel.microPos.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务统计：进行中和已结束的任务，点任务打开 RptTaskDetailsActivity
 */
public class RptTaskStatisticsActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener,
        RadioGroup.OnCheckedChangeListener, ErrorCallback {

    // 请求类型，也是任务状态：1 进行中，2 已结束
    private final int stateUnderway = 1;
    /**
     * requestJsonObject and Error switch on these codes, so the request code and the state
     * argument must stay equal.
     */
    private final int stateFinished = 2;
    // 全部任务类型
    private final int taskTypeAll = 0;
    /**
     * With 10 rows per page and totalRows 25, load more stays enabled after pages 1 and 2 (10 and
     * 20 rows) and turns off once page 3 brings the list to 25.
     */
    private final int pageSize = 10;

    private XListView underwayListView;
    private XListView finishedListView;
    private ReportTaskAdapter underwayAdapter;
    private TaskReportAdapter finishedAdapter;
    private NoDataLayoutHelper emptyLayout;
    private StatisticalCaliberHelper statisticalHelper;
    private TextView timeText;
    private ApiRequest underwayTask;
    private ApiRequest finishedTask;

    /**
     * Holds the rows from all pages loaded so far; it is cleared only when a page-1 response
     * arrives, so a failed refresh keeps the old rows.
     */
    private List<TaskListItem> underwayList = new ArrayList<>();
    private List<TaskListItem> finishedList = new ArrayList<>();
    private int underwayPage = 1;
    private int finishedPage = 1;
    /**
     * Decides which list's emptiness drives the shared empty layout.
     */
    private boolean showUnderway = true;

    /**
     * Query fields sent with every request; these defaults apply until a confirmed filter
     * overwrites them.
     */
    int timeType = 1;
    String startDate = "";
    String endDate = "";
    String storeIds = "";

    @Override
    protected void initViews() {
        setContentView(R.layout.rpt_task_statistics_activity);
    }

    @Override
    protected void initData() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.report_card_task));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(this);

        timeText = (TextView) findViewById(R.id.tv_today_time);
        underwayListView = (XListView) findViewById(R.id.lv_rpt_task_underway);
        finishedListView = (XListView) findViewById(R.id.lv_rpt_task_finished);
        // Load more stays off until a response shows fewer rows loaded than totalRows.
        underwayListView.setPullLoadEnable(false);
        finishedListView.setPullLoadEnable(false);
        emptyLayout = new NoDataLayoutHelper(this);
    }

    @Override
    protected void initAdapter() {
        underwayAdapter = new ReportTaskAdapter(activityContext);
        underwayListView.setAdapter(underwayAdapter);
        finishedAdapter = new TaskReportAdapter(activityContext);
        finishedListView.setAdapter(finishedAdapter);
    }

    @Override
    protected void initListeners() {
        // applyFilter calls this helper, so it must exist before initLogic runs.
        statisticalHelper = new StatisticalCaliberHelper(this, activityContext);
        ((RadioGroup) findViewById(R.id.rg_rpt_task)).setOnCheckedChangeListener(this);
        underwayListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                underwayPage = 1;
                getTaskList(stateUnderway);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request is sent; Error lowers it again if the
                // request fails.
                underwayPage++;
                getTaskList(stateUnderway);
            }
        });
        finishedListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                finishedPage = 1;
                getTaskList(stateFinished);
            }

            @Override
            public void onLoadMore() {
                finishedPage++;
                getTaskList(stateFinished);
            }
        });
    }

    @Override
    protected void initLogic() {
        // If parsing yields null, applyFilter falls back to the defaults.
        applyFilter(gson.fromJson(UserPrefs.getFileterData(activityContext), StoreFilter.class));
        loadAll();
    }

    /**
     * 只用确定过的筛选（successState 为 1），否则按今天、全部门店统计
     */
    private void applyFilter(StoreFilter filter) {
        // For any other successState the current query fields are kept and only the store count
        // passed on is 0, so a filter confirmed earlier still applies to the requests.
        if (filter != null && filter.successState == 1) {
            timeType = filter.timeType;
            startDate = filter.startTime == null ? "" : filter.startTime;
            endDate = filter.endTime == null ? "" : filter.endTime;
            storeIds = filter.storeIds == null ? "" : filter.storeIds;
            statisticalHelper.initStatisticalCaliber(filter.storeSize, timeType);
        } else {
            statisticalHelper.initStatisticalCaliber(0, timeType);
        }
        // Runs on both branches so the time label always matches timeType.
        statisticalHelper.setExtractionTime(timeText, timeType);
    }

    private void loadAll() {
        // One dialog covers both requests, and the first callback to arrive dismisses it.
        baseDialog.show();
        underwayPage = 1;
        finishedPage = 1;
        getTaskList(stateUnderway);
        getTaskList(stateFinished);
    }

    private void getTaskList(int state) {
        // The state picks which page counter is sent and which handle keeps the request for
        // cancelling.
        if (state == stateUnderway) {
            underwayTask = ApiRequest.getRpTaskData(this, stateUnderway, taskTypeAll, stateUnderway, timeType,
                    startDate, endDate, underwayPage, pageSize, storeIds);
        } else {
            finishedTask = ApiRequest.getRpTaskData(this, stateFinished, taskTypeAll, stateFinished, timeType,
                    startDate, endDate, finishedPage, pageSize, storeIds);
        }
    }

    private void showEmptyLayout() {
        // Only the visible tab counts, so the hidden list may be empty without the empty layout
        // showing.
        boolean empty = showUnderway ? underwayList.isEmpty() : finishedList.isEmpty();
        emptyLayout.setNotDataLayout(empty, true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the underway button shows the ended list.
        showUnderway = checkedId == R.id.rb_rpt_task_underway;
        underwayListView.setVisibility(showUnderway ? View.VISIBLE : View.GONE);
        finishedListView.setVisibility(showUnderway ? View.GONE : View.VISIBLE);
        showEmptyLayout();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_notification) {
            // Request code 0 is not checked on return; any RESULT_OK with data applies the
            // returned filter.
            startActivityForResult(new Intent(activityContext, RptFilterActivity.class), 0);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // The filter arrives as a Serializable under "rptTimeChooseEntity", and both lists
            // restart from page 1.
            applyFilter((StoreFilter) data.getSerializableExtra("rptTimeChooseEntity"));
            loadAll();
        }
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        baseDialog.dismiss();
        TaskListPage page = gson.fromJson(json, TaskListPage.class);
        // A missing page, data or taskList counts as no rows and totalRows 0, which also turns
        // load more off.
        List<TaskListItem> tasks = new ArrayList<>();
        int totalRows = 0;
        if (page != null && page.data != null) {
            totalRows = page.data.totalRows;
            if (page.data.taskList != null) {
                tasks = page.data.taskList;
            }
        }
        switch (requestCode) {
            case stateUnderway:
                underwayListView.stopRefresh();
                underwayListView.stopLoadMore();
                // Page 1 replaces the rows and later pages append to them, e.g. page 2 adds rows
                // 11 to 20.
                if (underwayPage == 1) {
                    underwayList.clear();
                }
                underwayList.addAll(tasks);
                underwayAdapter.setUnderwayTaskList(underwayList);
                underwayAdapter.notifyDataSetChanged();
                underwayListView.setPullLoadEnable(underwayList.size() < totalRows);
                break;
            case stateFinished:
                finishedListView.stopRefresh();
                finishedListView.stopLoadMore();
                if (finishedPage == 1) {
                    finishedList.clear();
                }
                finishedList.addAll(tasks);
                finishedAdapter.setcompleteTaskList(finishedList);
                finishedAdapter.notifyDataSetChanged();
                finishedListView.setPullLoadEnable(finishedList.size() < totalRows);
                break;
        }
        showEmptyLayout();
    }

    @Override
    public void Error(String msg, int requestCode) {
        baseDialog.dismiss();
        ToastUtils.toast(activityContext, msg);
        // Any code other than stateUnderway is handled as the ended list.
        XListView listView = requestCode == stateUnderway ? underwayListView : finishedListView;
        // After a rollback the next load more asks for the same page again: if page 3 fails, the
        // counter returns to 2 and the retry requests 3. Page 1 is never lowered.
        if (requestCode == stateUnderway && underwayPage > 1) {
            underwayPage--;
        } else if (requestCode == stateFinished && finishedPage > 1) {
            finishedPage--;
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        showEmptyLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both handles are cancelled, for whichever requests were started.
        if (underwayTask != null) {
            underwayTask.cancel(true);
        }
        if (finishedTask != null) {
            finishedTask.cancel(true);
        }
    }
}
