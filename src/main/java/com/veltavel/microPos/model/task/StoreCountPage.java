/*
 * A response whose payload holds two integer counts, storeMakerNums and storePeopleNums.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class StoreCountPage extends BaseResponse{

    public StoreCountData data;

    public class StoreCountData {
        public int storeMakerNums;
        public int storePeopleNums;
    }
}
