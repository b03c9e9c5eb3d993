/*
 * Carries a list of contacts, each made of a name and a mobile string.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class ContactListResponse extends BaseResponse {

    public List<Contact> data;

    public class Contact {
        public String name;
        public String mobile;
    }

}
