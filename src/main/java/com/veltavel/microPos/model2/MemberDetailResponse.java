/*
 * Extends BaseResponse with one Serializable member record: VIP flag, deductible and give amounts,
 * counts, integral, order money and phone.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;

public class MemberDetailResponse extends BaseResponse implements Serializable {

    public MemberDetail data;

    public class MemberDetail implements Serializable {
        public String memberId;

        public boolean isMemberVip;
        public float deductible;
        public float give;
        public int couponCount;
        public int integral;
        public float orderMoney;
        public String phone;
        /**
         * Starts at -1 in each new instance, while the other numeric fields default to 0.
         */
        public int pointMaxInt = -1;
        public int couponsMaxInt = -1;
    }
}
