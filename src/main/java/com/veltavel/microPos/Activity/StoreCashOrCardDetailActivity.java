/*
 * Shows the result of a finished cash, card, Alipay or WeChat payment, and lets the cashier print
 * a receipt, enter a table number, or move on to giving points to a new member. The PayQr passed
 * by the confirmation screen sets the toolbar title and, for non-members, which views show.
 * initLogic then fetches the full order details with request code 1 and stores them in
 * orderDetailData, which printing and the points step both read. When a table number is entered,
 * the two buttons send a finish-order request with code 2 or 3. When it is empty, they take the
 * same step directly.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.OrderRefundResponse;
import com.veltavel.microPos.model2.PayQrResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.PrinterManager;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 会员信息页面（现金、刷卡）
 *
 */
public class StoreCashOrCardDetailActivity extends BaseActivity implements View.OnClickListener, ErrorCallback
{


    /**
     * Comes from the intent and supplies orderId, payType and isMemberVip.
     */
    private PayQrResponse.PayQr payDetailData;
    /**
     * Null until the reply to request code 1 arrives; printCacher and setRegitsterMember return
     * early while it is null.
     */
    private OrderRefundResponse.OrderRefundInfo orderDetailData;

    private TextView phoneNumberView; // 会员手机号

    private TextView totalMoneyView; // 消费总额

    private TextView sceneView; // 积分

    private TextView consumptionTimeView; // 消费时间

    private TextView conditionView; // 金额 优惠

    private TextView conditionTitleView; // 优惠方式

    private TextView spaMoneyView; // 实收

    private TextView couponNameView; // 优惠券名称

    private TextView couponInfoNoView; // 卡券编码

    private EditText tableNumberEdit; // 桌号

    private Button integralButton;
    private TextView phoneView,payWayView;

    private TextView printTicketView; //打印

    private TextView continueReceiveView; // 继续收款

    private ApiRequest caseOrderTask;

    /**
     * Shared by both buttons, so only the latest finish request is kept for cancelling in
     * onDestroy.
     */
    private ApiRequest finishOrderTask;

    // 支付方式
    private final int payTypeCash = 1; // 现金

    /**
     * Together with the values around it, this maps PayQr.payType: 1 cash, 2 card, 3 Alipay, 4
     * WeChat. showPayType leaves the title empty for anything else.
     */
    private final int payTypeSwipe = 2; // 刷卡

    private final int payTypeAlipay = 3; // 支付宝

    private final int payTypeWechat = 4; // 微信

    // 优惠类型
    public static int NO_FREE = 0; // 不使用优惠

    /**
     * Matched against disType in the order detail reply to pick which discount and coupon views
     * stay visible and which discount line is printed.
     */
    public static int COUNPONS_FREE = 1; // 优惠券

    public static int POINT_FREE = 2; // 积分兑换

    private final int couponDisType = 1; // 优惠券

    private final int pointDisType = 2; // 积分兑换

    /**
     * Used as the request code of the finish request: 3 for the points button, and 3 - 1 = 2 for
     * continue receiving, so requestJsonObject can tell the two replies apart.
     */
    private final int registerMemberStep = 3; // 注册会员赠送积分

    private Toolbar toolbar;

