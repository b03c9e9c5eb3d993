/*
 * Groups gold chart data under data: a summary of four float gold figures and a list of per-date
 * gold values.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class GoldChatResponse extends BaseResponse
{
     public GoldChatData data;

     /**
      * Every nested level is a non-static inner class, so creating a GoldByDate in Java needs a
      * GoldChatData, which itself needs a GoldChatResponse.
      */
     public class GoldChatData
     {
          public GoldChatSummary goldChatData;

          public List<GoldByDate> goldListByDate;

          public class GoldByDate
          {
               public String dateTime;

               public float detailGolds;
          }

          public class GoldChatSummary
          {
               public float aloneTaskGold;

               public float leaderGold;

               public float saleTaskGold;

               public float totalGold;
          }
     }
}
