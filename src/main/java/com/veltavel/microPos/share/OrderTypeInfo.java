/*
 * Pairs an order number string with an integer type code.
 */
package com.veltavel.microPos.share;

public class OrderTypeInfo {
    public String orderNo;
    public int type;
}
