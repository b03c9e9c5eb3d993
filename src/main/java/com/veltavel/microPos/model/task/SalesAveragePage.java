/*
 * A response whose payload gives total sales, the average per person and the highest per person,
 * all as floats.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class SalesAveragePage extends BaseResponse {
    public SalesAverageData data;

    public class SalesAverageData {
        public float salesAmount;
        public float avgPeopleAmount;
        public float maxPeopleAmount;
    }
}
