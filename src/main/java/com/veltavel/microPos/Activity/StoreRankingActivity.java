/*
 * Shows a ranking list of stores for one of three types chosen with radio buttons, and switches
 * between two views from the toolbar. getStoreRanking picks the request path by comparing the
 * toolbar toggle's displayed text, and sends rankingType as a string. Each reply clears the
 * adapter and refills it from the parsed data. Error clears the list and shows the no-data layout.
 * There is no paging: setHasMore is false and onLoadMore does nothing, while pull-to-refresh
 * repeats the current request.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreRankingAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model2.StoreRankResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;

import java.util.List;

/**
 * 企业排名
 */
public class StoreRankingActivity extends BaseActivity implements ErrorCallback, RefreshListener {
    private PullLoadMoreRecyclerView rankingList;
    private TextView mineToggleText;
    private StoreRankingAdapter rankingAdapter;
    private ApiRequest requestTask;
    /**
     * 0x400 is 1024. It is the only request code that requestJsonObject handles.
     */
    private final static int REQUEST_CODE = 0x400;
    private NoDataLayoutHelper noDataHelper;
    private Toolbar toolbar;
    /**
     * Starts at 1, the left button's type. The radio listener sets it to 1, 2 or 3.
     */
    private int rankingType = 1;
    private int leftType = 1;
    private int centerType = 2;
    private int rightType = 3;

    @Override
    public void Error(String msg, int request) {
        ToastUtils.toast(activityContext, msg);
        rankingList.mSetRefreshing(false);
        rankingAdapter.clearData();
        noDataHelper.setNotDataLayout(true, true);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.store_ranking_activity);
    }

    @Override
    protected void initData() {
        initToolbars();
        RadioGroup rgOrder = (RadioGroup) findViewById(R.id.rg_order);
        RadioButton rbLeft = (RadioButton) rgOrder.findViewById(R.id.rg_left);
        RadioButton rbCenter = (RadioButton) rgOrder.findViewById(R.id.rg_center);
        RadioButton rbRight = (RadioButton) rgOrder.findViewById(R.id.rg_right);

        rbLeft.setText(ResourceStringUtils.getStringResources(activityContext, R.string.to_be_shipped_text));
        rbCenter.setText(ResourceStringUtils.getStringResources(activityContext, R.string.pending_receipt_text));
        rbRight.setText(ResourceStringUtils.getStringResources(activityContext, R.string.completed_text));

        rgOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Puts the list into its refreshing state before the new request is sent.
                rankingList.onDoInRefresh();
                // An unmatched checkedId keeps the previous rankingType but still sends a request.
                switch (checkedId) {
                    case R.id.rg_left:
                        rankingType = leftType;
                        break;
                    case R.id.rg_center:
                        rankingType = centerType;
                        break;
                    case R.id.rg_right:
                        rankingType = rightType;
                        break;
                }
                getStoreRanking();
            }
        });
        rankingList = (PullLoadMoreRecyclerView) findViewById(R.id.rl_ranking_store);
        rankingList.onDoInRefresh();

        rankingList.setOnPullLoadMoreListener(this);
        // Turns off load-more, since every reply replaces the whole list.
        rankingList.setHasMore(false);


    }

    @Override
    protected void initListeners() {
        noDataHelper = new NoDataLayoutHelper(this);
        rankingAdapter = new StoreRankingAdapter(this);
        // Uses rankingList found in initData, so initData must run before this method.
        rankingList.setAdapter(rankingAdapter);
        rankingList.setLinearLayout();
    }

    @Override
    protected void initLogic() {

    }

    public void getDatas() {
        rankingList.onDoInRefresh();
        // The toggle text flips on each tap. If it shows store_ranking_mine, it becomes
        // task_detail_store with the "me" title, and the request then uses "/store/sort". The next
        // tap restores store_ranking_mine and the default title, and the request uses
        // "/store/currSort".
        if (mineToggleText.getText().toString().equals(getString(R.string.store_ranking_mine))) {
            mineToggleText.setText(getString(R.string.task_detail_store));
            setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.store_ranking_me_title));
        } else {
            mineToggleText.setText(getString(R.string.store_ranking_mine));
            setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.store_ranking_title));

        }
        getStoreRanking();
    }

    public void getStoreRanking() {
        // The path comes from the toggle's current displayed text, so the request follows
        // whichever view getDatas last switched to.
        String type = mineToggleText.getText().toString().equals(getString(R.string.task_detail_store)) ? "/store/sort" : "/store/currSort";
        requestTask = ApiRequest.getStoreRanking(this, REQUEST_CODE, type, String.valueOf(rankingType));
    }

    public void initToolbars() {
        toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.store_ranking_title));
        MenuItem downItem = toolbar.getMenu().findItem(R.id.action_notification);
        downItem.setVisible(true);
        downItem.setIcon(R.mipmap.report_store_down);
        mineToggleText = (TextView) toolbar.findViewById(R.id.tv_report_today);
        mineToggleText.setText(getString(R.string.store_ranking_mine));
        // The toggle text and the menu item both call getDatas, so either one flips the view.
        mineToggleText.setOnClickListener(v -> getDatas());

        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(menuItem -> {
            getDatas();
            // Returning false leaves the menu click unconsumed.
            return false;
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != requestTask) {
            requestTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        getStoreRanking();
    }

    @Override
    public void requestJsonObject(String url, int requestCode) {
        // The list is cleared before parsing, so a reply with no data leaves an empty list and the
        // no-data layout.
        rankingList.mSetRefreshing(false);
        rankingAdapter.clearData();
        switch (requestCode) {
            case REQUEST_CODE:
                StoreRankResponse response = gson.fromJson(url, StoreRankResponse.class);
                if (null != response) {
                    List<StoreRankResponse.StoreRank> listTmep = response.data;
                    rankingAdapter.addReDatas(listTmep);

                }

                // blnDataBind decides which no-data state is shown after the list is refilled.
                if (rankingAdapter.blnDataBind()) {
                    noDataHelper.setNotDataLayout(true, true);

                } else {
                    noDataHelper.setNotDataLayout(false, true);
                }
                break;
        }
    }
}
