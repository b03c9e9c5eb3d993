/*
 * Extends BaseResponse with one bar code record: status, promotion name, quantity, and price and
 * validity times kept as strings.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class BarCodeResponse extends BaseResponse {

    public BarCodeInfo data;

    public class BarCodeInfo {
        public String barCode;
        public int status;//	状态
        public String promotionName;
        public int quantity;
        public String price;
        public String startTimeStr;
        public String expireTimeStr;
    }

}
