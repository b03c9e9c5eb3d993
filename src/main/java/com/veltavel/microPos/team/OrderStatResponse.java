/*
 * Holds a float todaySales and two int order counts, payOrders and unPayOrders, under data.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

public class OrderStatResponse extends BaseResponse
{
     public OrderStat data;

     public class OrderStat
     {
          public float todaySales;

          public int payOrders;

          public int unPayOrders;
     }
}
