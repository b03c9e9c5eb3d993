/*
 * Extends BaseResponse with a Serializable payment QR record: VIP flag, total money, pay type, QR
 * code string and order id.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;

public class PayQrResponse extends BaseResponse implements Serializable {

    public PayQr data;

    public class PayQr implements Serializable {
        public boolean isMemberVip;
        public float totalMoney;
        public int payType;
        public String qrCode;         //二维码
        public int orderId;
    }
}
