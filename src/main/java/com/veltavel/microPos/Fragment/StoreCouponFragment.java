/*
 * Lists coupon redemption records for a chosen time, 10 per page, with the total count above the
 * list. The time comes from the "couponTime" preference or a default when the fragment starts, and
 * from a "tocketTime" bundle entry when a new time is chosen. The page field moves forward on
 * load-more, back on error, and back to the first page on refresh or a new time. FIRST_PAGE also
 * serves as the request code, so every reply goes through the single switch case.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.CouponVerifyAdapter;
import com.veltavel.microPos.PullRecyClerView.LoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.LoadMoreListener;
import com.veltavel.microPos.model2.DestroyRecordResponse;
import com.veltavel.microPos.model2.DestroyRecordResponse.DestroyRecordPage;
import com.veltavel.microPos.model2.DestroyRecordResponse.DestroyRecordPage.DestroyRecord;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

import java.util.List;

/**
 * @desc 门店劵核销fragment
 */
public class StoreCouponFragment extends BaseFragment implements ErrorCallback, LoadMoreListener {

    private ApiRequest request;
    private LoadMoreRecyclerView couponList;
    private CouponVerifyAdapter adapter;

    // 第一页，也用作请求类型
    private final int FIRST_PAGE = 1;
    /**
     * page is the page last requested. It is raised before load-more sends and lowered in Error on
     * failure.
     */
    private int page = FIRST_PAGE;

    private NoDataLayoutHelper notDataHelper;
    private TextView countText;
    private TextView timeText;
    private Gson gson = new Gson();
    /**
     * filterTime is the time sent with every request, whatever text the time label is showing.
     */
    private String filterTime = "";

    /**
     * 初始化布局
     */
    private void initViews(View view, LayoutInflater inflater) {
        couponList = (LoadMoreRecyclerView) view.findViewById(R.id.loadMoreRecyclerView);
        // Only load-more is wired here, and onRefresh is called directly by this class.
        couponList.setOnLoadMoreListener(this);
        couponList.setLinearLayout();
        adapter = new CouponVerifyAdapter(context);
        countText = (TextView) view.findViewById(R.id.tv_couponVerCount);
        timeText = (TextView) view.findViewById(R.id.tv_fileter_time);
        couponList.setAdapter(adapter);
    }

    // 错误集中处理类
    @Override
    public void Error(String result, int judge) {
        couponList.setPullLoadMoreCompleted();
        // A failed later page steps back, so the next load-more asks for the same page again. A
        // failure on the first page stays on the first page.
        if (page > FIRST_PAGE) {
            page -= 1;
        }
        ToastUtils.toast(context, result);
        progressDialog.dismiss();
    }

    /**
     * 网络数据加载
     */
    public void initNetWorks(String date) {
        // The label shows the argument, while the query uses the filterTime field. Every caller
        // either passes filterTime or sets it first, so the two agree.
        timeText.setText(date);
        // 获取劵核销数据
        request = ApiRequest.getDestroyCouponOperateList(this, FIRST_PAGE, page,
                10, filterTime);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String currentTime = PreferencesUtil.getSharedPreferences(
                context, "couponTime");
        // An empty stored time falls back to the default time from DateUtils.
        if (!currentTime.equals("")) {
            filterTime = currentTime;
        } else {
            filterTime = DateUtils.getOrderStatisTime();
        }
        // The first load shows no progress dialog, and only onActivityResultBundle shows one.
        onRefresh();
    }

    public void onActivityResultBundle(Bundle bundle) {
        progressDialog.show();
        // The time from "tocketTime", or the default if it is missing, is shown and queried from
        // the first page.
        String currentTime = bundle.getString("tocketTime", DateUtils.getOrderStatisTime());
        filterTime = currentTime;
        // A new time restarts from the first page, so the reply replaces the list instead of
        // extending it.
        page = FIRST_PAGE;
        initNetWorks(currentTime);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_coupon_fragment, null, false);
        initViews(view, inflater);
        // 无数据布局
        notDataHelper = new NoDataLayoutHelper(getActivity(), view);
        // 设置不可见
        notDataHelper.setNotDataLayout(false, false);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the last request started is cancelled.
        if (request != null) {
            request.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {

        // The page moves forward before the request, and Error moves it back if the request fails.
        page += 1;
        // 网络数据加载
        initNetWorks(filterTime);
    }

    public void onRefresh() {
        page = FIRST_PAGE;
        // 网络数据加载
        initNetWorks(filterTime);
    }

    @Override
    public void requestJsonObject(String result, int judge) {
        // The loading footer and the dialog are both closed before parsing, so they close even
        // when the reply cannot be parsed.
        couponList.setPullLoadMoreCompleted();
        progressDialog.dismiss();

        switch (judge) {
            case FIRST_PAGE:
                // 劵核销数据
                DestroyRecordResponse response = gson.fromJson(result, DestroyRecordResponse.class);
                if (response != null) {
                    // This local page hides the int field, which is why the check below uses
                    // this.page.
                    DestroyRecordPage page = response.data;
                    if (page != null) {
                        int total = page.total;
                        countText.setText(total + "张");
                        List<DestroyRecord> list = page.list;
                        // The first page replaces the adapter's rows, and later pages are added
                        // with the argument 10, the same number requested per page.
                        if (this.page == FIRST_PAGE) {
                            adapter.addReDatas(list);
                        } else {
                            adapter.addReDatas(list, 10);
                        }

                        // 显示缺省布局
                        if (adapter.blnDataBind()) {
                            notDataHelper.setNotDataLayout(true, true);

                        } else {
                            notDataHelper.setNotDataLayout(false, true);
                        }
                    }
                }
                break;
        }
    }
}
