/*
 * Shows the customers who were issued cards within a chosen time window, with their total count,
 * in a list that supports pull-to-refresh and load-more paging. A refresh goes through
 * autoRefresh, which leads to onRefreshBegin. That resets the page to the first page and calls
 * getCustomerList, while onLoadMore advances the page before calling it. Each response lands in
 * requestJsonObject, which replaces or appends rows, switches the empty view and updates the
 * count. Error rolls the page back. Confirming the time dialog stores timeType, startTime and
 * endTime, which every later request reads, and then starts a new refresh.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.RecruitAdapter;
import com.veltavel.microPos.PullRecyClerView.LoadMoreRecyclerView;
import com.veltavel.microPos.PullRecyClerView.MaterialHeaderHelper;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.MyPtrFrameLayout;
import com.veltavel.microPos.Widget.dialog.FilterDialog;
import com.veltavel.microPos.model2.CustomerCountResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.LoadMoreListener;
import com.veltavel.microPos.callback.ScrollListener;
import com.veltavel.microPos.network.ApiRequest;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 发卡用户以及数量
 */
public class StoreVipRecruitActivity extends BaseActivity implements ErrorCallback, LoadMoreListener, ScrollListener, PtrHandler {
    private TextView timeFilterView;//时间筛选
    private TextView vipCountView;//会员总数
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private NoDataLayoutHelper emptyViewHelper;
    private RecruitAdapter vipAdapter;
    MyPtrFrameLayout refreshLayout;

