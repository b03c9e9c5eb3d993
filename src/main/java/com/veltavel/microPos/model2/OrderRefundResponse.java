/*
 * Carries one order record under data: order and serial numbers, an int type, prices, discount and
 * integral figures, coupon details, a pay date string and a float payRefund.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class OrderRefundResponse extends BaseResponse
{
     public OrderRefundInfo data;

     /**
      * Non-static inner class, so creating one directly in Java code needs an enclosing
      * OrderRefundResponse instance.
      */
     public class OrderRefundInfo
     {
          public String orderNo;

          public int type;

          public String serialNo;

          public float orderPrice;


          public String mobile;

          public float disCount;

          public int disType;

          public int giveIntegral;

          public int useIntegral;

          public float actualPrice;

          public String couponCode;

          public String couponName;

          public String payDate;

          public float payRefund;
     }
}
