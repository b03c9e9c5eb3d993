/*
 * Shows a customer's points records in pages for the current store. The pull-to-refresh list calls
 * onRefresh or onLoadMore, which set pageIndex before getNetData sends the request.
 * requestJsonObject hands the parsed records to the adapter and then updates the empty layout from
 * it. pageIndex is shared by both paths and both callbacks, so a failure rolls it back to the page
 * last loaded.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;

import com.veltavel.microPos.Adapter.ScoreListAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.model2.PointsRecordResponse;
import com.veltavel.microPos.network.ApiRequest;

/**
 * 会员积分记录，分页显示。打开者传 "customerId"。
 */
public class ScoreListActivity extends BaseActivity implements ErrorCallback, RefreshListener {
    private PullLoadMoreRecyclerView listView;
    private NoDataLayoutHelper emptyViewHelper;
    private ScoreListAdapter adapter;
    private int pageIndex = 1;
    private final int pageSize = 10;
    private String customerId;
    /**
     * Request code for the only request this screen sends; neither callback checks it.
     */
    private final static int pointListRequestCode = 0x01;
    private ApiRequest listTask;

    @Override
    protected void initViews() {
        setContentView(R.layout.score_list_activity);
        customerId = getIntent().getStringExtra("customerId");
    }

    @Override
    protected void initData() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.score_list_title));

        listView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_score_list);
        listView.setLinearLayout();
        emptyViewHelper = new NoDataLayoutHelper(this);
    }

    @Override
    protected void initListeners() {
        adapter = new ScoreListAdapter(activityContext);
        listView.setAdapter(adapter);
        listView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void initLogic() {
        listView.onDoInRefresh();
    }

    /**
     * Reads pageIndex at call time, so callers set it first; the store id is read from
     * MicroApplication on each call.
     */
    public void getNetData() {
        listTask = ApiRequest.getTaskCustomerDetailPointList(this, pointListRequestCode, customerId,
                MicroApplication.getStoreId(), pageIndex, pageSize);
    }

    @Override
    public void onLoadMore() {
        // After page 2 this asks for page 3, and Error puts the counter back to 2 if that request
        // fails.
        pageIndex++;
        getNetData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getNetData();
    }

    @Override
    public void requestJsonObject(String response, int request) {
        // Stops the pull and load indicators in both callbacks, whatever the result.
        listView.setPullLoadMoreCompleted();
        PointsRecordResponse records = gson.fromJson(response, PointsRecordResponse.class);
        // A null response or null data adds nothing, but the empty layout is still updated below.
        if (records != null && records.data != null) {
            // Page 1 passes the records alone, while later pages also pass pageSize to the
            // adapter.
            if (pageIndex == 1) {
                adapter.addReDatas(records.data);
            } else {
                adapter.addReDatas(records.data, pageSize);
            }
        }
        emptyViewHelper.setNotDataLayout(adapter.blnDataBind(), true);
    }

    @Override
    public void Error(String errMessage, int code) {
        listView.setPullLoadMoreCompleted();
        // Page 1 is never lowered, so a failed refresh keeps pageIndex at 1.
        if (pageIndex > 1) pageIndex--;
        ToastUtils.toast(activityContext, errMessage);
        emptyViewHelper.setNotDataLayout(adapter.blnDataBind(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listTask != null) listTask.cancel(true);
    }
}
