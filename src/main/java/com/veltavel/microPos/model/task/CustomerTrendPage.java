/*
 * A customer trend response with the same shape as the other trend pages: a list of points, each
 * with an int value and a string data field.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class CustomerTrendPage extends BaseResponse{
public CustomerTrendData data;
    public class CustomerTrendData {
        private String title;
        public List<CustomerTrendPoint> datas;

        /**
         * One point of the series: value is an int, and data is a string.
         */
        public class CustomerTrendPoint {
            public int value;
            public String data;
        }
    }
}
