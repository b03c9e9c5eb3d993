/*
 * Serializable store record with id, names, code, status, logo, mall path, contact and address
 * fields. Its roleIds list holds RoleItem, which also implements Serializable, as Java
 * serialization of this record requires.
 */
package com.veltavel.microPos.model2;

import java.io.Serializable;
import java.util.List;

public class StoreInfo implements Serializable {

    public int storeId;

    public String storeName;

    public String shortName;

    public String storeCode;

    public List<RoleItem> roleIds;

    public int storeStatus;

    public String storeLogo;

    public String storeEmail;

    public String account;

    public int storeType;

    public String storeMallPath;

    public String storeAddCode;

    public String storeAddDtail;

    public String contactName;

    public String contactTel;

    public String isPrivateStock; // 是否是独立库存门店

    public int isOffline;

}
