/*
 * Extends BaseResponse with three integer verification counts held in one inner VerificationCount
 * object.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class VerificationCountResponse extends BaseResponse {

    public VerificationCount data;

    public class VerificationCount {
        //	当天核销的预约单数
        public int bespeakVerCount;
        //	当天核销的订单数
        public int verificationCount;
        //	当天核销的普通票数
        public int ordinaryVerCount;
    }
}
