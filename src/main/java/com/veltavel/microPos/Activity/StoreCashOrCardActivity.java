/*
 * Shows a summary of an order to be paid in cash or by card and, when the finish button is tapped,
 * sends the order to the server. The order arrives as a serialized PayRequest in the launching
 * intent; initListeners reads it and then fills the views, so orderData must be set before
 * updateViews runs. A tap disables the button and sends the insert request with request code 1.
 * The reply, handled in requestJsonObject or Error, re-enables the button. A successful reply is
 * forwarded to StoreCashOrCardDetailActivity with the member flag copied from the order.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.PayQrResponse;
import com.veltavel.microPos.model2.PayRequest;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;

import java.util.HashMap;

/**
 * Implements ErrorCallback because the insert request is started with this as its callback, so
 * both the JSON reply and the error text come back here.
 */
public class StoreCashOrCardActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {

    private PayRequest orderData; // 订单页面跳转过来的数据

    private TextView wanTotalView; // 合计金额

    private TextView totalMoneyView; // 订单金额

    private TextView cardIdView; // 卡单、现金头像上的id

    private TextView integralView; // 会员赠送积分

    private TextView paymentMethodView; // 支付方式

    private TextView memberValueView; // 优惠金额、 积分、卡券展示

    private TextView discountModeView; // 优惠方式

    private TextView memberIntegralView; // 积分

    private TextView cashOrCardButton; // 完成按钮

    /**
     * Kept so onDestroy can cancel a request still running when the screen closes.
     */
    private ApiRequest insertOrderTask; // 核销

    // 优惠类型
    public static int NO_FREE = 0; // 不使用优惠

    /**
     * These values are matched against orderData.useFreeType, both to choose which discount rows
     * to show and to fill couponId and useIntegral; the same value is sent as disType.
     */
    public static int COUNPONS_FREE = 1; // 优惠券

    public static int POINT_FREE = 2; // 积分兑换

    private final int couponDisType = 1; // 优惠券

    private final int pointDisType = 2; // 积分兑换

    private final int noDisType = 1;// 不使用优惠

    /**
     * viewTag values set by the screen that opened this one: 2 means cash and 3 means card. They
     * choose the title text and the payType sent to the server.
     */
    private final int cashViewTag = 2; // 现金

    private final int cardViewTag = 3; // 刷卡

    private Toolbar toolbar;

    @Override
    protected void initViews() {
        // 现金线下收款正面
        setContentView(R.layout.store_cashorcard_main);
    }

    @Override
    protected void initData() {
        setupToolbar();

        totalMoneyView = (TextView) findViewById(R.id.tv_member_cashorcard_totalMoney);

        wanTotalView = (TextView) findViewById(R.id.tv_member_cashorcard_wanTotal);

        cardIdView = (TextView) findViewById(R.id.tv_cardId);

        integralView = (TextView) findViewById(R.id.tv_member_Integral);

        paymentMethodView = (TextView) findViewById(R.id.tv_payment_method);

        memberValueView = (TextView) findViewById(R.id.tv_member_isnot_value);

        discountModeView = (TextView) findViewById(R.id.tv_Discount_mode);

        memberIntegralView = (TextView) findViewById(R.id.tv_member_isnot_integral);

        cashOrCardButton = (TextView) findViewById(R.id.tv_cashOrCard);

        cashOrCardButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Must come first: updateViews and insertOrderCash both read orderData, and only this call
        // sets it.
        initIntentData();
        updateViews();

        // Registers this screen on the shared cashier stack; the detail screen later calls
        // exitCashier on the same stack.
        CashierStack.getInstanse().addCashierActivity(StoreCashOrCardActivity.this);

    }

    @Override
    protected void initLogic() {

    }

    private void updateViews() {
        // Both amounts go through formatMoneyStr and are inserted into a format string resource.
        totalMoneyView.setText(getFormatData(R.string.cash_money,
                DeviceIntentUtils.formatMoneyStr(orderData.orderMoney)));

        wanTotalView.setText(getFormatData(R.string.cash_total_money,
                DeviceIntentUtils.formatMoneyStr(orderData.totalMoney)));

        cardIdView.setText(orderData.cardId);
        // 会员赠送积分
        if (orderData.presentExp) {
            // Given points are shown only when presentExp is set; otherwise the whole points row
            // is hidden.
            integralView.setText(orderData.presentExpNumber + "");
        } else {
            findViewById(R.id.rl_member_Integral).setVisibility(View.GONE);
        }
        // 是否是会员
        if (orderData.isVip) {
            ((TextView) findViewById(R.id.tv_member_phone))
                    .setText(orderData.phone);

        } else {
            ((TextView) findViewById(R.id.tv_member_isnotVip))
                    .setText(ResourceStringUtils
                            .getStringResources(activityContext,
                                    R.string.cash_ordinary_consumption));
        }

        // 支付方式展示
        String payText = "";
        // Any viewTag other than 2 or 3 leaves payText empty, so both the payment label and the
        // toolbar title are blank.
        if (orderData.viewTag == cashViewTag) {
            payText = ResourceStringUtils.getStringResources(
                    activityContext, R.string.cash_proceeds_title);
        } else if (orderData.viewTag == cardViewTag) {
            payText = ResourceStringUtils
                    .getStringResources(activityContext,
                            R.string.cash_Swipethe_cashierr);
        }
        paymentMethodView.setText(payText);
        setToolbarTitle(toolbar, payText);

        // 优惠方式
        if (orderData.useFreeType == COUNPONS_FREE) {
            // 卡券名称
            memberValueView.setText(orderData.couponsName);
            // integralConvert 金额是优惠券面值
            discountModeView.setText(getFormatData(
                    R.string.cash_bonus_Coupons,
                    DeviceIntentUtils
                            .formatMoneyStr(orderData.integralConvert)));
        } else if (orderData.useFreeType == POINT_FREE && orderData.integralConvert != 0) { // 积分抵扣金额不为0
            // Reached only for point redemption with a non-zero converted amount. A points
            // discount of 0 falls through to the last branch, and its rows are hidden as if there
            // were no discount.
            memberIntegralView
                    .setText(ResourceStringUtils.getStringResources(
                            activityContext, R.string.cash_integral));
            // integralConvert 是积分抵扣的金额，不是实际抵扣的积分
            memberValueView
                    .setText(getFormatData(
                            R.string.cash_bonus_Points,
                            DeviceIntentUtils
                                    .formatMoneyStr(orderData.integralConvert)));
            // For points, the second discount row is hidden.
            findViewById(R.id.rl_member_cashorcard_isNot2).setVisibility(View.GONE);

            // For points, discountModeView is filled only when the customer is a member; for a
            // non-member it keeps its layout text.
            if (orderData.isVip) {
                discountModeView.setText(getFormatData(
                        R.string.cash_bonus_Points,
                        DeviceIntentUtils
                                .formatMoneyStr(orderData.integralConvert)));
            }
        } else { // 无优惠或积分抵扣为0时
            // Hides both discount rows. This covers NO_FREE, any unknown useFreeType, and points
            // with integralConvert equal to 0.
            findViewById(R.id.rl_member_cashorcard_isNot).setVisibility(View.GONE);
            findViewById(R.id.rl_member_cashorcard_isNot2).setVisibility(View.GONE);
        }
    }

