/*
 * Extends BaseResponse with one customer's detail: id, phone, nickname, logo, surplus credit and
 * two WeChat flags. It also holds tags, one DefaultProp, a list of property definitions and a list
 * of property values. All nested types are static, so each can be built on its own.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class CustomerDetailResponse extends BaseResponse {

    public CustomerDetail data;

    public static class CustomerDetail {
        public String customerId; //用户id
        public String customerPhone; //用户手机号
        public String nickName;
        public String logoUrl;
        public String surplusCredit; //可用积分
        public boolean bindWeachat; //是否绑定微信
        public boolean followPubAccount;  //是否关注公众号

        public List<CustomerTag> tags;
        public DefaultProp defaultProp;
        /**
         * CustomerProp and CustomerValue both carry storePropId and value fields; only
         * CustomerProp has the label, placeholder and rule fields.
         */
        public List<CustomerProp> customerProp;
        public List<CustomerValue> customerValue;

        public static class CustomerTag {
            public String customerId;
            public String tagId;
            public String customerTagId;
            public String name;
        }

        /**
         * Uses snake_case keys such as vip_card_no and birth_date, the same tags
         * CustomerPropField.transformContent switches on.
         */
        public static class DefaultProp {
            public String name;
            public String vip_card_no;
            public String sex;
            public String birth_date;
            public String area_code;
            public String area_name;
            public String remark;
        }

        public static class CustomerProp {
            public String storeId;
            public String storePropId;
            public String labelName;
            public String name;
            public String placeholder;
            public String type;
            public String subType;
            public String limit;
            public String value;
            public boolean useState;
            public boolean required;
        }

        public static class CustomerValue {
            public String storePropId;
            public String customerId;
            public String customerPropId;
            public String value;
        }
    }
}
