/*
 * Lets the cashier attach a sale to a member by phone number before checkout. Editing the phone
 * field starts a member lookup each time the text reaches 11 characters, and its callback fills
 * memberId, memberPhone and isMemberVip. onResume separately fetches a points limit into pointMax.
 * The confirm button sends a confirm-amount request, and its callback packs the amount, member
 * fields and pointMax into a MemberDetail for StoreOrderConfirmActivity. All three requests report
 * back through requestJsonObject or Error, which tell them apart by the request type constants,
 * and isLoading blocks confirming while a lookup is pending.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.MemberDetailResponse;
import com.veltavel.microPos.model2.MemberDetailResponse.MemberDetail;
import com.veltavel.microPos.model2.MemberResponse;
import com.veltavel.microPos.model2.MemberResponse.MemberInfo;
import com.veltavel.microPos.network.ApiRequest;

/**
 * Describe：门店零售前---收银页(会员)
 */
public class StoreVipPhoneActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ErrorCallback {
    private EditText memberPhoneInput;
    private Button confirmButton;
    private TextView orderMoneyView;
    /**
     * Set from the "orderMoney" extra in initListeners; it stays 0 when the activity is opened
     * without extras.
     */
    private float orderMoney = 0;
    private boolean isMemberVip = false;//判断是否是会员 true:是会员
    /**
     * Non-member defaults are "0" and ""; the lookup callback and the error path both restore
     * exactly these, and memberId "0" is what a non-member confirm sends.
     */
    private String memberId = "0";
    private String memberPhone = "";
    private ApiRequest caseConfirmTask;//确认提交任务

    /**
     * caseConfirmType, customerCheckType and discountRequestType tag requests for the shared
     * callbacks. checkoutCaseType and memberCheckType are instead the pIsEnter argument of the
     * confirm request, and only share the values 1 and 2 with the tags.
     */
    private final int caseConfirmType = 1;//确认提交
    private final int customerCheckType = 2;//会员验证
    private final int checkoutCaseType = 1;//结算
    private final int memberCheckType = 2;//验证
    private ApiRequest customerCheckTask;
    /**
     * -1 means no limit was received; otherwise the discount callback converts the returned value
     * (see requestJsonObject).
     */
    private int pointMax = -1;//折扣限制
    private ApiRequest discountLimitsTask;//获取优惠上线的请求
    /**
     * Set when a phone lookup starts and cleared by its success or error callback; while true,
     * tapping confirm only shows a toast.
     */
    private boolean isLoading = false;//会员是否正在查找
    private final int discountRequestType = 3;//折扣上限的请求

    @Override
    protected void initViews() {
        setContentView(R.layout.store_vip_phone_main);
        CashierStack.getInstanse().addCashierActivity(StoreVipPhoneActivity.this);
    }

