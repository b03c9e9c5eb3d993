/*
 * A response whose payload gives the store count as a string and the new-store count as an int.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class StoreNumPage extends BaseResponse{

    public StoreNumData data;

    public class StoreNumData {

        public String storeNums;

        public int storeNewNums;

    }

}
