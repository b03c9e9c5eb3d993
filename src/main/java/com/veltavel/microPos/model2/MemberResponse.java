/*
 * Carries one member's id and mobile as strings.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class MemberResponse extends BaseResponse {

    public MemberInfo data;

    public class MemberInfo {
        public String memberId;
        public String mobile;
    }
}
