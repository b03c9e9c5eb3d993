/*
 * Extends BaseResponse with a customer count and a list of brief customer rows, each with id,
 * logo, creation time and mobile. Both nested levels are non-static inner classes.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class CustomerCountResponse extends BaseResponse {

    public CustomerCount data;

    public class CustomerCount {
        public int customerCount;

        public List<CustomerBrief> customerList;

        public class CustomerBrief {
            public int customerId;
            public String customerLogo;
            public String createTime;
            public String customerMobile;
        }
    }
}
