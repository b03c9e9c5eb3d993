/*
 * Carries the same three float figures as SalesAveragePage: total sales, highest per person and
 * average per person.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class SalesPage extends BaseResponse {

    public SalesData data;

    public class SalesData {
        public float salesAmount;


        public float maxPeopleAmount;


        public float avgPeopleAmount;
    }

}
