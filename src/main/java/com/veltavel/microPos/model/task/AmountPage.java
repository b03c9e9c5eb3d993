/*
 * A response whose payload holds three float amounts: the average per customer, the average per
 * store and the total sales.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class AmountPage extends BaseResponse{
    public AmountData data;
//客均消费 门店均效 销售额
    public class AmountData{
        //客均消费金额
        public float avgAmount;
        //门店均效
        public float avgStoreAmount;
        //销售总金额
        public float salesAmount;


    }
}
