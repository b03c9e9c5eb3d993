/*
 * Extends BaseResponse with a list of order records, each with fees as strings, a numeric status
 * and a list of sub items. Each sub item holds goods name, quantity, price, image URL and spec.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class OrderListResponse extends BaseResponse {

    public List<OrderRecord> data;

    public static class OrderRecord {
        public int id;
        public String orderNo;
        public String operTime;
        public int orderStatus;
        public String consumeChannel;
        public String orderTotalFee;
        public String orderPaidFee;
        public String payMode;
        public List<OrderSubItem> orderSub;

        /**
         * Formatted text kept beside the raw payMode and orderStatus values; no code here derives
         * one from the other.
         */
        public String payModeFormat;
        public String orderStatusFormat;

        public static class OrderSubItem {
            public String goodsName;
            public int quantity;
            public String price;
            public String indexUrl;
            public String specName;
        }
    }
}
