/*
 * A response whose payload gives the total and new customer counts, both kept as strings.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class NewCustomerPage extends BaseResponse {

    public NewCustomerData data;

    public class NewCustomerData {

        public String totalCustomerNums;
        public String newCustomerNums;

    }

}
