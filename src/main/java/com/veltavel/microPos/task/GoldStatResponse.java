/*
 * Nests two static levels, data then goldChatData, holding four int gold figures; nothing here
 * derives totalGold from the other three.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

public class GoldStatResponse extends BaseResponse
{
     public GoldStatData data;

     public static class GoldStatData
     {
          public GoldChatData goldChatData;

          public static class GoldChatData
          {
               public int memberGold;
               public int orderGold;
               public int taskGold;
               public int totalGold;
          }
     }
}
