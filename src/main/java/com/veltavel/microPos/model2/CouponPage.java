/*
 * Extends BaseResponse directly with a list of Serializable coupon entries and a totalCount, with
 * no data wrapper field. Each entry holds card id, type, int price figures, use type, end time and
 * remark.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CouponPage extends BaseResponse implements Serializable {
    public List<CouponEntry> coupons;
    public int totalCount;

    public class CouponEntry implements Serializable {

        public String cardId;
        public int type;    //券类型
        public String name;

        public int price;
        public int percentage;
        public int fullCut;
        public int priceType;

        public int useType;
        public String endTime;
        public String remark;
    }
}
