/*
 * Extends BaseResponse with one Serializable coupon record: card id, type and price figures as
 * ints, plus validity times, use time, remark and store names as strings.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;

public class CouponInfoResponse extends BaseResponse implements Serializable {
    public CouponInfo data;

    /**
     * Inner, not static, so each instance holds a reference to its enclosing CouponInfoResponse.
     */
    public class CouponInfo implements Serializable {
        public String cardId;
        public int type;
        public int priceType;
        public String name;
        public int uniformPrice;
        public int percentage;
        public int fullCut;
        public int useType;
        public String endTime;
        public String startTime;
        public String remark;
        public int status;
        public String useTime;
        public String applicableStore;
        public String subStore;
        public int getChannel;
    }
}
