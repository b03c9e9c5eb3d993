/*
 * A response whose payload holds only an integer order count.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class OrderNumPage extends BaseResponse {
    public OrderNum data;

    public class OrderNum {
        public int orderNums;
    }

}
