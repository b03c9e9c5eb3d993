/*
 * Shows a QR code and amount for a payment passed in through the intent, then checks the order's
 * payment status every 3 seconds. initListeners reads the PayQr extra, fills the title, hint,
 * amount and QR image, creates the Handler and registers the screen with CashierStack. initLogic
 * starts the first check. Each reply schedules the next check only while polling is true. A paid
 * reply opens StoreCashOrCardDetailActivity with the same payment data. onPause and onDestroy stop
 * the chain and onResume starts it again, with all of them sharing the polling flag and the
 * Handler.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model2.PayQrResponse;
import com.veltavel.microPos.model2.PayStatusResponse;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.callback.ErrorCallback;

public class StorePayActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {

    private Toolbar toolbar;
    private ImageView qrImage;
    private TextView totalMoneyText;
    private TextView payMethodText;
    private TextView backButton;
    /**
     * Filled from the PAY_ENEITY_DATA extra. It is sent unchanged to the detail screen once the
     * order reports as paid.
     */
    PayQrResponse.PayQr payInfo;
    ApiRequest payCheckTask;
    private Handler handler;
    /**
     * payType codes compared in showPayInfo. Any other value leaves the title and hint unset but
     * still shows the amount and the QR code.
     */
    private final int alipayType = 3;
    private final int wechatType = 4;
    /**
     * Request code passed to isNotPayOrder and matched again in requestJsonObject.
     */
    private final int queryCode = 1;
    /**
     * isNotPay values from the status reply. 1 opens the detail screen, 0 schedules another check,
     * and any other value ends the chain.
     */
    private final int defaultType = 1;
    private final int noneType = 0;
    /**
     * Cleared in onPause and onDestroy, and set back to true in onResume, which starts the
     * checks again.
     */
    private boolean polling = true;

    private void showPayInfo() {
        if (payInfo != null) {
            if (payInfo.payType == alipayType) {
                setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.pay_alipay));
                payMethodText.setText(ResourceStringUtils.getStringResources(activityContext, R.string.pay_alipay_hint));
            } else if (payInfo.payType == wechatType) {
                setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.pay_wechat));
                payMethodText.setText(ResourceStringUtils.getStringResources(activityContext, R.string.pay_wechat_hime));
            }
            totalMoneyText.setText(getFormatData(R.string.pay_total_money, DeviceIntentUtils.formatMoneyStr(payInfo.totalMoney)));
            // Encodes the qrCode string from the payment data into the bitmap shown to the
            // customer.
            qrImage.setImageBitmap(QrCodeUtils.encodeQR(activityContext, payInfo.qrCode));
        }

    }


    private void readIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            payInfo = (PayQrResponse.PayQr) extras.getSerializable("PAY_ENEITY_DATA");
        }
    }

    private void initPayToolbar() {
        toolbar = initToolbar();
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    public void Error(String error, int requestCode) {
        // Only the exact text "Network error" is replaced by the localized message. Error schedules
        // another check while polling.
        if (error.equals("Network error")) {
            ToastUtils.toast(activityContext, R.string.network_connection_exception);
        } else {
            ToastUtils.toast(activityContext, error);
        }
        if (polling) {
            IsNotPay();
        }

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.store_pay_main);
    }

    @Override
    protected void initData() {
        initPayToolbar();
        qrImage = (ImageView) findViewById(R.id.qr_img);
        totalMoneyText = (TextView) findViewById(R.id.tv_member_pay_code_money);
        payMethodText = (TextView) findViewById(R.id.tv_please_pay_method);
        backButton = (TextView) findViewById(R.id.bt_member_pay_back);
        backButton.setOnClickListener(this);

    }

    @Override
    protected void initListeners() {
        readIntentData();
        showPayInfo();
        handler = new Handler();
        // Registers this activity with the CashierStack singleton.
        CashierStack.getInstanse().addCashierActivity(this);

    }

    @Override
    protected void initLogic() {
        // The first status request is sent 3000 ms after this call.
        IsNotPay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_member_pay_back:
                finish();
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != payCheckTask) {
            payCheckTask.cancel(true);
        }
        // With polling false, a reply or error that still arrives schedules no further check.
        polling = false;
        // Passing null removes every pending callback and message on this Handler, including a
        // delayed check not yet sent.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared and pending checks are removed before the in-flight request is
        // cancelled, so nothing restarts the chain while the screen is paused.
        polling = false;
        handler.removeCallbacksAndMessages(null);
        if (null != payCheckTask) {
            payCheckTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // polling starts true, so the first onResume adds no second chain beside the one from
        // initLogic. Only a resume after onPause restarts the checks.
        if (!polling) {
            polling = true;
            IsNotPay();
        }
    }

    @Override
    public void requestJsonObject(String url, int requestCode) {
        switch (requestCode) {
            case queryCode:
                // Uses the gson instance inherited from BaseActivity.
                PayStatusResponse queryResponse = gson.fromJson(url, PayStatusResponse.class);
                if (null != queryResponse) {
                    // A non-success code schedules no new check, so polling stops until onResume
                    // restarts it.
                    if (queryResponse.code == ApiConstants.SUCCESS) {
                        PayStatusResponse.PayStatusInfo payInfo1 = queryResponse.data;
                        if (null != payInfo1) {
                            // A paid order opens the detail screen and schedules nothing further.
                            if (payInfo1.isNotPay == defaultType) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("PAY_ENEITY_DATA", payInfo);
                                // The detail screen gets the original PayQr from the intent, not
                                // the status data.
                                openActivity(StoreCashOrCardDetailActivity.class, bundle);
                            } else if (payInfo1.isNotPay == noneType) {
                                if (polling) {
                                    IsNotPay();
                                }

                            }
                        }

                    } else {
                        // A non-success code shows the server message.
                        ToastUtils.toast(activityContext, queryResponse.msg);
                    }
                }
                break;
        }
    }

    /**
     * Each call posts a single request after 3000 ms. The next one is scheduled from a response
     * with isNotPay 0, from Error, or from onResume, so only one chain of checks runs.
     */
    public void IsNotPay() {
        //3s轮询
        handler.postDelayed(() -> payCheckTask = ApiRequest.isNotPayOrder(StorePayActivity.this, queryCode, String.valueOf(payInfo.orderId)), 3000);


    }


}
