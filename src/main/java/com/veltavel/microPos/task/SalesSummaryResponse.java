/*
 * Holds two float sales totals under data, todaySales and totalSales; no code here relates one to
 * the other.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

public class SalesSummaryResponse extends BaseResponse
{
     public SalesSummary data;

     public class SalesSummary
     {
          public float todaySales;

          public float totalSales;
     }
}