    @Override
    protected void initViews()
    {
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.member_cashorcard_info);
    }

    /**
     * 构建Toolbar
     */
    private void setupToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setNavigationIconReisize(toolbar, R.mipmap.bg_white);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        // The shared menu is inflated here and its search item is hidden on this screen.
        toolbar.getMenu().findItem(R.id.action_search).setVisible(false);
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification,
                R.mipmap.bg_white);
    }

    @Override
    protected void initData()
    {
        setupToolbar();

        printTicketView = (TextView) findViewById(R.id.print_small_ticket);
        printTicketView.setOnClickListener(this);

        continueReceiveView = (TextView) findViewById(R.id.btn_Continue_receive);
        continueReceiveView.setOnClickListener(this);

        phoneView = (TextView) findViewById(R.id.tv_member_info_phone);
        phoneNumberView = (TextView) findViewById(R.id.tv_memberinfo_phone_number);

        totalMoneyView = (TextView) findViewById(R.id.tv_member_info_total_money);

        sceneView = (TextView) findViewById(R.id.tv_member_table_scene);

        consumptionTimeView = (TextView) findViewById(R.id.tv_consumption_time);

        conditionTitleView = (TextView) findViewById(R.id.tv_member_table_condition_title);
        conditionView = (TextView) findViewById(R.id.tv_member_table_condition);

        spaMoneyView = (TextView) findViewById(R.id.tv_spa_money_info);

        couponNameView = (TextView) findViewById(R.id.tv_member_coupon_name);
        couponInfoNoView = (TextView) findViewById(R.id.tv_member_coupon_infoNo);

        integralButton = (Button) findViewById(R.id.btn_Continue_receive_jifen);
        integralButton.setOnClickListener(this);

        payWayView = (TextView) findViewById(R.id.tv_member_cashorcard_info_payway);

        tableNumberEdit = (EditText) findViewById(R.id.et_member_table_number);
    }

    @Override
    protected void initListeners()
    {
        // Must come before showPayType, which returns without changing anything while
        // payDetailData is null.
        loadIntentData();
        showPayType();
    }

    @Override
    protected void initLogic()
    {
        // Starts the detail request only when payment data arrived; without it, the detail views
        // keep their layout text.
        getCaseFinishOrder();

        // Called on the same stack that the confirmation screen registered itself into.
        CashierStack.getInstanse().exitCashier();
    }

    /**
     * 显示支付方式：现金、刷卡、支付宝、微信
     */
    private void showPayType()
    {
        if (payDetailData == null)
        {
            return;
        }

        String payText = "";

        if (payDetailData.payType == payTypeCash)
        {// 现金支付
            payText = ResourceStringUtils.getStringResources(activityContext, R.string.order_cash);
        } else if (payDetailData.payType == payTypeSwipe)
        {// 刷卡
            payText = ResourceStringUtils
                    .getStringResources(activityContext, R.string.order_swiping_card);
        } else if (payDetailData.payType == payTypeAlipay)
        {// 支付宝
            payText = ResourceStringUtils.getStringResources(activityContext, R.string.order_alipay);
        } else if (payDetailData.payType == payTypeWechat)
        {// 微信
            payText = ResourceStringUtils.getStringResources(activityContext, R.string.order_wechat);
        }

        // The toolbar title set here is read back later by printCacher as the payment type on the
        // receipt.
        setToolbarTitle(toolbar, payText);
        payWayView.setText(payText);


        // For non-members, the discount rows are hidden and the button to register and give points
        // is shown.
        if (!payDetailData.isMemberVip)
        {
            conditionTitleView.setVisibility(View.GONE);
            conditionView.setVisibility(View.GONE);
            integralButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取从前一个页面传过来的值
     */
    private void loadIntentData()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            payDetailData = (PayQrResponse.PayQr) bundle.getSerializable("PAY_ENEITY_DATA");
        }
    }

    /**
     * 获取订单支付详情
     */
    public void getCaseFinishOrder()
    {
        if (payDetailData != null)
        {
            // Request code 1 routes the reply to the first case of requestJsonObject.
            caseOrderTask = ApiRequest.getCaseOrderPayShow(this, 1,
                    String.valueOf(payDetailData.orderId));
        }
    }

    @Override
    public void Error(String errorCode, int order) {
        ToastUtils.toast(activityContext, errorCode);
    }

    @Override
    public void requestJsonObject(String response, int order) {
        OrderRefundResponse res = null;
        switch (order) {
            case 1:
                res = gson.fromJson(response, OrderRefundResponse.class);
                if (res != null) {
                    // Stored for later use by printing and by the points step, which both read it.
                    orderDetailData = res.data;

                    // The views are filled only when the payment data from the intent also exists.
                    if (payDetailData != null) {
                        // An empty mobile hides both the number and its label.
                        if (orderDetailData.mobile.equals("")) {
                            phoneNumberView.setVisibility(View.GONE);
                            this.phoneView.setVisibility(View.GONE);
                        } else {
                            phoneNumberView.setText(orderDetailData.mobile);
                        }
                        totalMoneyView.setText(getFormatData(R.string.cash_money,
                                DeviceIntentUtils.formatMoneyStr(orderDetailData.orderPrice)));
                        // Shows the points given for this order.
                        sceneView.setText(String.valueOf(orderDetailData.giveIntegral));
                        consumptionTimeView.setText(orderDetailData.payDate);
                        conditionView.setText(getFormatData(R.string.cash_money,
                                DeviceIntentUtils.formatMoneyStr(orderDetailData.disCount)));
                        spaMoneyView.setText(DeviceIntentUtils.formatMoneyStr(
                                orderDetailData.actualPrice));

                        // Only coupon orders keep the coupon name and code. No discount hides the
                        // discount and coupon views along with their titles. Points keep the
                        // discount amount but hide the coupon views. Any other disType leaves the
                        // views as laid out.
                        if (orderDetailData.disType == COUNPONS_FREE) { // 优惠券
                            conditionTitleView.setText(ResourceStringUtils.getStringResources(
                                    activityContext, R.string.cash_coupon_privilege));
                            couponNameView.setText(orderDetailData.couponName);
                            couponInfoNoView.setText(orderDetailData.couponCode);
                        } else if (orderDetailData.disType == NO_FREE) { // 无优惠
                            couponNameView.setVisibility(View.GONE);
                            couponInfoNoView.setVisibility(View.GONE);
                            conditionView.setVisibility(View.GONE);
                            conditionTitleView.setVisibility(View.GONE);
                            findViewById(R.id.tv_member_coupon_name_title).setVisibility(View.GONE);
                            findViewById(R.id.tv_member_coupon_infoNo_title).setVisibility(
                                    View.GONE);

                        } else if (orderDetailData.disType == POINT_FREE)  // 积分兑换
                        {
                            conditionTitleView.setText(
                                    ResourceStringUtils.getStringResources(activityContext,
                                            R.string.cash_coupon_intgral));
                            couponNameView.setVisibility(View.GONE);
                            couponInfoNoView.setVisibility(View.GONE);
                            findViewById(R.id.tv_member_coupon_name_title).setVisibility(View.GONE);
                            findViewById(R.id.tv_member_coupon_infoNo_title).setVisibility(
                                    View.GONE);

                        }
                    }
                }
                break;
            // Reply to the continue-receiving finish request: this screen just closes.
            case 2: //继续收款
                finish();
                break;
            // Reply to the points finish request. It opens the points screen with the given points
            // and the order id, then closes, which is the same step setRegitsterMember takes when
            // no table number is entered.
            case 3: //注册会员赠送积分
                Bundle bundle = new Bundle();
                bundle.putInt("giveIntegral", orderDetailData.giveIntegral);
                bundle.putString("orderId", String.valueOf(payDetailData.orderId));
                openActivity(StoreHairpinPowderActivity.class, bundle);
                finish();
                break;

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Continue_receive_jifen: // 会员赠送积分
                // Passes 3 as the request code, not an order id.
                setRegitsterMember(registerMemberStep);
                break;
            case R.id.print_small_ticket: //打印
                printCacher();
                break;
            case R.id.btn_Continue_receive: // 继续收款
                // Passes 3 - 1 = 2 as the request code.
                setcaseFinishOrder(registerMemberStep-1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (caseOrderTask != null) {
            caseOrderTask.cancel(true);
        }

        if (finishOrderTask != null) {
            finishOrderTask.cancel(true);
        }
    }

    public void printCacher() {
        if (orderDetailData == null) {
            return;
        }
        // The payment type printed is whatever text the toolbar title shows, as set by
        // showPayType; it is passed as both the first and fourth argument below.
        TextView toolbarTitleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        String payType = toolbarTitleView.getText().toString().trim();
        String storeName = UserPrefs.getUserStoreName(activityContext);
        String memberName = UserPrefs.getUserUserName(activityContext);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The print time is the device clock at the moment of printing, not payDate from the
        // order.
        String printTime = format.format(new Date());
        String tableNumber = tableNumberEdit.getText().toString().trim();
        String mobile = orderDetailData.mobile;
        String totalPrice = DeviceIntentUtils.formatMoneyStr(orderDetailData.orderPrice);
        // Stays empty for no discount or an unknown disType. Coupon and points discounts each get
        // their own label before the formatted amount.
        String disCount = "";
        if (orderDetailData.disType == COUNPONS_FREE) {
            disCount = "优惠券优惠：    "
                    + getFormatData(R.string.cash_bonus_Coupons_detail,
                    DeviceIntentUtils.formatMoneyStr(orderDetailData.disCount));
        } else if (orderDetailData.disType == POINT_FREE) {
            disCount = "积分优惠：    "
                    + getFormatData(R.string.cash_bonus_Points_detail,
                    DeviceIntentUtils.formatMoneyStr(orderDetailData.disCount));
        }
        String actualPrice = DeviceIntentUtils.formatMoneyStr(orderDetailData.actualPrice);
        String giveIntegral = String.valueOf(orderDetailData.giveIntegral);

        PrinterManager manager = new PrinterManager(activityContext);
        manager.setCashDetailPrint(payType, storeName, memberName, payType, printTime,
                tableNumber, mobile, totalPrice, disCount, actualPrice, giveIntegral);
    }

    /*注册会员赠送积分*/
    public void setRegitsterMember(int orderId) {
        // The parameter is the request code (3 from onClick); the real order id comes from
        // payDetailData.
        if (orderDetailData == null) {
            return;
        }
        String tableNumber = tableNumberEdit.getText().toString().trim();
        // Without a table number, nothing is sent to the server and the points screen opens right
        // away, the same as the code 3 reply does.
        if (tableNumber.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putInt("giveIntegral", orderDetailData.giveIntegral);
            bundle.putString("orderId", String.valueOf(payDetailData.orderId));
            openActivity(StoreHairpinPowderActivity.class, bundle);
            finish();
        } else {
            // With a table number, the table is saved first, and the points screen opens only from
            // the code 3 reply.
            finishOrderTask = ApiRequest.setcaseFinishOrder(this, orderId, tableNumber,
                    String.valueOf(payDetailData.orderId));
        }
    }

    /*继续收款*/
    public void setcaseFinishOrder(int orderId) {
        // Needs no order detail; the parameter is the request code 2.
        String tableNumber = tableNumberEdit.getText().toString().trim();
        if (tableNumber.equals("")) {
            // With an empty table number there is nothing to save, so the screen closes straight
            // away, the same as the code 2 reply.
            finish();
        } else {
            finishOrderTask = ApiRequest.setcaseFinishOrder(this, orderId, tableNumber,
                    String.valueOf(payDetailData.orderId));
        }
    }



}
