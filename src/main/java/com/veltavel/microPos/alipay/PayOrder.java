package com.veltavel.microPos.alipay;

/**
 * Order the mall page asks to pay, parsed by gson from its JSON (orderNo, orderMoney in yuan).
 * orderBody is the goods description sent to Alipay.
 */
public class PayOrder {

    private String orderNo;
    private String orderMoney;
    private String orderBody;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getOrderBody() {
        return orderBody;
    }

    public void setOrderBody(String orderBody) {
        this.orderBody = orderBody;
    }
}