    @Override
    protected void initData() {
        setupToolbar();

        confirmButton = (Button) findViewById(R.id.btn_callect_confirm);
        confirmButton.setOnClickListener(this);
        memberPhoneInput = (EditText) findViewById(R.id.et_member_mobile_phone);
        memberPhoneInput.addTextChangedListener(this);
        orderMoneyView = (TextView) findViewById(R.id.tv_order_money);

    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.vip_input));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);

    }

    @Override
    protected void initListeners() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderMoney = (float) bundle.getDouble("orderMoney", 0);
            orderMoneyView.setText(DeviceIntentUtils.formatMoneyStr(orderMoney));
        }
    }

    @Override
    protected void initLogic() {

    }

    /**
     * 查看订单是否满满足  优雅的订单条件
     */
    public void getCaseConfirmAmount(String customerId, String pOrderTotal, int pIsEnter) {
        // The result arrives in requestJsonObject under caseConfirmType; pIsEnter is
        // checkoutCaseType for a known member, otherwise memberCheckType.
        caseConfirmTask = ApiRequest.getStoreCaseConfirmAmount(this, caseConfirmType, customerId, pOrderTotal, pIsEnter);
    }

    /**
     * 通过电话号来查询用户的信息
     */
    public void getCustomerStoreCheckCustomer(String mobile) {
        isLoading = true;
        customerCheckTask = ApiRequest.getCustomerStoreCheckCustomer(this, customerCheckType, mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_callect_confirm://收款 点击结算按钮
                if (isLoading) {//正在网络请求中
                    ToastUtils.toast(this, R.string.vip_isloading);
                } else {
                    // A known member confirms with the looked-up memberId. A non-member confirms
                    // with memberId "0" only when the phone field is blank, so typed digits that
                    // did not resolve to a member send no request.
                    if (isMemberVip) {//是VIP
                        getCaseConfirmAmount(memberId, DeviceIntentUtils.formatMoneyStr(orderMoney), checkoutCaseType);
                    } else {
                        if (memberPhoneInput.getText().toString().trim().equals("")) {
                            getCaseConfirmAmount(memberId, DeviceIntentUtils.formatMoneyStr(orderMoney), memberCheckType);
                        }
                    }
                    // Disabled after every tap that gets past the loading check, whether or not a
                    // request went out; the confirm callback, its error path or any later text
                    // edit re-enables it.
                    confirmButton.setClickable(false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (caseConfirmTask != null)
            caseConfirmTask.cancel(true);
        if (customerCheckTask != null)
            customerCheckTask.cancel(true);
        if (discountLimitsTask != null) {
            discountLimitsTask.cancel(true);
        }
    }

    @Override
    public void requestJsonObject(String jsonStr, int type) {
        switch (type) {
            case caseConfirmType:
                // Re-enabled before parsing, so the button works again even when the body yields
                // no data.
                confirmButton.setClickable(true);
                MemberDetailResponse memberDetailResponse = gson.fromJson(jsonStr, MemberDetailResponse.class);
                if (memberDetailResponse != null && memberDetailResponse.data != null) {
                    MemberDetail memberDetail = memberDetailResponse.data;
                    Bundle bundle = new Bundle();
                    // Server fields are overlaid with this screen's state so the next screen gets
                    // amount, member identity and pointMax in one serializable object.
                    memberDetail.isMemberVip = isMemberVip;
                    memberDetail.orderMoney = orderMoney;
                    memberDetail.phone = memberPhone;
                    memberDetail.memberId = memberId;
                    memberDetail.pointMaxInt = pointMax;
                    bundle.putSerializable("STORE_ORDER_CONFIRMACTIVITY", memberDetail);
                    openActivity(StoreOrderConfirmActivity.class, bundle);
                    // Only the coupon count is stored in shared preferences, under this exact key
                    // string.
                    PreferencesUtil.setSharedPreferences(activityContext, "discountTotalCount;", String.valueOf(memberDetail.couponCount));
                    //只存活优惠券的数量
                }
                break;
            case customerCheckType:
                isLoading = false;
                MemberResponse memberResponse = gson.fromJson(jsonStr, MemberResponse.class);
                // A null response or a null data field resets to the non-member defaults.
                if (memberResponse != null && memberResponse.data != null) {
                    MemberInfo memberInfo = memberResponse.data;
                    if (memberInfo != null) {
                        memberId = memberInfo.memberId;
                        memberPhone = memberInfo.mobile;
                        isMemberVip = true;
                    }
                } else {
                    memberId = "0";
                    memberPhone = "";
                    isMemberVip = false;
                }
                break;
            case discountRequestType:
                // Example: data 20 becomes 80 and 0 becomes 100; a missing or negative value ends
                // as -1, and 100 or more is kept as returned.
                pointMax = JsonUtils.jsonInt(jsonStr, "data", -1);
                if (pointMax < 0) {
                    pointMax = -1;
                }
                if (pointMax >= 0 && pointMax <= 99) {
                    pointMax = 100 - pointMax;
                }
                break;
        }
    }

    @Override
    public void Error(String err, int type) {
        // Only the exact text "Network error" is replaced by the localized network message; any
        // other text is shown as received.
        if (err.equals("Network error")) {
            ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.network_connection_exception));
        } else {
            ToastUtils.toast(activityContext, err);
        }
        // A failed confirm re-enables the button and a failed lookup falls back to non-member
        // defaults; a failed discount-limit request leaves pointMax unchanged.
        switch (type) {
            case caseConfirmType:
                confirmButton.setClickable(true);
                break;
            case customerCheckType:
                isLoading = false;
                memberId = "0";
                memberPhone = "";
                isMemberVip = false;
                break;
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than s; a lookup runs each time the text becomes exactly 11
        // characters, and other lengths leave the last lookup's member fields in place.
        String phone = memberPhoneInput.getText().toString();
        if (phone.length() == 11) {
            getCustomerStoreCheckCustomer(phone);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-enables confirm on any edit, undoing the disable done in onClick.
        confirmButton.setClickable(true);
    }

    /**
     * 获取折扣上限
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so pointMax is fetched again each time the
        // screen returns to the front.
        discountLimitsTask = ApiRequest.getDiscountLimitsPercentage(this, discountRequestType, "point");
    }

}
