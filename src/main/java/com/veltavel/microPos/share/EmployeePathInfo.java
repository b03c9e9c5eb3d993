/*
 * A response that carries two path strings, ckyEmployeePath and storeEmployeePath.
 */
package com.veltavel.microPos.share;

import com.veltavel.microPos.model.BaseResponse;

public class EmployeePathInfo extends BaseResponse {
    public String ckyEmployeePath;
    public String storeEmployeePath;
}
