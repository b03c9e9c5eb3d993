/*
 * An order trend response: a list of points, each pairing an int value with a string data field.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class OrderTrendPage extends BaseResponse {

    public OrderTrendData data;

    public class OrderTrendData {
        private String title;
        public List<OrderTrendPoint> datas;

        /**
         * One point of the series: value is an int, and data is a string.
         */
        public class OrderTrendPoint {
            public int value;
            public String data;
        }
    }

}
