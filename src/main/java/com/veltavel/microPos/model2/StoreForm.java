/*
 * Store form with public fields. roleIds is one string here, while StoreInfo holds roles as a
 * RoleItem list; storeType and isOffline are ints.
 */
package com.veltavel.microPos.model2;

public class StoreForm {

    public String storeName;

    public String shortName;

    public String roleIds;

    public String storeEmail;

    public String account;

    public String isPrivateStock;

    public int storeType;

    public String storeAddCode;

    public String storeAddDtail;

    public String contactName;

    public String contactTel;

    public String remark;

    public int isOffline;

}
