/*
 * Extends BaseResponse with an ArrayList of coupon items, each holding name, usage text, logo URL,
 * and start and end times as strings.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

public class CouponListResponse extends BaseResponse {
    public ArrayList<CouponItem> data;

    public static class CouponItem {
        public String endTime; //活动结束时间
        public String couponName; //优惠券名称
        public String couponDesc; //优惠券使用说明
        public String logoUrl;
        public String fromTime; //活动开始时间
    }
}
