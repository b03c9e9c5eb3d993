/*
 * Lets the user ship an order. It shows the buyer, address, amounts and promotion lines from an
 * OrderDetailPage passed in the intent, and collects a courier company, tracking number and
 * merchant note. initListeners fills the screen and builds the company list; ondeliverGoods
 * validates the input and sends one save request. On success, requestJsonObject reports
 * RESULT_DELIEVER_CODE to the caller and closes. Errors are shown as a toast and the screen stays
 * open for another attempt, and the keyboard is hidden whenever the activity finishes.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.OrderDetailsAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.order.OrderDetailPage;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 发货Activity
 */
public class DeliverGoodsActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {

    private static final int DELIVER_SAVE_REQUEST = 116;

    /**
     * Result code the caller receives after a successful save.
     */
    public static final int RESULT_DELIEVER_CODE = 115;
    private Spinner logisticsSpinner;
    private EditText courierNumberEdit;
    private TextView orderNumberText;
    private TextView userNameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView customerNotesText;
    private TextView usingIntegralText;
    private TextView orderPriceText;
    private TextView freightText;
    private TextView totalAmountText;
    private EditText serviceNoteEdit;
    private TextView onlineDiscountText;
    /**
     * Set from the "orderDetailsEntity" extra; ondeliverGoods reads its order number, so it must
     * be present before saving.
     */
    private OrderDetailPage orderDetails;
    private OrderDetailsAdapter promotionAdapter;
    /**
     * Index 0 is a placeholder prompt and the company names follow, so spinner position n maps to
     * entry n.
     */
    private List<String> logisticsCompanies;