    // 获取跳转页面传来的数据
    public void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderData = (PayRequest) bundle.getSerializable("ORDER_CONFIRM_DATABUNDLE");
        }
    }

    private void setupToolbar() {
        toolbar = initToolbar();
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification,
                R.mipmap.bg_white);
    }

    /**
     * 现金收款核销
     */
    public void insertOrderCash() {
        HashMap<String, String> map = new HashMap<String, String>();
        // A non-member order is sent with an empty mobile and memberId 0.
        if (orderData.isVip) {
            map.put("mobile", orderData.phone);
            map.put("memberId", orderData.memberId);
        } else {
            map.put("mobile", "");
            map.put("memberId", String.valueOf(0));
        }
        map.put("userId", MicroApplication.getLoginUserId());
        // orderAmount is sent as String.valueOf of the raw value, while payAmount is formatted
        // with formatMoneyStr.
        map.put("orderAmount", String.valueOf(orderData.orderMoney));// 订单现金金额
        map.put("payAmount", DeviceIntentUtils.formatMoneyStr(orderData.totalMoney));// 实际支付金额
        if (orderData.presentExp) {
            map.put("giveIntegral", String.valueOf(orderData.presentExpNumber));
        } else {
            map.put("giveIntegral", String.valueOf(0));
        }
        map.put("disType", String.valueOf(orderData.useFreeType));
        map.put("storeId", MicroApplication.getStoreId());
        // couponId and useIntegral depend on the discount type. A coupon sends cardId with 0
        // points, points send couponId 0 with useIntegral, and no discount sends 0 for both. Any
        // other useFreeType adds neither key.
        if (orderData.useFreeType == COUNPONS_FREE) {
            map.put("couponId", orderData.cardId);//使用的优惠券ID
            map.put("useIntegral", String.valueOf(0));
        } else if (orderData.useFreeType == POINT_FREE) {
            map.put("couponId", String.valueOf(0));
            map.put("useIntegral", String.valueOf(orderData.useIntegral));//使用的积分
        } else if (orderData.useFreeType == NO_FREE) {
            map.put("couponId", String.valueOf(0));
            map.put("useIntegral", String.valueOf(0));
        }
        // payType 1 is cash and 2 is card, taken from viewTag 2 and 3; any other viewTag leaves
        // payType out of the map.
        if (orderData.viewTag == cashViewTag) { // 现金支付
            map.put("payType", String.valueOf(1));//支付方式
        } else if (orderData.viewTag == cardViewTag) { // 刷卡支付
            map.put("payType", String.valueOf(2));//支付方式
        }
        // Request code 1 is what requestJsonObject and Error receive back for this call.
        insertOrderTask = ApiRequest.paycaseInsertOrder(this, 1, map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cashOrCard:
                // 完成按钮
                cashOrCardButton.setClickable(false);
                // The button was disabled just before this call, so a second tap cannot submit the
                // order again while the request is in flight. The reply or the error re-enables
                // it.
                insertOrderCash();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (insertOrderTask != null) {
            insertOrderTask.cancel(true);
        }
    }

    @Override
    public void requestJsonObject(String response, int order) {
        switch (order) {
            case 1:
                // Re-enabled before parsing, so the user can try again even if the reply holds no
                // data.
                cashOrCardButton.setClickable(true);
                PayQrResponse res = gson.fromJson(response, PayQrResponse.class);
                if (res != null) {
                    PayQrResponse.PayQr cashCard = res.data;
                    if (cashCard != null) {
                        // isVip from the order is copied in. The detail screen uses it to hide the
                        // discount rows and show the points button for non-members.
                        cashCard.isMemberVip = orderData.isVip;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PAY_ENEITY_DATA", cashCard);
                        // If the reply or its data is null, nothing opens and this screen stays as
                        // it is.
                        openActivity(StoreCashOrCardDetailActivity.class, bundle);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void Error(String errorCode, int order) {
        cashOrCardButton.setClickable(true);
        // The error text is shown as a toast and the button is re-enabled for another attempt.
        ToastUtils.toast(activityContext, errorCode);
    }
}
