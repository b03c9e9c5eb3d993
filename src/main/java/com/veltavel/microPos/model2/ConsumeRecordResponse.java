/*
 * Extends BaseResponse with a list of consume records, each giving order number, time, pay mode,
 * channel, and total and paid fees as floats.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class ConsumeRecordResponse extends BaseResponse {

    public List<ConsumeRecord> data;

    public static class ConsumeRecord {
        public String orderNo;
        public String operTime;
        public String payMode;
        public String consumeChannel;
        public float orderTotalFee;
        public float orderPaidFee;
    }
}