    /**
     * 保存发货数据
     */
    private void saveDeliverGoods(String orderNo, String logisticsCo, String courierNo, String mark) {
        // The result comes back through requestJsonObject or Error under DELIVER_SAVE_REQUEST.
        ApiRequest.saveDeliverGoods(this, DELIVER_SAVE_REQUEST, orderNo, logisticsCo, courierNo, mark);
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.deliver));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    public void requestJsonObject(String resultStr, int requestCode) {
        // The dialog shown in ondeliverGoods is dismissed on success and on error alike.
        baseDialog.dismiss();
        switch (requestCode) {
            case DELIVER_SAVE_REQUEST:
                ToastUtils.toast(activityContext, getString(R.string.deliver_save_success));
                closeKeybord();
                // setResult is called before finish so the caller receives the code.
                setResult(RESULT_DELIEVER_CODE);
                finish();
                break;
        }
    }

    @Override
    public void Error(String errorMessage, int requestCode) {
        baseDialog.dismiss();
        ToastUtils.toast(activityContext, errorMessage);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.delivergoods_activity_main);
    }

    @Override
    protected void initData() {
        setupToolbar();
        logisticsSpinner = (Spinner) findViewById(R.id.delivergoods_logistics_company);
        courierNumberEdit = (EditText) findViewById(R.id.delivergoods_courier_number);
        orderNumberText = (TextView) findViewById(R.id.delivergoods_order_number);
        userNameText = (TextView) findViewById(R.id.delivergoods_userName);
        phoneText = (TextView) findViewById(R.id.delivergoods_phoneNumber);
        addressText = (TextView) findViewById(R.id.delivergoods_address);
        customerNotesText = (TextView) findViewById(R.id.delivergoods_Customer_notes);
        usingIntegralText = (TextView) findViewById(R.id.delivergoods_Using_integral);
        orderPriceText = (TextView) findViewById(R.id.delivergoods_orderPrice);
        freightText = (TextView) findViewById(R.id.delilvergoods_Freight);
        totalAmountText = (TextView) findViewById(R.id.delivergoods_Total_amount);
        serviceNoteEdit = (EditText) findViewById(R.id.delivergoods_service_note);
        onlineDiscountText = (TextView) findViewById(R.id.details_online_discount_amount);

        ListView promotionListView = (ListView) findViewById(R.id.delivergoods_listview);
        // The adapter starts without data; initListeners fills it only if the order has promotion
        // lines.
        promotionAdapter = new OrderDetailsAdapter(activityContext, null);
        if (promotionListView != null)
            promotionListView.setAdapter(promotionAdapter);

        TextView goodsText = (TextView) findViewById(R.id.tv_deliver_goods);
        if (goodsText != null) {
            goodsText.setOnClickListener(this);
        }

        TextView saveText = (TextView) findViewById(R.id.tv_deliver_save);
        if (saveText != null) {
            saveText.setOnClickListener(this);
        }
    }

    /**
     * 关闭键盘
     */
    public void closeKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void initListeners() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderDetails = (OrderDetailPage) bundle.getSerializable("orderDetailsEntity");
            if (orderDetails != null) {
                OrderDetailPage.OrderDetailInfo data = orderDetails.data;
                if (data != null) {
                    // logisticsCompany is a comma-separated list, so "A,B" gives the spinner
                    // entries placeholder, A, B.
                    String[] companies = data.logisticsCompany.split(",");
                    logisticsCompanies = new ArrayList<>();
                    logisticsCompanies.add("请选择快递公司");
                    Collections.addAll(logisticsCompanies, companies);

                    if (logisticsCompanies.size() > 0)
                        logisticsSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_text_layout, logisticsCompanies));
                    // 订单号
                    orderNumberText.setText(data.orderNumber);

                    // 使用积分：
                    if (data.exchangeCredits == 0) {
                        findViewById(R.id.delivergoods_s_items1).setVisibility(View.GONE);
                    } else {
                        usingIntegralText.setText(data.exchangeCredits + "");
                    }
                    // 线上返现金额
                    if (data.exchangeTiket / 100f == 0) {
                        findViewById(R.id.delivergoods_n_items1).setVisibility(View.GONE);
                    } else {
                        onlineDiscountText.setText(" ￥" + data.exchangeTiket / 100f);
                    }
                    // 订单金额
                    orderPriceText.setText(" ￥" + DeviceIntentUtils.formatMoneyStr(data.feeExchange / 100f));
                    // 运费
                    freightText.setText(" ￥" + DeviceIntentUtils.formatMoneyStr(data.freightPaid / 100f));
                    // 买家
                    userNameText.setText(data.buyerName);
                    // 电话
                    phoneText.setText(data.buyerPhone);
                    // 地址
                    addressText.setText(data.address);
                    // 顾客备注
                    customerNotesText.setText(data.develiverMark);
                    // 商家备注
                    serviceNoteEdit.setText(data.remark);
                    // 实付金额
                    totalAmountText.setText(" ￥" + DeviceIntentUtils.formatMoneyStr(data.totalFee / 100f));

                    List<OrderDetailPage.OrderDetailInfo.OrderDetailPromotion> promotionItems = data.promotionItems;
                    if (promotionItems != null && promotionItems.size() > 0) {
                        promotionAdapter.setDataList(promotionItems);
                        promotionAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void initLogic() {

    }

    @Override
    public void finish() {
        // Hides the soft keyboard on every call to finish, including the cancel button and the
        // success path.
        closeKeybord();
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_deliver_goods:
                finish();
                break;
            case R.id.tv_deliver_save:
                ondeliverGoods();
                break;
        }
    }

    /**
     * 开始发货
     */
    public void ondeliverGoods() {
        String courierNumber = courierNumberEdit.getText().toString().trim();
        String serviceNote = serviceNoteEdit.getText().toString().trim();

        // For the ArrayAdapter used here the item id equals the position, so the company is sent
        // as an index string, e.g. "2" for the second real company, not as its name.
        String courierCompany = String.valueOf(logisticsSpinner.getSelectedItemId());
        String courierCompanyStr = "";
        if (logisticsCompanies != null && logisticsCompanies.size() > 0) {
            // The same position picks the company name, which is used only for the checks below.
            courierCompanyStr = logisticsCompanies.get(Integer.parseInt("" + logisticsSpinner.getSelectedItemId()));
            LogUtils.e(courierCompanyStr);
        }
        // A tracking number is required unless the company is the store-delivery entry. Example:
        // number typed with company A saves; empty number with the store-delivery entry saves with
        // an empty number; with the placeholder selected, a typed number gets the company prompt
        // and an empty number gets the number prompt.
        if (!StringUtils.isEmpty(courierNumber) || courierCompanyStr.equals("门店配送")) {
            if (courierCompanyStr.equals("请选择快递公司")) {
                ToastUtils.toast(activityContext, getString(R.string.deliver_input_company));
            } else {
                baseDialog.show();
                // The save uses the order number from the intent extra, not the displayed text.
                saveDeliverGoods(orderDetails.data.orderNumber, courierCompany, courierNumber, serviceNote);
            }
        } else {
            ToastUtils.toast(activityContext, getString(R.string.deliver_input_no));
        }
    }
}
