/*
 * A trend response whose payload adds an int maxData beside the list of points. Each point pairs
 * an int value with a string data field.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class MaxTrendPage extends BaseResponse {
    public MaxTrendData data;

    public class MaxTrendData {

        public int maxData;
        public List<MaxTrendPoint> datas;

        /**
         * One point of the series: value is an int, and data is a string.
         */
        public class MaxTrendPoint {
            public int value;
            public String data;
        }
    }
}
