/*
 * Holds one page of employees as a response: the page number and a list of rows with logo, name,
 * phone, a string user id and a type code.
 */
package com.veltavel.microPos.employee;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class EmployeeListPage extends BaseResponse{

    public int currPage;
    public List<EmployeeItem> data;

    public class EmployeeItem {
       public String employeeLogo;
        public String employeeName;
        public String employeePhone;
        public String userId;
        public int employeeType;

    }

    /**
     * Returns the list field itself, which stays null until data is assigned.
     */
    public List<EmployeeItem> getData() {
        return data;
    }
}
