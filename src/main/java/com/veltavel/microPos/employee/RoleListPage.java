/*
 * A response that carries the roles as an ArrayList of RoleInfo entries.
 */
package com.veltavel.microPos.employee;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

public class RoleListPage extends BaseResponse {

    public ArrayList<RoleInfo> data;

}