    FilterDialog timeDialog;
    private final int firstPageIndex = 1;//开始页
    private int currentPage = 1;//当前页
    private final int pageSize = 20;//pageSize
    @Override
    public void Error(String str, int requestCode) {

        // Both the refresh header and the load-more footer are completed, because the failure
        // could come from either kind of request.
        refreshLayout.refreshComplete();
        loadMoreRecyclerView.setPullLoadMoreCompleted();
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again;
        // for example, a failed request for page 3 leaves currentPage at 2. The first page is
        // never decremented below 1.
        if (currentPage > firstPageIndex) {
            currentPage--;
        }
        ToastUtils.toast(activityContext, str);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.storevip_recruit_layout);
    }

    @Override
    protected void initData() {
        bindClickListeners();
        timeFilterView = (TextView) findViewById(R.id.tv_fileter_time);
        timeFilterView.setText("今天");
        vipCountView = (TextView) findViewById(R.id.tv_sendvip_count);
        // The count shows 0 until the first response supplies data.customerCount.
        vipCountView.setText(getFormatData(R.string.storesend_vip_count, 0));
        loadMoreRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.loadmorerecyclerview);
        loadMoreRecyclerView.setLinearLayout();

        emptyViewHelper = new NoDataLayoutHelper(this);
        emptyViewHelper.setNotDataLayout(false, false);
        loadMoreRecyclerView.setOnLoadMoreListener(this);
        vipAdapter = new RecruitAdapter(this);
        loadMoreRecyclerView.setAdapter(vipAdapter);
        refreshLayout = (MyPtrFrameLayout) findViewById(R.id.ptr_frame);
        // set marterial style header
        MaterialHeaderHelper.setMaterialHeader(this, refreshLayout).setPtrHandler(this);
        getCustomerListRefrush();
        loadMoreRecyclerView.setFirstVisibleItemListener(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

        // Pulling is always allowed here; whether the layout can be pulled at all is switched in
        // onFirstVisbleItem instead.
        return true;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initLogic() {

    }

    private void bindClickListeners() {
        ((RelativeLayout) findViewById(R.id.rl_toolbar_goback)).setOnClickListener(v -> finish());
        ((RelativeLayout) findViewById(R.id.rl_recurlt_filter)).setOnClickListener(v -> {
            // The dialog is built once and reused, so it keeps its last selection between
            // openings.
            if (timeDialog == null) {
                timeDialog = new FilterDialog(activityContext);
            }
            timeDialog.showDialog();
            // The listener is set again on every opening and replaces the previous one.
            timeDialog.setOnStatusClickListener(new FilterDialog.OnStatusClickListener() {
                @Override
                public void Leftlick() {
                    timeDialog.disDialog();
                }

                @Override
                public void Rightlick() {
                    // The preset ranges clear any custom start and end strings, so a request never
                    // mixes a preset type with old custom dates.
                    if (timeDialog.getTimeType() == FilterDialog.TIMETYPE_ONE) {
                        timeFilterView.setText("今天");
                        timeType = FilterDialog.TIMETYPE_ONE;
                        startTime = "";
                        endTime = "";
                    } else if (timeDialog.getTimeType() == FilterDialog.TIMETYPE_TWO) {
                        timeFilterView.setText("7天");
                        timeType = FilterDialog.TIMETYPE_TWO;
                        startTime = "";
                        endTime = "";
                    } else if (timeDialog.getTimeType() == FilterDialog.TIMETYPE_THREE) {
                        timeFilterView.setText("30天");
                        timeType = FilterDialog.TIMETYPE_THREE;
                        startTime = "";
                        endTime = "";
                    } else if (timeDialog.getTimeType() == FilterDialog.TIMETYPE_FOUR) {
                        // 自定义时间段需同时选择起止时间
                        if (timeDialog.getStartTime().equals("") || timeDialog.getEndTime().equals("")) {
                            ToastUtils.toast(activityContext, "请选择正确的起止时间段");
                            return;
                        }
                        timeType = FilterDialog.TIMETYPE_FOUR;
                        startTime = timeDialog.getStartTime();
                        endTime = timeDialog.getEndTime();
                        timeFilterView.setText(timeDialog.getStartTime() + " 至 " + timeDialog.getEndTime());
                    }
                    timeDialog.disDialog();
                    // Only a confirmed selection reaches this point; it closes the dialog and
                    // reloads from the first page with the new filter.
                    getCustomerListRefrush();
                }
            });
        });

    }

    /**
     * These three fields hold the active filter that getCustomerList sends. The default is the
     * preset type with empty custom dates, which matches the "今天" label set in initData.
     */
    private int timeType = FilterDialog.TIMETYPE_ONE;
    private String startTime = "";
    private String endTime = "";

    public void getCustomerList() {
        // Each request sends the current filter, currentPage and a page size of 20.
        ApiRequest.getSendCardCustomerList(this, 1, timeType, startTime, endTime, currentPage, pageSize);
    }

    public void getCustomerListRefrush() {
        // Posting with no delay defers autoRefresh until the current message has finished.
        // autoRefresh shows the header and calls onRefreshBegin.
        refreshLayout.postDelayed(() -> refreshLayout.autoRefresh(), 0L);
    }

    @Override
    public void onFirstVisbleItem(int firstVisibleItem, int visibleItemCount) {
        // Pull-to-refresh is enabled only while the first row is at the top, so the header does
        // not take over scrolls in the middle of the list.
        if (firstVisibleItem == 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Closes any refresh that is still showing, then advances the page; for example, from 1 to
        // 2.
        refreshLayout.refreshComplete();
        currentPage++;
        getCustomerList();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Clears any pending load-more state before restarting from the first page.
        loadMoreRecyclerView.setPullLoadMoreCompleted();
        currentPage = firstPageIndex;
        getCustomerList();

    }

    @Override
    public void requestJsonObject(String str, int requestCode) {
        refreshLayout.refreshComplete();
        CustomerCountResponse customerCountResponse = gson.fromJson(str, CustomerCountResponse.class);
        if (customerCountResponse != null) {
            CustomerCountResponse.CustomerCount data = customerCountResponse.data;
            if (data != null) {
                List<CustomerCountResponse.CustomerCount.CustomerBrief> customerList = data.customerList;
                // On the first page the old rows are cleared and the list is notified, so it
                // empties even when the new page has no rows.
                if (currentPage == firstPageIndex) {
                    if (vipAdapter.getListData() != null) {
                        vipAdapter.getListData().clear();
                        vipAdapter.notifyDataSetChanged();
                    }
                }
                if (null != customerList && customerList.size() > 0) {
                    if (currentPage == firstPageIndex) {
                        vipAdapter.addReDatas(customerList);
                    } else {
                        // Later pages are appended through the two-argument overload.
                        vipAdapter.addReDatas(customerList, 10);
                    }
                }
                // The adapter's blnDataBind result chooses which state the no-data layout is put
                // into.
                if (vipAdapter.blnDataBind()) {
                    emptyViewHelper.setNotDataLayout(true, true);
                } else {
                    emptyViewHelper.setNotDataLayout(false, true);
                }
                loadMoreRecyclerView.setPullLoadMoreCompleted();
                // The total comes from the server's customerCount, not from the number of rows
                // loaded so far.
                vipCountView.setText(getFormatData(R.string.storesend_vip_count, data.customerCount));
            }
        }

    }

    @Override
    public void setTheme() {
        // The flag is set before the theme is applied and before the base class runs.
        is_white_font_stutar = false;
        setTheme(R.style.AppTheme_DisSetting);
        super.setTheme();
    }
}
