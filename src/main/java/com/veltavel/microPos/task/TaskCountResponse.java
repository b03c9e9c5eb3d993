/*
 * Holds three int task counts under data, allFinishTaskNums, todayFinishTaskNums and haveTaskNums,
 * each zero when unset.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

public class TaskCountResponse extends BaseResponse
{
	public TaskCount data;

	public class TaskCount
	{

		public int allFinishTaskNums;

		public int todayFinishTaskNums;

		public int haveTaskNums;
	}
}
