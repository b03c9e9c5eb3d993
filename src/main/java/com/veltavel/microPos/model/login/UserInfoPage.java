/*
 * A response that describes a user and the user's store: user, customer and store ids with names,
 * the top store, an integer parent store id, an integer team id and a return URL.
 */
package com.veltavel.microPos.model.login;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class UserInfoPage extends BaseResponse {

    public UserInfo data;

    public class UserInfo {
        public String userId;
        public String customerId;
        public String storeId;
        public String storeName;
        public String userName;
        public String topStoreId;
        public String topStoreName;
        /**
         * Code and name pairs, one for each listed function.
         */
        public List<CodeName> funcList;
        public int parentStoreId;
        public int teamId;
        public String returnMainUrl;
    }

}
