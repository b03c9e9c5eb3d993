/*
 * A response that lists stores by short name, each with an integer customer count and a ranking
 * position.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class StoreRankPage extends BaseResponse {

    public List<StoreRank> data;

    public class StoreRank {

        public String shortName;
        public int customerNums;
        public int ranking;
    }



}
