/*
 * Carries a list of points records: time, credit string, integer channel, formatted operation text
 * and order number.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class PointsRecordResponse extends BaseResponse {
    public List<PointsRecord> data;

    public static class PointsRecord {
        public String operTime;
        public String credit;
        public int pointChannel;
        public String creditOperFormat;
        public String orderNo;
    }

}
