/*
 * Carries an ArrayList of coupon summaries in which count, use and receiv arrive as strings and
 * only status is an integer.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

public class CouponSummaryResponse extends BaseResponse {

    public ArrayList<CouponSummary> data;

    public static class CouponSummary {
        public String couponsId;
        public String name;
        public String count;
        public String use;
        public String receiv;
        public String remark;
        public String picUrl;
        public int status;
    }
}
