/*
 * Describes one role by code, id and name, plus a boolean isOK flag.
 */
package com.veltavel.microPos.employee;

public class RoleInfo {
    public int roleCode;
    public int roleId;
    public String roleName;
    public boolean isOK;
}
