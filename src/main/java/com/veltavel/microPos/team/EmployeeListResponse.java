/*
 * Adds a currPage counter to a list of employee rows under data, each with name, phone, logo,
 * type, user id and two flags.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class EmployeeListResponse extends BaseResponse
{
	public int currPage;
	
	public List<EmployeeItem> data;
	
	/**
	 * Serializable, and every field is a String, int or boolean, so items can pass through Java
	 * object serialization.
	 */
	public static class EmployeeItem implements Serializable
	{
		public String employeeName;
		
		public String employeePhone;
		
		public String employeeLogo;
		
		public int employeeType;
		
		public int userId;
		
		/**
		 * isLeader and isSelector are plain booleans that default to false.
		 */
		public boolean isLeader;

		public boolean isSelector;
	}
}
