/*
 * Serializable payment request with public fields. presentExp starts true and useCoupons false,
 * while every other number and boolean is zero or false until set.
 */
package com.veltavel.microPos.model2;

import java.io.Serializable;

public class PayRequest implements Serializable {

    public float totalMoney;
    public int viewTag;
    public float orderMoney;
    public String memberId;
    public String phone;
    public float integralConvert;
    public int useIntegral;
    public int presentExpNumber;
    public boolean isVip;

    public boolean presentExp = true;
    public int useFreeType;

    public boolean useCoupons = false;
    public String couponsName;
    public String couponsId;
    public int couponsType;
    public String cardId;
}
