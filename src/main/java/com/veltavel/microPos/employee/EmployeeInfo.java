/*
 * Describes one employee as a response: name, phone, a numeric user id, logo, an integer type code
 * and the list of roles assigned to the employee.
 */
package com.veltavel.microPos.employee;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class EmployeeInfo extends BaseResponse {
    public String employeePhone;
    public String employeeName;
    public int userId;
    public String employeeLogo;
    public List<RoleInfo> employeeRoles;
    public int employeeType;
}
