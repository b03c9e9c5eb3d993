/*
 * Extends BaseResponse with customer statistics held as top-level fields: order, tag and coupon
 * counts, point and consume totals, average order amount, and day, month and year counts.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class CustomerStatsResponse extends BaseResponse {
    public int orderCount;
    public int tagCount;
    public int couponCount;
    public float pointCount;
    public float totalConsumeAmount;
    public int totalConsumeNums;
    public double avgOrderAmount;
    public String newConsumeTime;
    public int dayCount;
    public int monthCount;
    public int yearCount;

}
