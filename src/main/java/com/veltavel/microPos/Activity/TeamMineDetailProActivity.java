/*
 * Lists the user's earnings details as a paged pull-to-refresh list with a header view. A refresh
 * resets pageIndex to the first page and load-more advances it, and both then call initNetWork,
 * which requests that page with pageSize 10. requestJsonObject passes the first page and later
 * pages to different adapter methods and shows the no-data view based on the adapter. Error shows
 * a toast and steps a failed later page back.
 */
package com.veltavel.microPos.Activity;

import android.view.LayoutInflater;
import android.view.View;

import com.veltavel.microPos.Adapter.MineProfitAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.team.GoldDetailResponse;
import com.veltavel.microPos.network.ApiRequest;

import java.util.List;

/**
 * 收益详情
 */
public class TeamMineDetailProActivity extends BaseActivity implements ErrorCallback, RefreshListener {
    /**
     * Routes the earnings response in requestJsonObject and the page rollback in Error.
     */
    private static final int DETAIL_REQUEST = 01;
    private ToolbarHelper titleBar;
    private PullLoadMoreRecyclerView listView;
    private View headerView;
    private NoDataLayoutHelper emptyViewHelper;
    private MineProfitAdapter adapter;
    /**
     * The page the last request asked for; it starts at firstPage.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    private final int firstPage = 1;
    /*请求*/
    private ApiRequest requestTask;

    @Override
    public void Error(String str, int requestCode) {
        ToastUtils.toast(activityContext, str);
        // Only a failed later page is undone, so the next load-more asks for the same page again,
        // and the index never drops below the first page.
        if (requestCode == DETAIL_REQUEST && pageIndex > firstPage) {
            pageIndex--;
        }
        // Ends the pull or load indicator on failure too.
        listView.setPullLoadMoreCompleted();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.team_minedetail_activity);
    }

    @Override
    protected void initData() {
        titleBar = new ToolbarHelper(TeamMineDetailProActivity.this);
        titleBar.setBackgroundResource(R.color.bg_color_white);
        titleBar.setComeBackIcon();
        titleBar.setCustomMiddleTitle(getString(R.string.store_store_profit_detail_title), R.color.text_color_333333);

        // Inflated without a parent and given to the adapter as its header in initListeners.
        headerView = LayoutInflater.from(activityContext).inflate(R.layout.team_minedetail_head, null);
        listView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        listView.onDoInRefresh();
        emptyViewHelper = new NoDataLayoutHelper(this);
    }

    @Override
    protected void initListeners() {
        listView.setLinearLayout();
        adapter = new MineProfitAdapter();
        adapter.setHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void initLogic() {

    }

    /*加载*/
    public void initNetWork() {
        // Called only from onRefresh and onLoadMore, using whatever pageIndex they have just set.
        requestTask = ApiRequest.myEarningsDetail(this, DETAIL_REQUEST, pageIndex, pageSize);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestTask != null) {
            requestTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        // The index advances before the request and is rolled back when Error reports a
        // failure.
        pageIndex++;
        initNetWork();
    }

    @Override
    public void onRefresh() {
        // Paging is reset before the request because the first-page branch in requestJsonObject
        // checks pageIndex.
        pageIndex = firstPage;
        initNetWork();
    }

    @Override
    public void requestJsonObject(String responseString, int requestCode) {
        listView.setPullLoadMoreCompleted();
        switch (requestCode) {
            case DETAIL_REQUEST://收益详情

                GoldDetailResponse goldDetailResponse = gson.fromJson(responseString, GoldDetailResponse.class);
                if (goldDetailResponse != null) {
                    GoldDetailResponse.GoldDetailData recordArray = goldDetailResponse.data;
                    if (recordArray != null) {
                        List<GoldDetailResponse.GoldDetailData.GoldDetailRecord> reDatas = recordArray.detail;
                        if (reDatas != null && reDatas.size() > 0) {
                            // The first page uses the one-argument addReDatas, and later pages
                            // also pass pageSize.
                            if (pageIndex == firstPage) {
                                adapter.addReDatas(reDatas); //第一页数据
                            } else {
                                adapter.addReDatas(reDatas, pageSize); //其他分页数据
                            }
                        }
                    }
                    // Checked even when the response had no records; when blnDataBind returns
                    // true, the no-data layout is shown.
                    if (adapter.blnDataBind()) {
                        emptyViewHelper.setNotDataLayout(true, true);
                    } else {
                        emptyViewHelper.setNotDataLayout(false, true);
                    }
                    listView.setPullLoadMoreCompleted();
                }
                break;
        }
    }
}
