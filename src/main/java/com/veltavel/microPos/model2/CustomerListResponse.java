package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CustomerListResponse extends BaseResponse {

    public List<CustomerListItem> data;

    /**
     * Static and Serializable, so an item serializes without any CustomerListResponse.
     */
    public static class CustomerListItem implements Serializable {
        public String customerId;
        public int openId;
        public String customerPhone;
        public int followPublicNum;
        public String newConsumeTime;
        public String newConsumeChannel;
        public float totalConsumeAmount; //成交消费
        public String surplusCredit;
        public String logo; //用户的logo

        /**
         * Defaults to false and is never set in this class.
         */
        public boolean isChecked;
    }
}
