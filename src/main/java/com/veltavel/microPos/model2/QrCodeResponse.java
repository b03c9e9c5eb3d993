/*
 * Wraps a QR code URL, a numeric expire time and its formatted text.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class QrCodeResponse extends BaseResponse {

    public QrCode data;

    public class QrCode {
        public String qrCodeUrl;
        public long expireTime;
        public String expireTimeFormat;
    }
}
