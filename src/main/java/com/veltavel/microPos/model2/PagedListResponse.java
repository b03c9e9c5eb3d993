/*
 * Adds a currPage counter and a list of StoreInfo entries to BaseResponse.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class PagedListResponse extends BaseResponse
{
     public int currPage;

     public List<StoreInfo> data;
}
