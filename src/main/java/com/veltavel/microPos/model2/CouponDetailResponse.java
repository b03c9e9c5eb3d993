/*
 * Extends BaseResponse with one CouponDetail record. Most fields, including count, fullCut,
 * percentage and uniformPrice, arrive as strings, while type, useType and status are integers.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class CouponDetailResponse extends BaseResponse {

    public CouponDetail data;

    /**
     * Static nested, so it can be built without a CouponDetailResponse instance.
     */
    public static class CouponDetail {
        public String picUrl;
        public String name;
        public String couponsId;
        public String startTime;
        public String endTime;
        public String count;
        public String fullCut;
        public String percentage;
        public int type;//	优惠券类型
        public int useType;
        public int status;//状态
        public String uniformPrice;
        /** 积分 */
        public String integral;
        /** 备注 */
        public String remark;
        /** 说明 */
        public String description;
    }

}
