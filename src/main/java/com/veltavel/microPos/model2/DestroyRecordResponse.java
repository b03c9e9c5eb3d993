/*
 * Carries one page of destroy records: a total count and a list of rows, each with date, coupon
 * code, employee, store and mobile.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class DestroyRecordResponse extends BaseResponse {

    public DestroyRecordPage data;

    public class DestroyRecordPage {
        public int total;
        public List<DestroyRecord> list;

        public class DestroyRecord {
            public String destroyDate;
            public String couponCode;
            public String employeeName;
            public String storeName;
            public String mobile;
        }
    }
}
