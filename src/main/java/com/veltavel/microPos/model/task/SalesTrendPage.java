/*
 * A sales trend response: a list of points, each pairing an int value with a string data field.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class SalesTrendPage extends BaseResponse{
    public SalesTrendData data;
    public class SalesTrendData {
        private String title;
        public List<SalesTrendPoint> datas;

        /**
         * One point of the series: value is an int, and data is a string.
         */
        public class SalesTrendPoint{
           public int value;
            public String data;
        }

    }
}
