/*
 * Extends BaseResponse with one ticket's details: bar code, name, spec, appointment store and
 * date, and use, start and expire times. It also holds the logo, status text and code, appointment
 * and return flags, and a phone.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class TicketDetailResponse extends BaseResponse {

    public TicketDetail data;

    public class TicketDetail {
        public String barCode;
        public String ticketName;
        public String specDesc;
        public String appointmentStore;
        public String appointmentDate;
        public String useTime;
        public String startTime;
        public String expireTime;  //优惠券有效期
        public String ticketLogo;
        public String ticketStatusShow;
        public int ticketStatus; //优惠券使用状态
        public int isAppointment; //是否是预约券
        public int returnStatus;
        public String vipPhone; //电话
    }

}
