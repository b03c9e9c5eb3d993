/*
 * A response that describes one order in full, with a nested list of promoted line items.
 * OrderDetailInfo and OrderDetailPromotion are non-static inner classes, so each keeps a hidden
 * reference to its enclosing instance. Serializing an inner object therefore also serializes its
 * outer objects, which must also be Serializable for that to succeed.
 */
package com.veltavel.microPos.order;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class OrderDetailPage extends BaseResponse implements Serializable {
    public OrderDetailInfo data;

    public class OrderDetailInfo implements Serializable {
        public int storeId;
        /**
         * A boxed Long, so it stays null when absent, while the int fields here default to 0.
         */
        public Long orderId;
        public String orderNumber;
        /**
         * An integer flag, not a boolean, like canSelf below.
         */
        public int canBeShipped;
        //发货状态
        public int sendStatus;
        //收货状态
        public int receiveStatus;
        /**
         * totalFee, freightPaid, exchangeCredits and paidFee are ints, while feeExchange and
         * exchangeTiket below are floats. Keep each field's type when moving amounts between them.
         */
        public int totalFee;
        public int freightPaid;
        public int exchangeCredits;
        public int paidFee;
        public String expireTime;
        public int dispatchId;
        public String logisticsNo;
        public String logisticsCompany;
        public String logisticsName;
        public String buyerAccount;
        public String buyerName;
        public String buyerPhone;
        public int canSelf;
        public String selfInviteTime;
        public float feeExchange;
        public String address;
        /**
         * The line items of this order; each holds its image, name, spec, stock figures, price and
         * coupon amount.
         */
        public List<OrderDetailPromotion>    promotionItems;
        public String   orderTime;
        public String   payModeFormat;
        public String   payTime;
        public float exchangeTiket;
        /**
         * Kept as a string, while orderStatus beside it is an int code.
         */
        public String isDispatch;
        public int orderStatus;
        public String develiverTime;
        public String develiverMark;
        public String expectDate;
        public String remark;
        public String barCode;
        public String recevieTime;
        public String stockUpTime;
        public String useTime;
        public String couponName;
        //补货比例
        public float fillRate;
        /**
         * Kept as a string, like every other time field in this class.
         */
        public String remainingReceiveTime;

        public class OrderDetailPromotion implements Serializable{
            //优惠商品图片
            public String listUrl;
            //优惠商品名称
            public String masterName;
            /**
             * The spec name of the item, as a string.
             */
            public String strSpecName;
            //库存差异个数
            public int stockDifference;
            //销售价
            public float singlePrice;
            //现有库存
            public int stock;
            //补货个数
            public int totalCount;
            //优惠券额度。
            public int couponFee;

        }
    }
}
