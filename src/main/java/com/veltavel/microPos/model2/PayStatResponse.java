/*
 * Extends BaseResponse with payment statistics. It holds amounts for card, Alipay and WeChat,
 * payment, paid and refund totals, the matching counts, a user name and a list of payment records.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class PayStatResponse extends BaseResponse {

    public PayStat data;

    public class PayStat {
        public float payCard;
        public float payAlipay;
        public float payWechat;

        public float payMent;
        public float payPaid;
        public float payRefund;

        public String userName;


        public List<PayRecord> items;

        public int payCardNum;
        public int payAlipayNum;
        public int payWechatNum;
        public int payMentNum;
        public int payPaidNum;
        public int payRefundNum;
    }


    /**
     * Declared in PayStatResponse, not inside PayStat, so building one needs a PayStatResponse
     * instance.
     */
    public class PayRecord {

        public String payDate; //支付成功时间
        public int channel;//支付渠道
        public float price;//总请款
        public float payRefund;//退款金额
        public String mobile;//手机号
        public String orderId;
    }
}
