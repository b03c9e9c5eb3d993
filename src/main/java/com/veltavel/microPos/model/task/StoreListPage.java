/*
 * A response that carries an ArrayList of store summaries. Each summary gives the short name, the
 * store id and the order, customer and sales figures, all as strings.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

public class StoreListPage extends BaseResponse {
    public ArrayList<StoreSummary> data;

    public class StoreSummary {
        public String shortName;
        public String storeId;
        public String orderNums;
        public String customerNums;
        public String salesAmount;
    }
}
