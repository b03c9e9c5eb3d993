/*
 * A response whose payload gives the order count and the average order count as ints, and the
 * average order amount as a float.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class OrderCountPage extends BaseResponse {
    public OrderCount data;

    public class OrderCount {
        public int orderNums;
        public int avgOrderNums;
        public float avgOrderAmount;
    }
}
