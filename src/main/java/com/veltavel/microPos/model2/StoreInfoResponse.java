/*
 * Extends BaseResponse with one StoreInfo in its data field.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class StoreInfoResponse extends BaseResponse {

    public StoreInfo data;

}
