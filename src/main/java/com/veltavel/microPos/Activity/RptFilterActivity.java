/*
 * Lets the user pick a report time range and a set of stores, then saves the choice and returns it
 * to the screen that opened this one. initLogic starts from the intent extra or the saved JSON.
 * The store list is paged from the server through getStoreList and requestJsonObject.
 * StoreFilterAdapter reports ticked stores back through onFilterCount. allChosen, checkedIds,
 * restoreIds and totalStores are shared by the click handlers, the list callbacks and setAllStyle,
 * which redraws the store count from them. confirm checks the state, marks it with successState 1,
 * saves it and returns it as the result before finishing.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreFilterAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.AppConstants;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.XListView;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.FilterCountCallback;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.model.task.StoreRankingPage;
import com.veltavel.microPos.network.ApiRequest;

import java.util.ArrayList;

/**
 * 报表筛选：统计时间（今天、近7天、近30天、自定义）和统计门店（全部或勾选）。
 * 确定后把 StoreFilter 存入 RPTTIMECHOOSEENTITY，并以 "rptTimeChooseEntity" 返回给打开者。
 */
public class RptFilterActivity extends BaseActivity implements ErrorCallback, FilterCountCallback,
        XListView.XListViewListener {

    /**
     * Request code passed to getStoreQueryList; requestJsonObject and Error ignore it, because
     * getStoreList is the only request this screen makes.
     */
    private final int storeListRequest = 1;
    /**
     * Rows per page; with totalRows 25 the list is filled by pages 1, 2 and 3.
     */
    private final int pageSize = 10;

    private TextView todayText;
    private TextView sevenText;
    private TextView thirtyText;
    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    private TextView startText;
    private TextView endText;
    private TextView allText;
    private ImageView allImage;
    private TextView countText;
    private EditText searchEdit;
    private XListView listView;
    private StoreFilterAdapter adapter;
    private ApiRequest storeRequest;

    /**
     * Starts at today; initLogic may replace it with the time type of a passed or saved filter.
     */
    private int timeType = AppConstants.TIMETYPE_ONE;
    private boolean allChosen = true;
    /** 全部门店数，取自不带关键字的门店列表 **/
    private int totalStores;
    /**
     * One-based page number: reloadFilter resets it to 1, onLoadMore raises it and Error lowers it
     * again when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Trimmed search text; empty means the unfiltered list, which is the only reply allowed to
     * update totalStores.
     */
    private String keyword = "";
    /** 列表重新加载后要恢复的勾选门店，逗号分隔 **/
    private String restoreIds = "";
    /** 适配器里的勾选门店 id **/
    private ArrayList<Integer> checkedIds;

    @Override
    protected void initViews() {
        setContentView(R.layout.rpt_filter_activity);
    }

    @Override
    protected void initData() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.report_filter_title));

        todayText = (TextView) findViewById(R.id.tv_rpt_filter_today);
        sevenText = (TextView) findViewById(R.id.tv_rpt_filter_seven);
        thirtyText = (TextView) findViewById(R.id.tv_rpt_filter_thirty);
        startLayout = (RelativeLayout) findViewById(R.id.rl_rpt_filter_start);
        endLayout = (RelativeLayout) findViewById(R.id.rl_rpt_filter_end);
        startText = (TextView) findViewById(R.id.tv_rpt_filter_start);
        endText = (TextView) findViewById(R.id.tv_rpt_filter_end);
        allText = (TextView) findViewById(R.id.tv_rpt_filter_all);
        allImage = (ImageView) findViewById(R.id.img_rpt_filter_all);
        countText = (TextView) findViewById(R.id.tv_rpt_filter_count);
        searchEdit = (EditText) findViewById(R.id.et_rpt_filter_search);

        listView = (XListView) findViewById(R.id.lv_rpt_filter_store);
        // Pull to refresh stays off; requestJsonObject turns load more on only while rows remain
        // on the server.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void initAdapter() {
        adapter = new StoreFilterAdapter(activityContext, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // One listener is set on every clickable view, and handleClick tells them apart by view
        // id.
        View.OnClickListener clickListener = RptFilterActivityClickListener.create(this);
        todayText.setOnClickListener(clickListener);
        sevenText.setOnClickListener(clickListener);
        thirtyText.setOnClickListener(clickListener);
        startLayout.setOnClickListener(clickListener);
        endLayout.setOnClickListener(clickListener);
        findViewById(R.id.rl_rpt_filter_all).setOnClickListener(clickListener);
        findViewById(R.id.tv_rpt_filter_confirm).setOnClickListener(clickListener);
        // Searching starts from the keyboard's search action, not on each keystroke.
        searchEdit.setOnEditorActionListener(RptFilterActivityEditorActionListener.create(this));
        listView.setXListViewListener(this);
    }

    @Override
    protected void initLogic() {
        // 打开者可带上当前筛选，否则用保存的筛选
        StoreFilter filter = (StoreFilter) getIntent().getSerializableExtra("rptTimeChooseEntity");
        // With no extra from the opener, the filter last stored by confirm is used; with neither,
        // the field defaults stay.
        if (filter == null) {
            filter = gson.fromJson(UserPrefs.getFileterData(activityContext), StoreFilter.class);
        }
        if (filter != null) {
            // A time type of 0 is treated as today.
            timeType = filter.timeType == 0 ? AppConstants.TIMETYPE_ONE : filter.timeType;
            // Saved dates are shown only for the custom range; for the preset types the date
            // fields stay blank.
            if (timeType == AppConstants.TIMETYPE_FOUR) {
                startText.setText(filter.startTime);
                endText.setText(filter.endTime);
            }
            // An empty storeIds also counts as all stores, which matches how confirm writes the
            // all-stores case.
            allChosen = filter.chooseAll || TextUtils.isEmpty(filter.storeIds);
            // restoreIds is held until the first page arrives, when requestJsonObject ticks these
            // ids in the adapter.
            restoreIds = allChosen ? "" : filter.storeIds;
            // The saved storeSize is a total only when all stores were chosen; otherwise the total
            // stays 0 until an unfiltered page reports totalRows.
            totalStores = allChosen ? filter.storeSize : 0;
        }
        setTimeStyle();
        setAllStyle();
        // View.post queues the runnable, so it runs after onCreate has finished the whole init
        // chain.
        listView.post(RptFilterActivityRunnable.create(this));
    }

    /**
     * 时间、全部门店、确定的点击
     */
    static void handleClick(RptFilterActivity activity, View v) {
        switch (v.getId()) {
            case R.id.tv_rpt_filter_today:
                activity.chooseTimeType(AppConstants.TIMETYPE_ONE);
                break;
            case R.id.tv_rpt_filter_seven:
                activity.chooseTimeType(AppConstants.TIMETYPE_TWO);
                break;
            case R.id.tv_rpt_filter_thirty:
                activity.chooseTimeType(AppConstants.TIMETYPE_THREE);
                break;
            case R.id.rl_rpt_filter_start:
                activity.chooseTimeType(AppConstants.TIMETYPE_FOUR);
                // chooseTimeType has already set the custom type, for which setTimeStyle leaves
                // the range backgrounds alone, so the highlight set here stays.
                activity.startLayout.setBackgroundResource(R.drawable.report_filter_bg_time);
                DateUtils.chooseDisTime(activity.startText, activity, activity.startLayout, 1);
                break;
            case R.id.rl_rpt_filter_end:
                activity.chooseTimeType(AppConstants.TIMETYPE_FOUR);
                activity.endLayout.setBackgroundResource(R.drawable.report_filter_bg_time);
                DateUtils.chooseDisTime(activity.endText, activity, activity.endLayout, 2);
                break;
            case R.id.rl_rpt_filter_all:
                // Turning all stores off also empties the adapter's choice array before the list
                // is redrawn; turning it on tells the adapter to choose all.
                activity.allChosen = !activity.allChosen;
                activity.adapter.setchooseAll(activity.allChosen);
                if (!activity.allChosen) {
                    activity.adapter.cleanChooseArray();
                }
                activity.adapter.notifyDataSetChanged();
                activity.setAllStyle();
                break;
            case R.id.tv_rpt_filter_confirm:
                activity.confirm();
                break;
        }
    }

    /**
     * 搜索门店
     */
    static boolean handleEditorAction(RptFilterActivity activity, TextView view, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for other actions leaves them to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.keyword = view.getText().toString().trim();
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            reloadFilter(activity);
            return true;
        }
        return false;
    }

    /**
     * 从第一页重新加载门店列表
     */
    static void reloadFilter(RptFilterActivity activity) {
        // Back to page 1, so requestJsonObject replaces the list instead of appending to it; the
        // dialog shown here is dismissed by requestJsonObject or Error.
        activity.pageIndex = 1;
        activity.baseDialog.show();
        activity.getStoreList();
    }

    private void getStoreList() {
        // The request is kept so onDestroy can cancel it.
        storeRequest = ApiRequest.getStoreQueryList(this, storeListRequest, pageIndex, pageSize, keyword);
    }

    private void chooseTimeType(int type) {
        timeType = type;
        // For the preset types the custom dates are cleared, so switching back to custom starts
        // with empty fields.
        if (type != AppConstants.TIMETYPE_FOUR) {
            startText.setText("");
            endText.setText("");
        }
        setTimeStyle();
    }

    /**
     * Colours the preset that matches timeType; any preset also resets both range backgrounds to
     * normal, while the custom type keeps the backgrounds last set.
     */
    private void setTimeStyle() {
        int checked = ResourceStringUtils.getColorResources(activityContext, R.color.color_0b9fff);
        int normal = ResourceStringUtils.getColorResources(activityContext, R.color.text_color_333333);
        todayText.setTextColor(timeType == AppConstants.TIMETYPE_ONE ? checked : normal);
        sevenText.setTextColor(timeType == AppConstants.TIMETYPE_TWO ? checked : normal);
        thirtyText.setTextColor(timeType == AppConstants.TIMETYPE_THREE ? checked : normal);
        if (timeType != AppConstants.TIMETYPE_FOUR) {
            startLayout.setBackgroundResource(R.drawable.report_filter_textview_left_normal);
            endLayout.setBackgroundResource(R.drawable.report_filter_textview_right_normal);
        }
    }

    private void setAllStyle() {
        if (allChosen) {
            allText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.color_0b9fff));
            allImage.setBackgroundResource(R.mipmap.check_box);
            // With all stores chosen, the count is the server total, not the number of ticked
            // rows.
            countText.setText(getFormatData(R.string.rpt_filter_count, totalStores));
        } else {
            allText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_333333));
            allImage.setBackgroundResource(R.mipmap.choose_normal);
            // checkedIds stays null until the adapter first calls onFilterCount, and the count
            // shows 0 until then.
            countText.setText(getFormatData(R.string.rpt_filter_count, checkedIds == null ? 0 : checkedIds.size()));
        }
    }

    private void confirm() {
        StoreFilter filter = new StoreFilter();
        filter.timeType = timeType;
        // The dates default to empty, so a preset type never carries custom dates.
        filter.startTime = "";
        filter.endTime = "";
        if (timeType == AppConstants.TIMETYPE_FOUR) {
            filter.startTime = startText.getText().toString();
            filter.endTime = endText.getText().toString();
            // A custom range needs both ends; on failure the screen stays open and nothing is
            // saved.
            if (TextUtils.isEmpty(filter.startTime) || TextUtils.isEmpty(filter.endTime)) {
                ToastUtils.toast(activityContext, R.string.rpt_filter_choose_time);
                return;
            }
            // A positive compareTime result for start against end rejects the range with
            // rpt_filter_time_error.
            if (DateUtils.compareTime(filter.startTime, filter.endTime) > 0) {
                ToastUtils.toast(activityContext, R.string.rpt_filter_time_error);
                return;
            }
        }
        filter.chooseAll = allChosen;
        if (allChosen) {
            // 空的 storeIds 表示全部门店
            filter.storeIds = "";
            filter.storeSize = totalStores;
        } else {
            // Specific stores with none ticked are refused, because an empty storeIds would
            // otherwise read as all stores when loaded again.
            if (checkedIds == null || checkedIds.isEmpty()) {
                ToastUtils.toast(activityContext, R.string.rpt_filter_choose_store);
                return;
            }
            // Ids are joined with commas, so [3, 7, 12] becomes "3,7,12" with storeSize 3.
            filter.storeIds = TextUtils.join(",", checkedIds);
            filter.storeSize = checkedIds.size();
        }
        // successState 1 marks the filter as confirmed; RptStatisticsActivity.applyFilter ignores
        // a saved filter without it.
        filter.successState = 1;
        // Saved before the result is set, so the next open of this screen or of a statistics page
        // starts from this filter.
        UserPrefs.setFileterData(activityContext, gson.toJson(filter));

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The key matches the extra read in initLogic and in
        // RptStatisticsActivity.onActivityResult.
        bundle.putSerializable("rptTimeChooseEntity", filter);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFilterCount(ArrayList<Integer> filteCount, int position) {
        // The adapter's list of ticked ids becomes the screen's selection.
        checkedIds = filteCount;
        // 1 是点了某个门店，这时适配器已取消全选
        if (position == 1) {
            allChosen = false;
        }
        setAllStyle();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        // The dialog and the load-more footer are closed before parsing, so an empty or null reply
        // still ends the loading state.
        baseDialog.dismiss();
        listView.stopLoadMore();
        StoreRankingPage page = gson.fromJson(json, StoreRankingPage.class);
        if (page == null || page.data == null) {
            return;
        }
        // A keyword search returns only the matching stores, so only an unfiltered reply may set
        // the all-stores total.
        if (TextUtils.isEmpty(keyword)) {
            totalStores = page.totalRows;
        }
        // On page 1 the current ticks are copied into restoreIds before setListStore drops them,
        // then put back; if nothing was ticked yet, restoreIds keeps the value from initLogic.
        if (pageIndex == 1) {
            if (checkedIds != null) {
                restoreIds = TextUtils.join(",", checkedIds);
            }
            // setListStore 会清空勾选，之后再恢复
            adapter.setListStore(page.data);
            // In all-stores mode the adapter is told to choose all instead of restoring single
            // ids.
            if (allChosen) {
                adapter.setchooseAll(true);
            } else {
                StoreFilter chosen = new StoreFilter();
                chosen.storeIds = restoreIds;
                adapter.setListStoreIntent(chosen);
            }
        } else {
            // Later pages are appended to the adapter's list in place.
            adapter.getListStore().addAll(page.data);
        }
        adapter.notifyDataSetChanged();
        // Load more stays on while rows remain: with totalRows 25, the 10 rows after page 1 keep
        // it on and the 25 rows after page 3 switch it off.
        listView.setPullLoadEnable(adapter.getCount() < page.totalRows);
        setAllStyle();
    }

    @Override
    public void Error(String msg, int requestCode) {
        baseDialog.dismiss();
        listView.stopLoadMore();
        // A failed later page rolls pageIndex back, so the next load more asks for the same page
        // again; page 1 stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.toast(activityContext, msg);
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 with the current keyword.
        reloadFilter(this);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and Error lowers it again if this page fails.
        pageIndex++;
        getStoreList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last store request, if one was made.
        if (storeRequest != null) {
            storeRequest.cancel(true);
        }
    }
}
