/*
 * Holds a float totalSale and a list of dated sales points under data; nothing here checks that
 * totalSale matches the sum of salesAmount.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class SaleTrendResponse extends BaseResponse
{
     public SaleTrendData data;

     public class SaleTrendData
     {
          public float totalSale;

          public List<SaleTrendPoint> saleList;

          public class SaleTrendPoint
          {
               public String dateTime;

               public float salesAmount;
          }
     }
}
