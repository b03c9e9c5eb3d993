/*
 * Lists the coupons a member can apply to a purchase, with pull-to-refresh and load-more paging,
 * and lets the user redeem a coupon by typing its code. initLogic reads the phone and price from
 * the launch extras, and every list request uses them with the current pageNumber; replies and
 * failures come back through requestJsonObject and Error, keyed by request code. A successful
 * redeem opens a detail screen, and any RESULT_OK from it is passed straight back to this screen's
 * caller, while the "not use" button returns RESULT_CANCELED. pageNumber rises on load-more,
 * resets on refresh, and steps back when a list request fails.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.UsableCouponAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.dialog.RefundDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.model2.CouponExchangeResponse;
import com.veltavel.microPos.model2.CouponPage;
import com.veltavel.microPos.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 微店可使用优惠券列表
 */
public class StoreUsableCouponActivity extends BaseActivity implements View.OnClickListener,
        ErrorCallback, RefreshListener {

    /**
     * 可使用优惠券列表视图
     */
    private PullLoadMoreRecyclerView couponListView;

    /**
     * 可使用优惠券适配器
     */
    private UsableCouponAdapter adapter;

    /**
     * 优惠券Dialog
     */
    RefundDialog refundDialog;

    /**
     * 会员手机号码
     */
    String phone;
    /**
     * 商品价格
     */
    float price;

    /**
     * 优惠券列表请求
     */
    private ApiRequest couponListRequest;

    /**
     * 优惠券兑换请求
     */
    private ApiRequest exchangeRequest;

    /**
     * 无数据显示Helper类
     */
    private NoDataLayoutHelper noDataLayoutHelper;

    /**
     * 显示页码
     */
    private int pageNumber = 1;

    /**
     * 优惠券列表请求code
     */
    private final int listCode = 1;

    /**
     * 优惠券兑换请求code
     */
    private final int exchangeCode = 2;

    /**
     * 优惠券详情页请求码
     */
    private final int refundCode = 2;

    /**
     * 每页显示数量
     */
    private final int pageSize = 10;

    /**
     * 兑换优惠券码
     */
    String discountCode;

    /**
     * 默认显示页
     */
    private final int defaultPage = 1;

    /**
     * 初始化标题栏信息
     */
    private void initTitleToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.coupon_usable));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
        // The toolbar's tv_report_today view is reused as the redeem entry; its click is handled
        // in onClick.
        TextView duihuanText = (TextView) toolbar.findViewById(R.id.tv_report_today);
        duihuanText.setText(ResourceStringUtils.getStringResources(activityContext, R.string.coupon_duihuan));
        duihuanText.setOnClickListener(this);
    }

    @Override
    public void Error(String result, int requestCode) {
        // A failed list request ends the loading indicator and undoes the page step: if load-more
        // moved from 2 to 3 and failed, pageNumber goes back to 2, so the next load-more asks for
        // page 3 again; page 1 is never reduced.
        if (requestCode == listCode) {
            couponListView.setPullLoadMoreCompleted();
            if (pageNumber > defaultPage) pageNumber--;
            // Only the exact string "Network error" gets the localized network message and the
            // second empty-layout flag set to true; any other message is shown as received.
            if (result.equals("Network error")) {
                noDataLayoutHelper.setNotDataLayout(true, true);
                ToastUtils.toast(this, R.string.network_connection_exception);
            } else {
                noDataLayoutHelper.setNotDataLayout(true, false);
                ToastUtils.toast(this, result);
            }
        } else {
            // A failed redeem only shows the message; pageNumber and the list are left unchanged.
            ToastUtils.toast(this, result);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.store_usable_coupon_activity);
    }

    @Override
    protected void initData() {
        initTitleToolbar();
        couponListView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        couponListView.setLinearLayout();
        // This activity is the RefreshListener, so pulls and scrolls to the end call onRefresh and
        // onLoadMore below.
        couponListView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_member_discount_notUse).setOnClickListener(this);
        noDataLayoutHelper = new NoDataLayoutHelper(this);
        // The adapter and noDataLayoutHelper created here are used by requestJsonObject, so they
        // must exist before the first list reply.
        adapter = new UsableCouponAdapter(this);
        couponListView.setAdapter(adapter);
    }

    @Override
    protected void initLogic() {
        // Without extras no first request is sent, and phone stays null while price stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone", "");
            price = bundle.getFloat("price", 0.00F);
            getCouponUseList(phone, price);
        }
    }

    /**
     * 说明：优惠券列表请求
     *
     * @param phone 电话号码
     * @param price 商品价格
     */
    public void getCouponUseList(String phone, float price) {
        // Each call replaces the stored request, so onDestroy cancels only the most recent list
        // request.
        couponListRequest = ApiRequest.getCouponUseList(this, listCode, phone, pageNumber, price);
    }

    /**
     * 说明：优惠券兑换请求
     *
     * @param phone        手机号码
     * @param discountCode 兑换优惠券码
     * @param price        商品价格
     */
    public void oNcouponCexchange(String phone, String discountCode, String price) {
        // Price travels as text here, for example 25.5f becomes "25.5".
        exchangeRequest = ApiRequest.oNcouponCexchange(this, exchangeCode, phone, discountCode, price);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code is not checked; any RESULT_OK, in practice from the detail screen, passes
        // its data to the caller and closes this list.
        switch (resultCode) {
            case RESULT_OK:
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_member_discount_notUse:
                // No data is attached.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_report_today:
                refundDialog = new RefundDialog(this);
                // Cancel only dismisses the dialog; no request is sent.
                refundDialog.setOnRefundCancel(v1 -> refundDialog.setOnRefundDismiss());
                refundDialog.setOnRefundSure(v2 -> {
                    // The code is trimmed first, so input of only spaces counts as empty and keeps
                    // the dialog open with a prompt.
                    discountCode = refundDialog.getDiscountNumber().trim();
                    if (discountCode.length() == 0) {
                        ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.coupon_pleseinput));
                    } else {
                        oNcouponCexchange(phone, discountCode, String.valueOf(price));
                        refundDialog.setOnRefundDismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (couponListRequest != null) couponListRequest.cancel(true);
        if (exchangeRequest != null) exchangeRequest.cancel(true);
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        getCouponUseList(phone, price);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so the reply replaces the list instead of extending it.
        pageNumber = defaultPage;
        getCouponUseList(phone, price);
    }

    @Override
    public void requestJsonObject(String result, int requestCode) {
        switch (requestCode) {
            case listCode:
                CouponPage couponPage = gson.fromJson(result, CouponPage.class);
                if (couponPage == null) return;
                // A missing or empty coupons list leaves the adapter untouched; only the
                // empty-layout switch and the end of loading that follow still run.
                if (couponPage.coupons != null && couponPage.coupons.size() > 0) {
                    List<CouponPage.CouponEntry> flowList = new ArrayList<CouponPage.CouponEntry>();
                    for (CouponPage.CouponEntry couponEntry : couponPage.coupons) {
                        // fullCut is divided by 100 in place before display, for example 500
                        // becomes 5.
                        couponEntry.fullCut /= 100;
                        flowList.add(couponEntry);
                    }
                    // Page 1 and later pages go through different addReDatas overloads, the later
                    // pages also passing pageSize (10).
                    if (pageNumber == defaultPage) adapter.addReDatas(flowList);
                    else adapter.addReDatas(flowList, pageSize);
                }
                //根据是否有数据切换空数据布局
                if (adapter.blnDataBind()) noDataLayoutHelper.setNotDataLayout(true, true);
                else noDataLayoutHelper.setNotDataLayout(false, true);
                couponListView.setPullLoadMoreCompleted();
                break;
            case exchangeCode:
                CouponExchangeResponse couponExchangeResponse = gson.fromJson(result, CouponExchangeResponse.class);
                if (couponExchangeResponse == null) return;
                CouponExchangeResponse.CouponExchangeData couponExchangeData = couponExchangeResponse.data;
                if (couponExchangeData != null) {
                    // The code the user typed is parsed as a long and written into the returned
                    // coupon as its id before it is handed to the detail screen.
                    couponExchangeData.coupons.couponsId = Long.parseLong(discountCode);
                    Intent intent = new Intent(activityContext, StoreConponDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CheckDiscountEntity", couponExchangeData);
                    intent.putExtras(bundle);
                    intent.putExtra("tag", 2);
                    // The detail screen gets tag 2, and its result comes back to onActivityResult
                    // here.
                    startActivityForResult(intent, refundCode);
                    // The counter under the key "discountTotalCount;", semicolon included, grows
                    // only when it already holds a non-empty value and the coupon's fullCut
                    // divided by 100 is above the price: fullCut 10000 gives 100, which exceeds a
                    // price of 80, so "3" becomes "4".
                    String count = PreferencesUtil.getSharedPreferences(activityContext,
                            "discountTotalCount;");
                    if (count != null && !count.equals("")) {
                        if (couponExchangeData.coupons.fullCut / 100 > price) {
                            PreferencesUtil.setSharedPreferences(activityContext,
                                    "discountTotalCount;", String.valueOf(Integer.parseInt(count) + 1));
                        }
                    }
                } else
                    ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.coupon_no_cun));
                break;
        }
    }
}
