/*
 * A ranking trend response whose payload holds an int maxData and a list of points. Each point has
 * an int value and a string data field.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class RankTrendPage extends BaseResponse{
    public RankTrendData data;

    public class RankTrendData{
        public int maxData;
        public List<RankTrendPoint> datas;
        /**
         * One point of the series: value is an int, and data is a string.
         */
        public  class RankTrendPoint{
            public int value;
            public String data;
        }
    }
}
