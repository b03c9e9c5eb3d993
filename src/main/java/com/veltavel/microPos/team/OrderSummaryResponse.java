/*
 * Lists order summaries under data, each with state, time, order number, double price, an int
 * relationMe and a list of goods lines.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class OrderSummaryResponse extends BaseResponse
{
     public List<OrderSummary> data;

     public static class OrderSummary
     {
          public int state;

          public String time;

          public String orderNo;

          public List<OrderGoods> items;

          public double price;

          public int relationMe;

          /**
           * Static nesting lets OrderGoods be built without an OrderSummary or response instance.
           */
          public static class OrderGoods
          {
               public String url;

               public String goodsName;

               public int quantity;
          }
     }
}
