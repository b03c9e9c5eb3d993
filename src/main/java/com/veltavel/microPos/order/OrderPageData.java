/*
 * Another response shape for an order list: an integer current page and total count sit at the top
 * level beside a list of OrderDetail rows. Each row carries buyer, price, status, pay mode, an
 * integer order type and a nested list of promotion entries.
 */
package com.veltavel.microPos.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class OrderPageData extends BaseResponse {
    /**
     * The page and count are ints here, unlike the strings in OrderListPage.OrderPage.
     */
    public int curPage;
    public int totalCount;
    public List<OrderDetail> data;


    public class OrderDetail {

        public String expireTime;
        public String orderTime;

        public String orderNumber;
        public float orderPrice;
        public String orderMobile;
        public List<OrderPromotion> promotionItems;
        public String buyerName;
        /**
         * storeId is an int here but a string in OrderListPage.OrderItem.
         */
        public int storeId;
        public float exchangeTiket;
        public int orderStatus;
        public String payModeFormat;
        public int orderType;


        public class OrderPromotion {
            public String listUrl;
            public String masterName;
        }

    }

}
