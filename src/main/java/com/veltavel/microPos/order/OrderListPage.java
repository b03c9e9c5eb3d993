/*
 * A response for a list of orders. Its OrderPage payload holds the current page and total count as
 * strings and a list of OrderItem rows, each with its own list of PromotionInfo entries. OrderItem
 * and PromotionInfo are inner classes of the page itself, not of OrderPage.
 */
package com.veltavel.microPos.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class OrderListPage extends BaseResponse {
    public OrderPage data;
    public class OrderPage {
        public String curPage;
        public String totalCount;
        public List<OrderItem> orderItems;

    }

    public class OrderItem {

        public String orderNumber;
        public String orderTime;
        public String deliveryTime;
        public String finishTime;
        /**
         * The price is a float, while storeId and the time fields are strings.
         */
        public float orderPrice;
        public String orderMobile;
        public List<PromotionInfo> promotionItems;
        public String buyerName;
        public String storeId;
        public String isDispatch;
        public int orderStatus;
        public String nickName;
        public String payModeFormat;


    }

    /**
     * One promoted entry of an order row, holding only an image URL and a name.
     */
    public class PromotionInfo {
        public String listUrl;
        public String masterName;

    }

}
