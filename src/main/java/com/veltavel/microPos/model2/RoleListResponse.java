/*
 * Extends BaseResponse with a list of RoleItem entries.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class RoleListResponse extends BaseResponse {
    public List<RoleItem> data;
}
