/*
 * A response whose payload holds the total customer count as a single string.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class TotalCustomerPage extends BaseResponse{

    public TotalCustomerData data;

    public class TotalCustomerData {
        public String totalCustomer;
    }
}
