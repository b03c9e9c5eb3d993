/*
 * Extends BaseResponse with one DashboardStats record whose counts and amount are all strings.
 * These cover bespoke, verification, coupon, customer, order, dispatch and task numbers, so
 * callers must parse them before doing arithmetic.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class DashboardResponse extends BaseResponse {

    public DashboardStats data;

    public class DashboardStats {

        public String bespeakCount; //预约列表的条数
        public String verificationCount; //核销数量
        public String destroyCouponCount; //已销毁的券的数量

        public String couponNums;
        public String customerNums;
        public String payOrderNums;	//待支付订单总数
        public String backOrderNums;//待退换货订单总数
        public String waitingDispatchNums; //待配送单总数
        public String receivedDispatchNums; //待领取配送单总数
        public String haveTaskNums; //未完成员工任务数
        public String finishTaskNums;//已完成员工任务数
        public String posOrderAmount;
    }
}
