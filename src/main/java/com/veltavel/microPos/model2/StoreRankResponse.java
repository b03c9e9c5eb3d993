/*
 * Extends BaseResponse with a list of store ranking rows: id, name, order money and count, an int
 * isSelf flag and the ranking position.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class StoreRankResponse extends BaseResponse {

    public List<StoreRank> data;

    public static class StoreRank {
        public int storeId;
        public String storeName;
        public float orderMoney;
        public int orderNum;
        public int isSelf; // 是否门店自己
        public int ranking; //门店排名
    }
}
