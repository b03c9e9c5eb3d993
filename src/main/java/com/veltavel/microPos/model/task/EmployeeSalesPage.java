/*
 * A response that lists employees by name with a float sales amount each and no ranking field.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class EmployeeSalesPage extends BaseResponse {
    public List<EmployeeSales> data;

    public  class EmployeeSales {
        public String empName;
        public float salesAmount;
    }
}
