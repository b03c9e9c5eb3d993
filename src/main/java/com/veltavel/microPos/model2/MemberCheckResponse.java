/*
 * Wraps an integer isMember value and a customerId string in one inner object.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class MemberCheckResponse extends BaseResponse {

    public MemberCheck data;

    public class MemberCheck {
        public int isMember;
        public String customerId;
    }
}
