/*
 * A response that lists stores with a short name, a float sales amount and a ranking that starts
 * at 0 until it is assigned.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class StoreSalesRankPage extends BaseResponse {
    public List<StoreSalesRank> data;

    public class StoreSalesRank {

        public String shortName;
        public float salesAmount;
        public int ranking =0;
    }
}
