/*
 * Carries an ArrayList of per-employee rows under data; totalGold and finishTaskNums are strings,
 * sort is an int and salesMoney a float.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

public class EmployeeRankResponse extends BaseResponse
{
	public ArrayList<EmployeeRank> data;

	public class EmployeeRank
	{
		public String empName;

		public String totalGold;

		public String finishTaskNums;

		public int sort;
		
		public float salesMoney;
	}
}
