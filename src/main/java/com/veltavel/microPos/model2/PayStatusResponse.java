/*
 * Wraps one status record under data: an int result, a message string and an int isNotPay value.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class PayStatusResponse extends BaseResponse
{
     public PayStatusInfo data;

     public class PayStatusInfo
     {
          public int result;

          public String message;

          public int isNotPay;
     }
}
