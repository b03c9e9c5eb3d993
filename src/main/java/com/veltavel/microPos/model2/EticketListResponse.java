/*
 * Carries a list of e-ticket items, each with an id, a goods name and a choose flag.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class EticketListResponse extends BaseResponse {

    public List<EticketItem> data;

    public class EticketItem {
        public int eticketId;
        public String goodsName;
        public boolean choose;
    }

}
