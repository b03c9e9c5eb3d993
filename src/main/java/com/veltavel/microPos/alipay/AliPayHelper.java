package com.veltavel.microPos.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.veltavel.microPos.callback.PayResultCallback;

import java.util.Map;

/**
 * 支付宝支付: runs the Alipay payment for one order off the main thread, then hands its
 * resultStatus and memo to the activity when it is a PayResultCallback.
 */
public class AliPayHelper {

    private Activity activity;
    private PayOrder payOrder;

    public AliPayHelper(Activity activity, PayOrder payOrder) {
        this.activity = activity;
        this.payOrder = payOrder;
    }

    public void pay() {
        final String orderInfo = "out_trade_no=" + payOrder.getOrderNo()
                + "&total_amount=" + payOrder.getOrderMoney()
                + "&body=" + payOrder.getOrderBody();
        // PayTask blocks until the payment ends, so it must not run on the main thread
        new Thread(() -> {
            final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            activity.runOnUiThread(() -> {
                if (activity instanceof PayResultCallback) {
                    ((PayResultCallback) activity).payResult(result.get("resultStatus"), result.get("memo"));
                }
            });
        }).start();
    }
}
