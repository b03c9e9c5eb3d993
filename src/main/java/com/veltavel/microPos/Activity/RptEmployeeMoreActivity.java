/*
 * Shows a paged ranking of employee sales, with either the cashier or the sales-guide list picked
 * by the "tag" intent extra, and the time range and stores read from the "rptTimeChooseEntity"
 * extra. Pull-to-refresh resets pageIndex to the first page, and load-more increments it. Both
 * call initNetWork, which sends the request for the current page. The answer arrives in
 * requestJsonObject, which hands the rows to the adapter. Error ends the loading indicator, undoes
 * the page increment and shows the no-data layout.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.RankingAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model.task.EmployeeRankingPage;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.network.ApiRequest;

import java.util.List;

/**
 * 收银员报表更多页面
 */
public class RptEmployeeMoreActivity extends BaseActivity implements ErrorCallback, RefreshListener {
    private PullLoadMoreRecyclerView recyclerView;
    private RankingAdapter           adapter;
    private StoreFilter              filterEntity;
    private NoDataLayoutHelper       notDataHelper;
    /**
     * Expected values of the "tag" extra. Any other value leaves the title unset, and initNetWork
     * sends no request.
     */
    private final int employeeSaleTag = 1;//收银员销售额
    private final int makerSaleTag    = 2;//导购员销售额
    private int reportType = 0;//报表类型
    /**
     * The first page number. initNetWork also uses this value, 1, as the default timeType when no
     * filter was passed.
     */
    private final int firstPage       = 1;//刷选数据类型
    //网络请求数据
    private final int requestCodeSale = 3;//获取收银员、导购人排行数据
    /**
     * Stays one past the last page that loaded. Load-more raises it before the request, and Error
     * lowers it again on failure.
     */
    private int       pageIndex       = 1;//当前请求页码数
    private final int pageSize        = 20;

    private void loadFilterData() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            filterEntity = (StoreFilter) bd.getSerializable("rptTimeChooseEntity");
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            reportType = bd.getInt("tag", 0);
            if (reportType == employeeSaleTag) {
                setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.employee_crunchies));
            } else if (reportType == makerSaleTag) {
                setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.employee_maker_crunchies));
            }
        }
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    public void Error(String data, int requestCode) {
        recyclerView.setPullLoadMoreCompleted();
        // Rolls back the page that failed, so the next load-more asks for it again. For example,
        // if page 3 fails, pageIndex returns to 2 and the next load-more asks for 3. A failed
        // first page stays at 1.
        if (pageIndex > firstPage) pageIndex--;
        // Only this exact message string gets the toast and true as the second flag. Any other
        // message passes false.
        if (data.equals("Network error")) {
            notDataHelper.setNotDataLayout(true, true);
            ToastUtils.toast(this, R.string.network_connection_exception);
        } else {
            notDataHelper.setNotDataLayout(true, false);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.rpt_employeemore_activity);
    }

    @Override
    protected void initData() {
        loadFilterData();
        TextView tvValues = (TextView) findViewById(R.id.tv_store_rankName);
        if (tvValues != null) {
            tvValues.setText(ResourceStringUtils.getStringResources(activityContext, R.string.employee_name));
        }
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        // Runs before the adapter and listener are set in initListeners, so any callback this
        // triggers depends on the order in which the base activity calls these methods.
        recyclerView.onDoInRefresh();
        setupToolbar();
    }

    @Override
    protected void initListeners() {
        notDataHelper = new NoDataLayoutHelper(this);
        recyclerView.setLinearLayout();
        adapter = new RankingAdapter(activityContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void initLogic() {

    }


    /**
     * 获取收银员 销售额排行
     */
    public void getEmployeeReportEmpSaleSort(int timeType, String startTime, String endTime, String storeId) {
        ApiRequest.getEmployeeReportEmpSaleSort(this, requestCodeSale, storeId, timeType, startTime, endTime, pageIndex, pageSize);
    }

    /**
     * 获取导购员 销售额排行
     */
    public void getEmployeeReportMakerSaleSort(int timeType, String startTime, String endTime, String storeId) {
        ApiRequest.getEmployeeReportMakerSaleSort(this, requestCodeSale, storeId, timeType, startTime, endTime, pageIndex, pageSize);
    }


    public void initNetWork() {
        // Empty strings are sent when no filter was passed in the intent.
        String startTime = "";
        String endTime = "";
        String storeId = "";
        int timeType = firstPage;
        if (filterEntity != null) {
            timeType = filterEntity.timeType;
            startTime = filterEntity.startTime;
            endTime = filterEntity.endTime;
            storeId = filterEntity.storeIds;
        }
        if (reportType == employeeSaleTag) {
            getEmployeeReportEmpSaleSort(timeType, startTime, endTime, storeId);
        } else if (reportType == makerSaleTag) {
            getEmployeeReportMakerSaleSort(timeType, startTime, endTime, storeId);
        }
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        initNetWork();
    }

    @Override
    public void onRefresh() {
        pageIndex = firstPage;
        initNetWork();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        switch (requestCode) {
            case requestCodeSale://收银员、导购员 销售额排行
                EmployeeRankingPage empSaleSortEntity = gson.fromJson(json, EmployeeRankingPage.class);
                if (empSaleSortEntity != null) {
                    List<EmployeeRankingPage.EmployeeRanking> empSaleData = empSaleSortEntity.data;
                    if (empSaleData != null && empSaleData.size() > 0) {
                        // On the first page the top three rows get rankings 1, 2 and 3 from their
                        // position. From a 20-row reply, rows 0 to 2 get 1 to 3 and the rest keep
                        // their parsed value. A 2-row reply gets 1 and 2. Later pages call the
                        // two-argument adapter method with pageSize and set no rankings.
                        if (pageIndex == firstPage) {
                            for (int i = 0; i < empSaleData.size(); i++) {
                                if (i < 3) {
                                    empSaleData.get(i).ranking = i + 1;
                                }
                            }
                            adapter.addReDatas(empSaleData);
                        } else {
                            adapter.addReDatas(empSaleData, pageSize);
                        }
                    }
                    // Runs even when the reply had no rows. The adapter's check decides whether
                    // the no-data layout is shown or hidden.
                    if (adapter.blnDataBind()) {
                        notDataHelper.setNotDataLayout(true, true);
                    } else {
                        notDataHelper.setNotDataLayout(false, true);
                    }
                    recyclerView.setPullLoadMoreCompleted();
                }
                break;
            default:
                break;
        }
    }

}
