/*
 * Loads one online order, using the order number passed in the launching intent, and fills the
 * detail screen from the parsed response. It offers the actions that fit the order's status:
 * printing a ticket, confirming self pickup, confirming stock-up, accepting or rejecting a
 * dispatched order, or moving on to the deliver-goods screen. Each network call goes through
 * ApiRequest with a request code, and its response comes back through requestJsonObject, which
 * branches on that code; failures come back through Error, which closes the screen. The parsed
 * order is kept in orderData, which the click handler, the status helpers and the countdown all
 * read. For dispatched orders that are waiting to be accepted, a Handler-driven countdown ticks
 * once a second from the remaining receive time and, at zero, turns the confirm button into a
 * print button.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.OrderDetailsAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.PrinterManager;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.MicListView;
import com.veltavel.microPos.Widget.dialog.RejectReasonDialog;
import com.veltavel.microPos.Widget.dialog.StatusDialog;
import com.veltavel.microPos.Widget.dialog.StockUpDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.order.OrderDetailPage;
import com.veltavel.microPos.order.OrderDetailPage.OrderDetailInfo;
import com.veltavel.microPos.order.OrderDetailPage.OrderDetailInfo.OrderDetailPromotion;
import com.veltavel.microPos.network.ApiRequest;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Acts as the click listener for the print, self-pickup and confirm buttons, and as the
 * ErrorCallback that ApiRequest calls when a request fails.
 */
public class MallOnlineOrdersDetailsActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {

    /**
     * Passed to setResult for the calling screen, only after DeliverGoodsActivity returns with
     * result code 115.
     */
    public static final int RESULT_DETAILS_CODE = 111;

    /**
     * Request codes 1 to 6 tag the ApiRequest calls so that requestJsonObject can tell which
     * response arrived; each must stay distinct from the others.
     */
    private static final int REQUEST_ORDER_DETAIL = 1;

    private static final int REQUEST_SELF_PICKUP = 2;

    private static final int REQUEST_STOCK_UP = 3;

    private static final int REQUEST_RECEIVE = 4;

    private static final int REQUEST_FILL_RATE = 5;

    private static final int REQUEST_REJECT = 6;

    /**
     * Used only as the startActivityForResult code for DeliverGoodsActivity and matched again in
     * onActivityResult; it is separate from the ApiRequest codes.
     */
    private static final int REQUEST_DELIVER_GOODS = 113;

    // 期望送达时间布局
    private RelativeLayout detailsqrTimeLayout;

    // 自提时间布局
    private RelativeLayout selfHopeTimeLayout;

    // 自提时间
    private TextView selfHopeTimeText;

    private ScrollView scrollView;

    private RelativeLayout detailsLayout28;

    private RelativeLayout detailsLayout27;

    private TextView printTicketText;

    private MicListView orderListView;

    private OrderDetailsAdapter orderAdapter;

    /**
     * Plain-text item list that is built while the detail response is parsed and handed to
     * PrinterManager with orderData; it starts empty and is only appended to.
     */
    private String orderDetailsText = "";

    // 订单详情
    private OrderDetailPage orderDetailResponse;

    /**
     * Parsed order, null until the detail response arrives. onClick checks it for null, but the
     * dispatch branches of getOrderStatus, showReceiveControls and the countdown assume it is set
     * and that isDispatch is non-null.
     */
    OrderDetailInfo orderData;

    private TextView orderNumberText;

    private TextView buyerAccountText;

    private TextView orderStateText;

    private TextView integralText;

    private TextView orderPriceText;

    private TextView freightText;

    private TextView totalAmountText;

    private TextView userNameText;

    private TextView mobilePhoneText;

    private TextView addressText;

    private TextView onlineHopeTimeText;

    private TextView customerNotesText;

    private TextView orderTimeText;

    private TextView paymentTimeText;

    private TextView deliveryTimeText;

    private TextView confirmReceiptText;

    private TextView customerServiceText;

    private TextView logisticsCompanyText;

    private TextView courierNumberText;

    private Button alreadyConfirmButton;

    private TextView confirmReceiptButton;


    private String orderNumber;

    // 显示总金额
    private TextView totalMoneyText;

    // 付款方式
    private TextView payMethodText;

    // 付款时间
    private TextView payTimeText;

    // 实付金额
    private TextView payMoneyText;

    // 发货时间
    private TextView deliverGoodsLabel;

    // 确认收货时间
    private TextView confirmConsigneeLabel;

    // 底部布局
    private LinearLayout bottomLayout;

    // 快递信息布局
    private LinearLayout logisticsLayout;

    private RelativeLayout consigneeLayout;

    RelativeLayout onlineLayout;

    /**
     * These six views each show one digit of the countdown: the tens and units of the hours,
     * minutes and seconds.
     */
    private TextView hourTensText;

