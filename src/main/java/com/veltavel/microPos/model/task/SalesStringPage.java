/*
 * A response whose payload holds the sales amount as a string rather than a number.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class SalesStringPage extends BaseResponse {
    public SalesString data;
    public class SalesString{
        public String salesAmount;
    }
}
