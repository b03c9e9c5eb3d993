/*
 * Shows a paged store sales report that can be searched, filtered and sorted by one of three
 * columns, and opens a store's detail screen when a row is tapped. Filter values come from saved
 * preferences at start and from the filter screen's result afterwards, the keyword comes from the
 * toolbar search box, and sort column and direction come from the three header views. Every fetch
 * goes through getStoreList, which reads the shared pageIndex field and cancels any list request
 * still pending. Replies return through requestJsonObject and Error, which replace or extend the
 * adapter's rows depending on whether pageIndex is 1, then end the pull/load indicator.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreReportAdapter;
import com.veltavel.microPos.Animation.ReportAnimationHelper;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.model.task.StoreListPage;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.network.ApiRequest;

import java.util.ArrayList;

public class RptStoreActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener, View.OnClickListener, ErrorCallback, RefreshListener {

    private PullLoadMoreRecyclerView recyclerView;
    private StoreReportAdapter adapter;
    private ImageView sellIcon;
    private TextView sellText;
    private ImageView priceIcon;
    private TextView priceText;
    private ImageView memberIcon;
    private TextView memberText;
    private ApiRequest storeRequest;
    private NoDataLayoutHelper emptyLayout;
    /**
     * Id of the sort header tapped last; it starts as the sales header, so a first tap on sales
     * flips the direction while a first tap on another header sets it to true.
     */
    private int checkedViewId;
    private StoreFilter filterEntity;
    private StatisticalCaliberHelper statisticalHelper;
    /**
     * One-based page number sent with each request: onRefresh, searches and sort changes reset it
     * to 1, onLoadMore raises it, and Error lowers it again when it is above 1.
     */
    int pageIndex = 1;

    private final int initialSortType = 1;
    private final int initialTimeType = 1;
    /**
     * Sort column code: 1 for the sales header, 2 for price, 3 for member, as onClick sets it.
     */
    int sortType = initialSortType;
    /**
     * getIsAsc turns true into "desc" and false into "asc" for the request.
     */
    boolean isAsc = true;
    /**
     * Filter values start as empty strings, so a request sent before any filter is applied still
     * carries a value for each.
     */
    String searchKeyword = "";
    String startDate = "";
    String endDate = "";
    String storeIds = "";
    int timeType = initialTimeType;

    @Override
    protected void initViews() {
        setContentView(R.layout.report_store_main);
    }

    @Override
    protected void initData() {
        initSearchToolBar();
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setLinearLayout();
        recyclerView.onDoInRefresh();

        RelativeLayout rl_store_sell = (RelativeLayout) findViewById(R.id.rl_store_sell);
        rl_store_sell.setOnClickListener(this);
        sellIcon = (ImageView) findViewById(R.id.img_report_store_sell);
        sellText = (TextView) findViewById(R.id.tv_report_store_sell);

        RelativeLayout rl_store_price = (RelativeLayout) findViewById(R.id.rl_store_price);
        rl_store_price.setOnClickListener(this);
        priceIcon = (ImageView) findViewById(R.id.img_report_storeprice);
        priceText = (TextView) findViewById(R.id.tv_report_store_price);

        RelativeLayout rl_store_member = (RelativeLayout) findViewById(R.id.rl_store_member);
        rl_store_member.setOnClickListener(this);
        memberIcon = (ImageView) findViewById(R.id.img_report_storemember);
        memberText = (TextView) findViewById(R.id.tv_report_store_member);

        emptyLayout = new NoDataLayoutHelper(this);
        emptyLayout.setNotDataLayout(true, true);
        // Seeds the header comparison in onClick with the sales header, which matches the initial
        // sortType of 1.
        checkedViewId = rl_store_sell.getId();
    }

    @Override
    protected void initListeners() {
        // restoreFilter and onActivityResult both call into this helper, so it must exist before
        // either runs.
        statisticalHelper = new StatisticalCaliberHelper(this, activityContext);

        adapter = new StoreReportAdapter(activityContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        // The bundle keys match those read in RptStoreDdtailsActivity.initViews, where "type"
        // falls back to 1 when absent.
        adapter.setOnItemClickListener(((position, entity) -> {
            StoreListPage.StoreSummary store = (StoreListPage.StoreSummary) entity;
            Bundle bundle = new Bundle();
            bundle.putString("storeId", store.storeId);
            bundle.putInt("type", timeType);
            bundle.putString("startDate", startDate);
            bundle.putString("endDate", endDate);
            openActivity(RptStoreDdtailsActivity.class, bundle);
        }));
    }

    @Override
    protected void initLogic() {
        restoreFilter();
    }

    /**
     * 恢复筛选首选项
     */
    private void restoreFilter() {
        // Gson returns null for a null or empty saved string; in that case the default filter
        // fields above stay in place.
        filterEntity = gson.fromJson(UserPrefs.getFileterData(activityContext), StoreFilter.class);
        if (filterEntity != null) {
            timeType = filterEntity.timeType;
            storeIds = filterEntity.storeIds;
            startDate = filterEntity.startTime;
            endDate = filterEntity.endTime;
            // Passes the saved store count and time type to the helper, the same call
            // onActivityResult makes after a new filter.
            statisticalHelper.initStatisticalCaliber(filterEntity.storeSize, filterEntity.timeType);
        }
    }

    /**
     * 获取是否为降序
     */
    public String getIsAsc(boolean isAsc) {
        // Maps true to "desc" and false to "asc"; with the default isAsc of true, the first
        // request asks for "desc".
        return !isAsc ? "asc" : "desc";
    }

    /**
     * 获取门店报表筛选数据
     */
    public void getStoreList(String storeIds, String keyWord, int timeType, String startDate, String endDate, int type, String isAsc) {
        // A filter without store ids sends an empty string rather than null.
        if (storeIds == null) {
            storeIds = "";
        }
        // Cancels the previous request before starting the next one, so at most one list request
        // started here is kept in storeRequest.
        if (storeRequest != null) {
            storeRequest.cancel(true);
        }
        // Request code 0 and page size 10; the page is the pageIndex field rather than a
        // parameter, so callers must set it first.
        storeRequest = ApiRequest.getStoreList(this, 0,
                storeIds, keyWord, timeType, startDate, endDate, pageIndex, 10, type, isAsc);
    }

    //初始化标题栏和搜索栏
    public void initSearchToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        setNavigationIconReisize(toolbar, R.mipmap.come_back);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        toolbar.setNavigationOnClickListener(v -> finish());
        //隐藏search  right  button
        setMenuItemVisible(toolbar.getMenu(), R.id.action_search, false);
        //设置消息toolbar item icon
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(this);
        EditText etSearch = (EditText) toolbar.findViewById(R.id.et_toolbar_search);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The keyword is captured and a fetch sent only for the search action. Other actions
            // return false so default handling still runs.
            // search pressed
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyword = v.getText().toString();
                showKeyboark();
                // A new keyword starts again from page 1, so requestJsonObject clears the old rows
                // before adding the results.
                pageIndex = 1;
                getStoreList(storeIds, searchKeyword, timeType, startDate, endDate, sortType, getIsAsc(isAsc));
                return true;
            }
            return false;
        });
    }

    /**
     * 切换软键盘
     */
    public void showKeyboark() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput with HIDE_NOT_ALWAYS flips the keyboard's state rather than always
        // hiding it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_notification:
                Intent intent = new Intent(this, RptFilterActivity.class);
                // The chosen filter comes back in onActivityResult, which does not check this
                // request code.
                startActivityForResult(intent, 0);
                break;
        }
        // Returns false whether or not the item was handled.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result applies a filter; data is read with no null check, so the filter
        // screen must return the entity under "rptTimeChooseEntity".
        if (resultCode == RESULT_OK) {
            recyclerView.onDoInRefresh();
            filterEntity = (StoreFilter) data.getSerializableExtra("rptTimeChooseEntity");
            startDate = filterEntity.startTime;
            endDate = filterEntity.endTime;
            timeType = filterEntity.timeType;
            storeIds = filterEntity.storeIds;
            statisticalHelper.initStatisticalCaliber(filterEntity.storeSize, filterEntity.timeType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_store_sell:
                sortType = 1;
                // Tapping the same header while true gives false; tapping it while false, or
                // tapping any other header, gives true. Starting from sales with true, three taps
                // on sales give false, true, false.
                isAsc = checkedViewId == v.getId() && isAsc ? !isAsc : true;
                // The active header's arrow rotates down for true and up for false.
                setImgState(isAsc, sellIcon);
                setTitleStyle(sortType);
                break;
            case R.id.rl_store_price:
                sortType = 2;
                isAsc = checkedViewId == v.getId() && isAsc ? !isAsc : true;
                setImgState(isAsc, priceIcon);
                setTitleStyle(sortType);
                break;
            case R.id.rl_store_member:
                sortType = 3;
                isAsc = checkedViewId == v.getId() && isAsc ? !isAsc : true;
                setImgState(isAsc, memberIcon);
                setTitleStyle(sortType);
                break;
        }
        // The page goes back to 1 so the reply replaces the list; checkedViewId is updated only
        // after the switch, so the comparison there saw the previous header.
        recyclerView.onDoInRefresh();
        checkedViewId = v.getId();
        pageIndex = 1;
    }

    public void setImgState(boolean isAsc, ImageView view) {
        if (isAsc) {
            view.startAnimation(ReportAnimationHelper.toRotateAnimationdown());
        } else {
            view.startAnimation(ReportAnimationHelper.toRotateAnimationup());
        }

    }

    //监听到改变title 显示
    public void setTitleStyle(int value) {
        // Highlights the chosen header's text, shows only its arrow and clears the hidden arrows'
        // animations so they lose any rotation from earlier taps. Values other than 1 to 3 change
        // nothing.
        switch (value) {
            case 1:
                sellText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.color_0b9fff));
                priceText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                memberText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                sellIcon.setVisibility(View.VISIBLE);
                priceIcon.setVisibility(View.INVISIBLE);
                memberIcon.setVisibility(View.INVISIBLE);
                priceIcon.clearAnimation();
                memberIcon.clearAnimation();
                break;
            case 2:
                sellText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                priceText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.color_0b9fff));
                memberText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                sellIcon.setVisibility(View.INVISIBLE);
                priceIcon.setVisibility(View.VISIBLE);
                memberIcon.setVisibility(View.INVISIBLE);
                sellIcon.clearAnimation();
                memberIcon.clearAnimation();
                break;
            case 3:
                sellText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                priceText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                memberText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.color_0b9fff));
                sellIcon.setVisibility(View.INVISIBLE);
                priceIcon.setVisibility(View.INVISIBLE);
                memberIcon.setVisibility(View.VISIBLE);
                sellIcon.clearAnimation();
                priceIcon.clearAnimation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any list request still pending when the screen is destroyed.
        if (storeRequest != null) {
            storeRequest.cancel(true);
        }
    }

    @Override
    public void Error(String msg, int requestCode) {
        // Undoes the increment from a failed onLoadMore, so the next load-more asks for the same
        // page again; page 1 stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        recyclerView.setPullLoadMoreCompleted();
        adapter.notifyDataSetChanged();
        // The empty-layout state is chosen from adapter.blnDataBind() in the same way as after a
        // successful reply.
        if (adapter.blnDataBind()) {
            emptyLayout.setNotDataLayout(true, true);
        } else {
            emptyLayout.setNotDataLayout(false, true);
        }
        ToastUtils.toast(activityContext, msg);
    }

    @Override
    public void requestJsonObject(String jsonObj, int requestCode) {
        StoreListPage storelPage = gson.fromJson(jsonObj, StoreListPage.class);
        // A null parse result only stops the indicator, leaving the rows and the page number as
        // they were.
        if (storelPage == null) {
            recyclerView.setPullLoadMoreCompleted();
            return;
        }
        ArrayList<StoreListPage.StoreSummary> listStores = storelPage.data;
        // Page 1 means a refresh, search or sort, so old rows are cleared even when the new page
        // turns out empty.
        if (pageIndex == 1) {
            if (adapter.getListData() != null) {
                adapter.getListData().clear();
                adapter.notifyDataSetChanged();
            }
        }
        if (listStores != null && listStores.size() > 0) {
            if (pageIndex == 1) {
                adapter.addReDatas(listStores);
            }else {
                // Later pages are appended along with the page size of 10 that getStoreList
                // requests.
                adapter.addReDatas(listStores, 10);
            }
        }
        if (adapter.blnDataBind()) {
            emptyLayout.setNotDataLayout(true, true);
        } else {
            emptyLayout.setNotDataLayout(false, true);
        }
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so getStoreList sends the next page; Error rolls it back on
        // failure.
        pageIndex++;
        getStoreList(storeIds, searchKeyword, timeType, startDate, endDate, sortType, getIsAsc(isAsc));
    }

    @Override
    public void onRefresh() {
        // A refresh always starts from page 1 with the current keyword, filter and sort.
        pageIndex = 1;
        getStoreList(storeIds, searchKeyword, timeType, startDate, endDate, sortType, getIsAsc(isAsc));
    }
}