    private TextView hourUnitsText;

    private TextView minuteTensText;

    private TextView minuteUnitsText;

    private TextView secondTensText;

    private TextView secondUnitsText;

    /**
     * Seconds left on the accept countdown; only onCountDown and countDownRunnable change it.
     */
    int remainingSeconds = 0;

    /**
     * A Handler built without arguments binds to the thread that creates the activity, so the
     * runnable it posts runs there and may update views.
     */
    Handler handler = new Handler();

    // 每秒减一并刷新倒计时
    Runnable countDownRunnable = () -> {
        // Each tick decrements first and then redraws. onCountDownTime reposts this runnable only
        // while the count is above zero, so one chain ticks once a second and stops at zero.
        remainingSeconds--;
        onCountDownTime();
    };

    /**
     * Every pending request is kept so that onDestroy can cancel it. orderDetailTask is also
     * reassigned for the self-pickup request, so only the later of those two can still be
     * cancelled.
     */
    private ApiRequest orderDetailTask;

    private ApiRequest stockUpTask;

    private ApiRequest fillRateTask;

    private ApiRequest receiveTask;

    ApiRequest rejectTask;

    /**
     * Every failed request ends here, whichever one it was: the progress dialog is hidden, the
     * message is shown and the screen closes. isPrompt is not read.
     */
    @Override
    public void Error(String message, int isPrompt) {
        baseDialog.dismiss();
        ToastUtils.toast(activityContext, message);
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.mall_onlineorders_details_activity);
    }

    @Override
    protected void initData() {
        //订单详情设置toolbar
        setupToolbar();

        // Binds every view once. The three buttons get a listener only when findViewById finds
        // them, so a layout without one of them still loads.
        onlineLayout = (RelativeLayout) findViewById(R.id.online_layout_id);
        orderNumberText = (TextView) findViewById(R.id.detail_order_number);
        buyerAccountText = (TextView) findViewById(R.id.details_online_account);
        orderStateText = (TextView) findViewById(R.id.details_online_orderstate);
        integralText = (TextView) findViewById(R.id.details_online_Using_integral);

        orderPriceText = (TextView) findViewById(R.id.onLine_orderPrice);
        freightText = (TextView) findViewById(R.id.details_online_Freight);

        totalAmountText = (TextView) findViewById(R.id.details_online_Total_amount);

        userNameText = (TextView) findViewById(R.id.details_online_userName);
        mobilePhoneText = (TextView) findViewById(R.id.details_online_mobile_phone);
        addressText = (TextView) findViewById(R.id.details_online_address);

        customerNotesText = (TextView) findViewById(R.id.details_online_Customer_notes);
        orderTimeText = (TextView) findViewById(R.id.details_online_Single_time);
        paymentTimeText = (TextView) findViewById(R.id.details_online_Time_of_payment);

        deliveryTimeText = (TextView) findViewById(R.id.details_online_Delivery_time);
        confirmReceiptText = (TextView) findViewById(R.id.details_online_Confirm_receipt);

        customerServiceText = (TextView) findViewById(R.id.details_online_Customer_service);
        logisticsCompanyText = (TextView) findViewById(R.id.details_online_Logistics_company);
        courierNumberText = (TextView) findViewById(R.id.details_online_Courier_number);
        onlineHopeTimeText = (TextView) findViewById(R.id.details_online_hopeTime);
        selfHopeTimeText = (TextView) findViewById(R.id.details_self_hopeTime);
        detailsqrTimeLayout = (RelativeLayout) findViewById(R.id.detailsqrTime);
        selfHopeTimeLayout = (RelativeLayout) findViewById(R.id.selfhopeTime);

        // 已确认
        alreadyConfirmButton = (Button) findViewById(R.id.online_already_confirm);
        if (alreadyConfirmButton != null) {
            alreadyConfirmButton.setOnClickListener(this);
        }

        // 确认收货,打印打印小票
        confirmReceiptButton = (TextView) findViewById(R.id.confirmation_of_receipt);
        if (confirmReceiptButton != null) {
            confirmReceiptButton.setOnClickListener(this);
        }

        orderListView = (MicListView) findViewById(R.id.my_orderdetails_listview);
        // The adapter starts with a null list and is filled only when the detail response holds at
        // least one item.
        orderAdapter = new OrderDetailsAdapter(this, null);
        orderListView.setAdapter(orderAdapter);

        scrollView = (ScrollView) findViewById(R.id.onlineorders_scrollview);
        detailsLayout27 = (RelativeLayout) findViewById(R.id.onlineorders_details27);
        detailsLayout28 = (RelativeLayout) findViewById(R.id.onlineorders_details28);

        printTicketText = (TextView) findViewById(R.id.onliner_print_small_ticket);
        if (printTicketText != null) {
            printTicketText.setOnClickListener(this);
        }

        consigneeLayout = (RelativeLayout) findViewById(R.id.rl_consignee);
        logisticsLayout = (LinearLayout) findViewById(R.id.ll_logistics_information);

        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        payMethodText = (TextView) findViewById(R.id.tv_pay_method);
        payTimeText = (TextView) findViewById(R.id.tv_pay_time);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);

        deliverGoodsLabel = (TextView) findViewById(R.id.tv_online_delivergoods_text);
        confirmConsigneeLabel = (TextView) findViewById(R.id.tv_confirm_consignee_text);

        hourTensText = (TextView) findViewById(R.id.tv_hour_ten);
        hourUnitsText = (TextView) findViewById(R.id.tv_hour_bit);
        minuteTensText = (TextView) findViewById(R.id.tv_minute_ten);
        minuteUnitsText = (TextView) findViewById(R.id.tv_minute_bit);
        secondTensText = (TextView) findViewById(R.id.tv_second_ten);
        secondUnitsText = (TextView) findViewById(R.id.tv_second_bit);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_order_bottom);
    }

    /**
     * orderModel receives canBeShipped. Status 2 with orderModel 1, or status 6 with any model,
     * shows the confirm button and greys out the print button. For example, status 2 with
     * orderModel 0 takes the else branch and leaves the confirm button as the layout set it.
     */
    public void checkDeliverGoods(int orderStatus, int orderModel) {

        // The bottom bar is shown for every order once the details arrive, whatever its status.
        bottomLayout.setVisibility(View.VISIBLE);
        if ((orderStatus == 2 && orderModel == 1) || orderStatus == 6) { //待发货且可发货，或待备货
            confirmReceiptButton.setVisibility(View.VISIBLE);

            int bottomMargin = (int) ResourceStringUtils.getDimensResources(this,
                    R.dimen.common_measure_75dp);

            // A fresh LayoutParams replaces the scroll view's existing ones, so only the 75dp
            // bottom margin and the rule placing it below the header remain.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, 0, 0, bottomMargin);
            params.addRule(RelativeLayout.BELOW, R.id.onlineorders_details1);
            scrollView.setLayoutParams(params);

            printTicketText.setTextColor(ResourceStringUtils
                    .getColorResources(activityContext, R.color.title_background_color));
            printTicketText.setBackgroundColor(ResourceStringUtils
                    .getColorResources(activityContext, R.color.bg_color_cacacf));

        } else {
            // In every other case the print button gets white text on the blue selector
            // background.
            printTicketText.setTextColor(ResourceStringUtils
                    .getColorResources(activityContext, R.color.text_color_white));
            printTicketText.setBackgroundResource(R.drawable.buttom_blue_selector_no_corners);
        }
    }

    @Override
    protected void initListeners() {

        // The number comes from the "orderNumber" extra. If it is missing or empty, no request is
        // sent, no progress dialog appears and the screen stays unfilled.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber", "");
            if ((orderNumber != null) && !(orderNumber.equals(""))) {
                loadOrderDetail(orderNumber);
            }
        }
    }

    @Override
    protected void initLogic() {

    }

    /**
     * Maps a status code to the label shown on screen and, as a side effect, hides the rows that
     * do not apply to it. Unmatched statuses return an empty string. Calling it again for the same
     * order reapplies the same visibility, which is what happens when requestJsonObject calls it a
     * second time.
     */
    public String getOrderStatus(int orderStatus) {
        String statusShow = "";

        if (orderStatus == 2) {
            statusShow = "待发货";
            detailsLayout27.setVisibility(View.GONE);
            detailsLayout28.setVisibility(View.GONE);
        } else if (orderStatus == 3) {
            statusShow = "待收货";
        } else if (orderStatus == 4) {
            statusShow = "已签收";
        } else if (orderStatus == 7) {
            statusShow = "待自提";
            consigneeLayout.setVisibility(View.GONE);
            detailsLayout27.setVisibility(View.GONE);
            detailsLayout28.setVisibility(View.GONE);
            // Self-pickup orders get the same greyed print button that checkDeliverGoods uses for
            // shippable orders.
            printTicketText.setTextColor(ResourceStringUtils
                    .getColorResources(activityContext, R.color.title_background_color));
            printTicketText.setBackgroundColor(ResourceStringUtils
                    .getColorResources(activityContext, R.color.bg_color_cacacf));
        } else if (orderStatus == 8) {
            statusShow = "已自提";
            consigneeLayout.setVisibility(View.GONE);
            detailsLayout27.setVisibility(View.GONE);
            detailsLayout28.setVisibility(View.GONE);
        } else if (orderStatus == 6) {
            statusShow = "待备货";
            consigneeLayout.setVisibility(View.GONE);
        } else if (orderData.isDispatch.equals("1") && orderData.receiveStatus == 0) {
            statusShow = "待接单";
        } else if (orderData.isDispatch.equals("1") && orderData.receiveStatus == 1) {
            statusShow = "已接单";
        }
        return statusShow;
    }

    /**
     * orderModel receives canBeShipped. A dispatch order that is not shippable and not yet
     * received (for example canBeShipped 0, isDispatch "1", receiveStatus 0) shows the countdown
     * panel, relabels the confirm button as accept and the print button as reject, and then starts
     * the countdown.
     */
    private void showReceiveControls(int orderModel) {
        if ((orderModel != 1) && orderData.isDispatch.equals("1") && orderData.receiveStatus == 0) {

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_count_down);
            relativeLayout.setVisibility(View.VISIBLE);

            confirmReceiptButton.setVisibility(View.VISIBLE);
            confirmReceiptButton.setText("接单");

            printTicketText.setTextColor(ResourceStringUtils
                    .getColorResources(activityContext, R.color.title_background_color));
            printTicketText.setBackgroundColor(ResourceStringUtils
                    .getColorResources(activityContext, R.color.bg_color_cacacf));
            printTicketText.setText("拒绝接单");

            // Must run after the views are bound and orderData is set, since the countdown reads
            // remainingReceiveTime and writes to the digit views.
            onCountDown();

        }

        // The dispatch icon is shown for any dispatch order, whatever its receive status.
        if (orderData.isDispatch.equals("1")) {
            ImageView imageView = (ImageView) findViewById(R.id.imv_isdispath);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * orderModel receives canSelf, and only statuses 7 and 6 change anything: 0 hides the button
     * and any other value shows it. Because this runs after checkDeliverGoods, a status 6 order
     * with canSelf 0 loses the confirm button that checkDeliverGoods has just shown.
     */
    private void updateButtonVisibility(int orderStatus, int orderModel) {

        if (orderStatus == 7) {
            if (orderModel == 0) {
                alreadyConfirmButton.setVisibility(View.GONE);
            } else {
                alreadyConfirmButton.setVisibility(View.VISIBLE);
            }
        }

        if (orderStatus == 6) {
            if (orderModel == 0) {
                confirmReceiptButton.setVisibility(View.GONE);
            } else {
                confirmReceiptButton.setVisibility(View.VISIBLE);
            }
        }

    }

    private void loadOrderDetail(String orderNum) {
        // The check keeps show from being called twice when the dialog is already visible; the
        // dialog is dismissed in the REQUEST_ORDER_DETAIL branch of requestJsonObject.
        if (!baseDialog.isShowing()) {
            baseDialog.show();
        }
        orderDetailTask = ApiRequest.getOrderDetail(this, REQUEST_ORDER_DETAIL, orderNum, 1);
    }

    private void calcStockFillRate(String orderId, String storeId) {
        // Its response arrives under REQUEST_FILL_RATE.
        fillRateTask = ApiRequest.calcStoreStockFillRate(this, REQUEST_FILL_RATE, storeId, orderId);
    }

    final void stockUpOrder(String orderNum) {
        // Its response arrives under REQUEST_STOCK_UP, which shows the server message and closes
        // the screen.
        stockUpTask = ApiRequest.onOrderStockUp(this, REQUEST_STOCK_UP, orderNum);
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar,
                ResourceStringUtils.getStringResources(activityContext, R.string.online_order_detail));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    private void receiveOrder() {
        // Accepting uses the dispatch id, not the order number; the response arrives under
        // REQUEST_RECEIVE, which closes the screen.
        receiveTask = ApiRequest.dispatchReceive(this, REQUEST_RECEIVE, String.valueOf(orderData.dispatchId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests the result code before the request code, so the screen passes
        // RESULT_DETAILS_CODE back and closes only when DeliverGoodsActivity returns 115; any
        // other result leaves it open.
        switch (resultCode) {
            case 115:
                switch (requestCode) {
                    case REQUEST_DELIVER_GOODS:
                        setResult(RESULT_DETAILS_CODE);
                        finish();
                        break;

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the three buttons bound in initData. The confirm button is handled here only
        // until the countdown, on reaching zero, gives it a listener of its own.
        switch (v.getId()) {
            case R.id.onliner_print_small_ticket:
                if (orderData != null) {

                    // On a dispatch order that is sent, not yet accepted and not shippable, this
                    // button means reject. Otherwise it prints the ticket.
                    if (orderData.isDispatch.equals("1") && orderData.sendStatus == 1 && orderData.receiveStatus == 0 && orderData.canBeShipped != 1) {
                        // The reject dialog gets its listener after show; the listener reads the
                        // chosen reason when the user confirms.
                        RejectReasonDialog rejectDialog = new RejectReasonDialog(activityContext);
                        rejectDialog.show();
                        rejectDialog.setOnStatusClickListener(() -> {
                            // disDialog runs before the selection is read, so both branches below
                            // follow it.
                            rejectDialog.disDialog();
                            String spinnerSelected = rejectDialog.getSpinnerSelected();
                            // The reason is compared with the placeholder text literally, so
                            // choosing the placeholder only shows a toast and sends no request.
                            if (spinnerSelected.equals("请选择理由")) {
                                ToastUtils.toast(activityContext, "请选择理由");
                            } else {
                                rejectTask = ApiRequest.dispatchReject(this, REQUEST_REJECT,
                                        String.valueOf(orderData.dispatchId), spinnerSelected);
                            }
                        });
                    } else {
                        // Printing takes the order together with the item text built in
                        // requestJsonObject, which is still empty if no item was parsed.
                        PrinterManager printerManager = new PrinterManager(activityContext);
                        printerManager.setOnlinePrint(orderData, orderDetailsText);
                    }

                }
                break;
            case R.id.online_already_confirm:
                // This request reuses orderDetailTask and shows the progress dialog after it has
                // been started; its response shows the server message and closes the screen.
                orderDetailTask =
                        ApiRequest.getStoreOrderSelf(this, REQUEST_SELF_PICKUP, orderNumber);
                baseDialog.show();
                break;

            case R.id.confirmation_of_receipt:
                if (orderData != null) {

                    // Status 2 has three paths: a sent but not yet accepted dispatch asks to
                    // accept, one with sendStatus 2 counts as timed out and closes the screen, and
                    // any other order goes on to delivery.
                    if (orderData.orderStatus == 2) {

                        if (orderData.isDispatch.equals("1") && orderData.sendStatus == 1 && orderData.receiveStatus == 0 && orderData.canBeShipped != 1) {
                            showStatusDialog("您确认接单吗？");
                        } else if (orderData.isDispatch.equals("1") && orderData.sendStatus == 2 && orderData.receiveStatus == 0 && orderData.canBeShipped != 1) {
                            ToastUtils.toast(activityContext, "该订单已超时");
                            finish();
                        } else {

                            // isShoot turns true at the first item whose stockDifference is
                            // negative, and the loop stops there. For example, items with
                            // differences 0 and -2 set it on the second item; null items are
                            // skipped.
                            boolean isShoot = false;
                            // 检测是否有缺货
                            List<OrderDetailPromotion> promotionItems = orderData.promotionItems;
                            if (promotionItems != null && promotionItems.size() > 0) {
                                for (int i = 0; i < promotionItems.size(); i++) {

                                    OrderDetailPromotion orderDetailPromotion = promotionItems.get(i);

                                    if (orderDetailPromotion != null) {
                                        int count = orderDetailPromotion.stockDifference;
                                        if (count < 0) {
                                            isShoot = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            // When no item is short, the deliver-goods screen opens straight away
                            // with no warning.
                            if (!isShoot) {
                                startGoodsActivity();
                            } else {

                                // The shortage warning lets the user go ahead anyway: the left
                                // button only closes the dialog, and the right one opens the
                                // deliver-goods screen.
                                final StatusDialog statusDialog = new StatusDialog(this);
                                statusDialog.setLeftText(R.string.recievied_dialog_left)
                                        .setRightText(R.string.recievied_dialog_right)
                                        .setLeftIcon(R.drawable.shape_store_queue_editor_cancel)
                                        .setRightIcon(R.drawable.shape_store_queue_editor_confirm)
                                        .setViewTitle(R.string.goods_dialog_title);
                                statusDialog.setLeftColor(R.color.bg_color_009bff);
                                statusDialog.setRightColor(R.color.bg_color_white);

                                statusDialog.setTitleText(
                                        "当前订单商品库存不足，请确认已备全部货品？");
                                statusDialog
                                        .setOnStatusClickListener(
                                                new StatusDialog.SelectorDialogListener() {
                                                    @Override
                                                    public void leftClick() {
                                                        statusDialog.disDialog();
                                                    }

                                                    @Override
                                                    public void rightClick() {
                                                        statusDialog.disDialog();
                                                        startGoodsActivity();
                                                    }
                                                });
                                statusDialog.showDialog();
                            }
                        }

                    } else if (orderData.orderStatus == 6) {
                        // For status 6 the left button closes the whole detail screen, and the
                        // right one sends the stock-up request. Statuses other than 2 and 6 make
                        // this button do nothing.
                        StockUpDialog stockUpDialog = new StockUpDialog(activityContext);
                        stockUpDialog.show();
                        stockUpDialog.setOnLeftClickListener(() -> finish());
                        stockUpDialog.setOnRightClickListener(() -> {
                            stockUpDialog.dismiss();
                            stockUpOrder(orderData.orderNumber);
                        });
                    }
                }
                break;
        }
    }


    public void onCountDown() {
        // An empty remaining time starts no countdown, and the digit views keep what the layout
        // set.
        if (!orderData.remainingReceiveTime.equals("")) {
            // The time is read from fixed positions as HH:MM:SS, so it needs at least eight
            // characters with digits in those places, or substring or parseInt throws. For
            // example, "01:02:03" gives 3600 + 120 + 3 = 3723 seconds.
            String hour = orderData.remainingReceiveTime.substring(0, 2);
            String minute = orderData.remainingReceiveTime.substring(3, 5);
            String second = orderData.remainingReceiveTime.substring(6, 8);
            remainingSeconds = Integer.parseInt(hour) * 60 * 60
                    + Integer.parseInt(minute) * 60 + Integer.parseInt(second);
            onCountDownTime();
        }
    }

    public void onCountDownTime() {
        // Whole days are removed first, so the hours shown stay below 24. For example, 90061
        // seconds gives day 1, hour 1, minute 1, second 1 and displays 01:01:01, with the day not
        // shown.
        int day = remainingSeconds / (24 * 3600);

        int hour = (remainingSeconds - day * 24 * 3600) / 3600;
        int minute = (remainingSeconds - day * 24 * 3600 - hour * 3600) / 60;
        int second = remainingSeconds - day * 24 * 3600 - hour * 3600 - minute * 60;

        // The "00" pattern pads to two digits. Hours stay below 24 and minutes and seconds below
        // 60, so each string has exactly two characters and the substrings below always find a
        // tens and a units digit.
        DecimalFormat twoWideFormat = new DecimalFormat("00");

        String hourStr = twoWideFormat.format(hour);
        String minuteStr = twoWideFormat.format(minute);
        String secondStr = twoWideFormat.format(second);

        hourTensText.setText(hourStr.substring(0, 1));
        hourUnitsText.setText(hourStr.substring(1, 2));

        minuteTensText.setText(minuteStr.substring(0, 1));
        minuteUnitsText.setText(minuteStr.substring(1, 2));

        secondTensText.setText(secondStr.substring(0, 1));
        secondUnitsText.setText(secondStr.substring(1, 2));

        // Each draw schedules at most one next tick, and the count stops at zero without going
        // negative. A parsed time of 00:00:00 goes straight to the zero branch.
        if (remainingSeconds > 0) {
            handler.postDelayed(countDownRunnable, 1000);
        } else {
            // At zero a dispatch order loses the countdown panel and the reject button, and the
            // confirm button becomes a print button.
            if (orderData.isDispatch.equals("1")) {
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_count_down);
                relativeLayout.setVisibility(View.GONE);

                confirmReceiptButton.setVisibility(View.VISIBLE);
                confirmReceiptButton.setText("打印小票");
                // The new listener replaces this activity as the button's listener, so onClick's
                // confirmation case no longer runs for it.
                confirmReceiptButton.setOnClickListener(view -> new PrinterManager(activityContext).setOnlinePrint(orderData, orderDetailsText));


                printTicketText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the countdown from writing to views after the activity
        // is gone; each stored request is then cancelled if it was ever started.
        handler.removeCallbacks(countDownRunnable);
        if (orderDetailTask != null) {
            orderDetailTask.cancel(true);
        }

        if (stockUpTask != null) {
            stockUpTask.cancel(true);
        }

        if (fillRateTask != null) {
            fillRateTask.cancel(true);
        }

        if (receiveTask != null) {
            receiveTask.cancel(true);
        }

        if (rejectTask != null) {
            rejectTask.cancel(true);
        }

    }

    @Override
    public void requestJsonObject(String jsonObject, int requestCode) {
        // Every response is logged and then handled by its request code; unknown codes are
        // ignored.
        LogUtils.e(jsonObject);
        switch (requestCode) {
            case REQUEST_ORDER_DETAIL:
                // The progress dialog is dismissed here only for the detail response; the other
                // branches close the screen instead.
                baseDialog.dismiss();
                if (jsonObject != null) {
                    orderDetailResponse =
                            gson.fromJson(jsonObject, OrderDetailPage.class);
                    if (orderDetailResponse != null) {

                        // orderData must be set before the helpers below run, because
                        // showReceiveControls and getOrderStatus read its fields directly.
                        orderData = orderDetailResponse.data;

                        if (orderData != null) {

                            checkDeliverGoods(orderData.orderStatus, orderData.canBeShipped);
                            updateButtonVisibility(orderData.orderStatus, orderData.canSelf);

                            showReceiveControls(orderData.canBeShipped );

                            orderNumberText.setText(orderData.orderNumber);
                            buyerAccountText.setText(orderData.buyerAccount);
                            orderStateText.setText(getOrderStatus(orderData.orderStatus));

                            // When both the credit and coupon amounts are 0, the discount row is
                            // hidden. When both are set, the coupon branch runs second and
                            // overwrites the label, name and price written by the credit branch.
                            if (orderData.exchangeCredits == 0 && orderData.exchangeTiket == 0) {
                                findViewById(R.id.onlineorders_s_items1).setVisibility(View.GONE);
                            } else {
                                if (orderData.exchangeCredits != 0) {
                                    integralText.setText("" + orderData.exchangeCredits);
                                    // Amounts arrive in hundredths and are divided by 100 before
                                    // formatting. For example, exchangeCredits 250 is passed as
                                    // 2.5.
                                    orderPriceText.setText("￥" + DeviceIntentUtils.formatMoneyStr(orderData.exchangeCredits / 100f));
                                }
                                if (orderData.exchangeTiket != 0) {
                                    TextView textView = (TextView) findViewById(R.id.onLine_orderNumber);
                                    textView.setText("使用优惠券:");
                                    integralText.setText(orderData.couponName);
                                    orderPriceText.setText("￥" + DeviceIntentUtils.formatMoneyStr(orderData.exchangeTiket / 100f));
                                }
                            }

                            freightText.setText("￥" + DeviceIntentUtils.formatMoneyStr(orderData.freightPaid
                                    / (float) 100));

                            userNameText.setText("姓名：" + orderData.buyerName);
                            mobilePhoneText.setText(orderData.buyerPhone);
                            addressText.setText(orderData.address);

                            // Statuses 7, 8 and 6 show the expected date in the self-pickup row
                            // and hide the delivery-time row; every other status does the
                            // opposite.
                            if (orderData.orderStatus == 7 || orderData.orderStatus == 8 || orderData.orderStatus == 6) {
                                selfHopeTimeText.setText(orderData.expectDate);
                                detailsqrTimeLayout.setVisibility(View.GONE);
                            } else {
                                onlineHopeTimeText.setText(orderData.expectDate);
                                selfHopeTimeLayout.setVisibility(View.GONE);
                            }

                            customerNotesText.setText(orderData.develiverMark);
                            orderTimeText.setText(orderData.orderTime);
                            paymentTimeText.setText(orderData.payTime);
                            // Status 6, and any order with canSelf 1, relabel the two time rows as
                            // stock-up and pickup times and fill them from stockUpTime and
                            // selfInviteTime; other orders show the delivery and receive times.
                            if (orderData.orderStatus == 6) {
                                deliverGoodsLabel.setText("完成备货时间");
                                confirmConsigneeLabel.setText("确认提货时间");
                                deliveryTimeText.setText(orderData.stockUpTime);
                                confirmReceiptText.setText(orderData.selfInviteTime);
                                confirmReceiptButton.setText("确认备货");
                            } else {
                                if (orderData.canSelf == 1) {
                                    deliverGoodsLabel.setText("完成备货时间");
                                    confirmConsigneeLabel.setText("确认提货时间");
                                    deliveryTimeText.setText(orderData.stockUpTime);
                                    confirmReceiptText.setText(orderData.selfInviteTime);
                                } else {
                                    deliveryTimeText.setText(orderData.develiverTime);
                                    confirmReceiptText.setText(orderData.recevieTime);
                                }
                            }
                            customerServiceText.setText(orderData.remark);
                            logisticsCompanyText.setText(orderData.logisticsName);
                            courierNumberText.setText(orderData.logisticsNo);

                            // Each non-null item adds two ticket lines: its 1-based position, name
                            // and spec, then its unit price, quantity and line total. For example,
                            // singlePrice 250 and totalCount 3 give 2.5, x3 and 7.5.
                            List<OrderDetailPromotion> promotionItems = orderData.promotionItems;

                            if (promotionItems != null && promotionItems.size() > 0) {
                                for (int i = 0; i < promotionItems.size(); i++) {

                                    OrderDetailPromotion orderDetailPromotion = promotionItems.get(i);

                                    if (orderDetailPromotion != null) {
                                        String name = orderDetailPromotion.masterName;
                                        int count = orderDetailPromotion.totalCount;
                                        float singlePrice = (float) orderDetailPromotion.singlePrice / 100;
                                        String spec = orderDetailPromotion.strSpecName;
                                        orderDetailsText += " " + (i + 1) + "  " + name + "  " + spec + " \n " +
                                                "￥" + DeviceIntentUtils.formatMoneyStr((float) orderDetailPromotion.singlePrice / 100) + "    x" + orderDetailPromotion.totalCount + "   ￥" + DeviceIntentUtils.formatMoneyStr(count * singlePrice) + "\n";
                                    }

                                }

                                // Null items are left out of the ticket text, but the adapter gets
                                // the full list, nulls included.
                                orderAdapter.setDataList(promotionItems);
                                orderAdapter.notifyDataSetChanged();
                            }

                            // The order total shown is totalFee minus the coupon and credit
                            // amounts, all in hundredths. For example, 10000, 500 and 200 give 100
                            // - 5 - 2 = 93.
                            float exchangeTiket = (float) orderData.exchangeTiket / 100;
                            float exchangeCredits = (float) orderData.exchangeCredits / 100;
                            totalAmountText.setText("￥" + DeviceIntentUtils.formatMoneyStr(((float) orderData.totalFee
                                    / (float) 100) - exchangeTiket - exchangeCredits));

                            // 总金额
                            totalMoneyText.setText("￥" + DeviceIntentUtils.formatMoneyStr((float) orderData.totalFee / 100));
                            // 付款方式
                            payMethodText.setText(orderData.payModeFormat);
                            // 付款时间
                            payTimeText.setText(orderData.payTime);
                            // 实付金额
                            float totalConsumer = (float) orderData.paidFee / 100;
                            payMoneyText.setText("￥" + DeviceIntentUtils.formatMoneyStr(totalConsumer));

                            // The payment-mode text is compared literally. For cash-on-delivery
                            // orders whose status label is neither picked up nor signed for, the
                            // payment time and amount are hidden. The two getOrderStatus calls
                            // repeat the visibility changes it made earlier.
                            if ((orderData.payModeFormat.equals("货到付款") && !(getOrderStatus(orderData.orderStatus).equals("已自提"))
                                    && (orderData.payModeFormat.equals("货到付款") && !(getOrderStatus
                                    (orderData.orderStatus).equals("已签收"))))) {
                                payTimeText.setVisibility(View.GONE);
                                payMoneyText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            case REQUEST_SELF_PICKUP:
                // The self-pickup, stock-up, receive and reject responses all follow the same
                // pattern: show the server message and close the screen once the body parses. A
                // null body leaves the screen open.
                if (jsonObject != null) {
                    BaseResponse baseResponse =
                            gson.fromJson(jsonObject, BaseResponse.class);
                    if (baseResponse != null) {
                        ToastUtils.toast(activityContext, baseResponse.msg);
                        finish();
                    }
                }
                break;
            case REQUEST_STOCK_UP:
                if (jsonObject != null) {
                    BaseResponse baseResponse =
                            gson.fromJson(jsonObject, BaseResponse.class);
                    if (baseResponse != null) {
                        finish();
                        ToastUtils.toast(activityContext, baseResponse.msg);
                    }
                }
                break;
            case REQUEST_RECEIVE:
                if (jsonObject != null) {
                    BaseResponse baseResponse =
                            gson.fromJson(jsonObject, BaseResponse.class);
                    if (baseResponse != null) {
                        finish();
                        ToastUtils.toast(activityContext, baseResponse.msg);
                    }
                }
                break;
            case REQUEST_FILL_RATE:
                // The parsed value is not stored.
                JsonUtils.jsonFloat(jsonObject, "data");
                break;


            case REQUEST_REJECT:
                if (jsonObject != null) {
                    BaseResponse baseResponse =
                            gson.fromJson(jsonObject, BaseResponse.class);

                    if (baseResponse != null) {
                        finish();
                        ToastUtils.toast(activityContext, baseResponse.msg);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the accept-confirmation dialog. Its right button calls receiveOrder and its left
     * button only closes the dialog.
     */
    public void showStatusDialog(String title) {
        final StatusDialog statusDialog = new StatusDialog(this);
        statusDialog.setLeftText(R.string.recievied_dialog_left)
                .setRightText(R.string.recievied_dialog_right)
                .setLeftIcon(R.drawable.shape_store_queue_editor_cancel)
                .setRightIcon(R.drawable.shape_store_queue_editor_confirm)
                .setViewTitle(R.string.recievied_dialog_title);
        statusDialog.setLeftColor(R.color.bg_color_009bff);
        statusDialog.setRightColor(R.color.bg_color_white);
        statusDialog.setTitleText(title);
        statusDialog.setOnStatusClickListener(new StatusDialog.SelectorDialogListener() {
            @Override
            public void leftClick() {
                statusDialog.disDialog();
            }

            @Override
            public void rightClick() {
                statusDialog.disDialog();
                receiveOrder();
            }
        });
        statusDialog.showDialog();
    }

    /**
     * Passes the whole parsed response, not just orderData, as a Serializable under
     * "orderDetailsEntity". If no response has been parsed, the screen opens with no extras. The
     * REQUEST_DELIVER_GOODS code lets onActivityResult react when it returns.
     */
    public void startGoodsActivity() {
        Intent intent = new Intent(activityContext, DeliverGoodsActivity.class);
        if (orderDetailResponse != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderDetailsEntity", orderDetailResponse);
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, REQUEST_DELIVER_GOODS);
    }
}
