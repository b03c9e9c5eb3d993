/*
 * Lists employee task rows under data, each with user, task and sales fields.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class EmployeeTaskListResponse extends BaseResponse
{
	public List<EmployeeTaskItem> data;

	/**
	 * Static nested, so items can be created without a response instance; its totalGold is an int,
	 * unlike the String in EmployeeRank.
	 */
	public static class EmployeeTaskItem
	{
		public int userId;

		public String title;

		public String type;

		public String finishTaskNums;

		public float salesMoney;

		public String empName;

		public int totalGold;
	}
}
