/*
 * A response that holds a total row count at the top level and a list of stores, each given only
 * by an integer id and a short name.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class StoreRankingPage extends BaseResponse{
    public int totalRows;
    public List<StoreRanking> data;
public  class StoreRanking{
       public int id;
        public String shortName;
    }
}
