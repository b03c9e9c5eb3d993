/*
 * A response whose payload holds three integer customer figures: a count, an average and a
 * per-store average.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class AverageCustomerPage extends BaseResponse {

    public AverageCustomerData data;

    public class AverageCustomerData {

       public int customerNums;
        public int avgNums;
        public int storeAvgNums;

    }

}
