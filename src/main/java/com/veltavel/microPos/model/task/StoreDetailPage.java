/*
 * A response that describes one store: id, short name, logo, employee and customer counts, sales
 * amount, order count, and contact name, phone and address. Every field is a string.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class StoreDetailPage extends BaseResponse{
    public StoreDetail data;

    public class StoreDetail {

        public String id;
        public String shortName;
        public String logoUrl;
        public String employeeNums;
        public String customerNums;
        public String salesAmount;
        public String orderNums;
        public String linkMan;
        public String linkPhone;
        public String linkAddress;
    }
}
