/*
 * Extends BaseResponse with a list of tickets. Each gives id, name, integer status, verifying
 * store id, validity text, spec, QR code, coupon code, appointment flag and phone.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class TicketListResponse extends BaseResponse {

    public List<TicketItem> data;

    public class TicketItem {

        public int ticketId;
        public String ticketName;
        public int ticketStatus; //优惠券使用状态
        public int verifyStoreId;//验证门店id
        public String ticketTime;  //优惠券有效期
        public String specDesc;
        public String qrCode;
        public String couponCode;
        public int isAppointment; //是否是预约券
        public String vipPhone; //预约券的电话
    }
}
