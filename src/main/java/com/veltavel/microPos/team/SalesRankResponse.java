/*
 * Holds today's float sales figure and a ranked list of employee rows under data.rankList.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class SalesRankResponse extends BaseResponse
{

     public SalesRankData data;

     /**
      * Static nesting at both levels lets rows be created without an enclosing response instance.
      */
     public static class SalesRankData
     {
          public float todaySales;

          public List<SalesRankItem> rankList;

          public static class SalesRankItem
          {
               public String empName;

               public int finishTask;

               /**
                * rankNo is stored as received; nothing here orders rankList by it.
                */
               public int rankNo;

               public float salesAmount;
          }
     }
}
