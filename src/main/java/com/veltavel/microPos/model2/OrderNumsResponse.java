/*
 * Wraps BaseResponse with a data object holding two order-count values, payOrderNums and
 * backOrderNums, both kept as strings.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class OrderNumsResponse extends BaseResponse
{
     public OrderNumsInfo data;

     public class OrderNumsInfo
     {
          public String payOrderNums;

          public String backOrderNums;
     }
}
