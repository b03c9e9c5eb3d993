/*
 * A response whose payload gathers store settings: store URL, gold as a string, customer H5
 * picture URL, store logo and employee logo.
 */
package com.veltavel.microPos.model.login;

import com.veltavel.microPos.model.BaseResponse;

public class StorePage  extends BaseResponse {

    public StoreConfig data;

    public class StoreConfig{
        public String storeUrl;
        public String gold;
        public String customerH5PicUrl;
        public String storeLogo;
        public String employeeLogo;
    }
}
