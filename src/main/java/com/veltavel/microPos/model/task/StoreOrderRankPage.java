/*
 * A response that lists stores by short name, each with an integer order count and a ranking
 * position.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class StoreOrderRankPage extends BaseResponse {

    public List<StoreOrderRank> data;
    public class StoreOrderRank {
        public String shortName;
        public int orderNums;
        public int ranking;
    }

}
