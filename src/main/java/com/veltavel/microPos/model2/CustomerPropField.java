/*
 * Turns customer property tags into display text. transformMsg maps a tag to a Chinese label
 * ending in a full-width colon, and transformContent maps the tag's raw value to display text.
 * Both are static. Neither reads the private tag, tagId, type or value fields, which are reached
 * only through their accessors.
 */
package com.veltavel.microPos.model2;

import android.text.TextUtils;

import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.Utils.DateUtils;

public class CustomerPropField extends BaseResponse {
    private String tag;
    private String tagId;
    private String type;
    private String value;

    /**
     * Empty or null input gives an empty string. "1" maps to the male label and "2" to the female
     * one; any other value, such as "0", gives the unset label.
     */
    private static String sexToText(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.equals("2")) {
            return "女";
        }
        if (value.equals("1")) {
            return "男";
        }
        return "未设置";
    }

    /**
     * tag must not be null, since a switch on a null String throws NullPointerException. An
     * unknown tag such as "phone" matches no case and returns the empty string.
     */
    public static String transformContent(String tag, String value) {
        String result = "";
        switch (tag) {
            case "name":
            case "vip_card_no":
            case "remark":
            case "area_name":
                result = value;
                break;
            case "sex":
                result = sexToText(value);
                break;
            case "birth_date":
                // Date formatting is left wholly to DateUtils.strToDateLong.
                result = DateUtils.strToDateLong(value);
                break;
        }
        return result;
    }

    public static String transformMsg(String tag) {
        String result = "";
        if (TextUtils.isEmpty(tag)) {
            return result;
        }
        switch (tag) {
            case "name":
                result = "姓名：";
                break;
            case "vip_card_no":
                result = "关联实卡：";
                break;
            case "sex":
                result = "性别：";
                break;
            case "birth_date":
                result = "出生日期：";
                break;
            case "area_name":
                result = "城市：";
                break;
            case "remark":
                result = "备注：";
                break;
        }
        return result;
    }

    public String getTag() {
        return tag;
    }

    public String getTagId() {
        return tagId;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
