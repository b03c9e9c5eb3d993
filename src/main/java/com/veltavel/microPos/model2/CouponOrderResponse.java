/*
 * Carries one coupon order record: pay date, order and serial numbers, and integral given and
 * used. It also holds discount and price amounts as floats, the coupon name and code, and user
 * contact strings.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class CouponOrderResponse extends BaseResponse {

    public CouponOrder data;

    public static class CouponOrder {
        public String payDate;
        public String orderNo;
        public String serialNo;
        public int type; //支付类型
        public int giveIntegral;
        public int useIntegral;
        public float disCount;
        public float actualPrice;
        public float orderPrice;
        public float payRefund;
        public int disType;  //折扣类型
        public String couponName;
        public String couponCode;
        public String userName;
        public String userMobile;
        public String mobile;
    }
}
