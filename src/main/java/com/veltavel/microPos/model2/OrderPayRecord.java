/*
 * Holds one payment record; orderId and channel are boxed Integers and stay null until assigned.
 */
package com.veltavel.microPos.model2;

public class OrderPayRecord {
    public Integer orderId;
    public String mobile;
    public String payDate; //支付成功时间
    public Integer channel;//支付渠道
    public float price;//总请款
    public float payRefund;//退款金额
}
