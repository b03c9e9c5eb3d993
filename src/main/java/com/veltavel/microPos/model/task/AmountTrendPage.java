/*
 * A response whose payload holds a trend series as a list of points. Each point pairs an int value
 * with a string kept in its data field.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class AmountTrendPage extends BaseResponse {

    public AmountTrendData data;

    public class AmountTrendData {
        private String title;
        public List<AmountTrendPoint> datas;

        /**
         * One point of the series: value is an int, and data is a string.
         */
        public class AmountTrendPoint {
            public int value;
            public String data;
        }
    }

}
