/*
 * Extends BaseResponse with a two-level payload: a message code plus one exchanged coupon item
 * whose numeric fields, such as integral, percentage, fullCut and count, are ints. All three
 * classes implement Serializable.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;

public class CouponExchangeResponse extends BaseResponse implements Serializable {

    public CouponExchangeData data;

    /**
     * Non-static inner class, so serializing it also writes the enclosing CouponExchangeResponse
     * through the hidden outer reference; that outer class must stay Serializable for this to
     * work.
     */
    public class CouponExchangeData implements Serializable {
        public int messageCode;

        public CouponExchangeItem coupons;

        public class CouponExchangeItem implements Serializable {
            public String name;

            public long couponsId;

            public int status;//状态

            public String startTime;

            public String endTime;

            public int type;

            public int integral;     //积分

            public int priceType;   //价格样式

            public int uniformPrice;

            public int percentage;

            public int fullCut;

            public int count;

            public String picUrl;

            public int useType;

            public String remark;

            public String description;

            public int getChannel;
        }
    }
}
