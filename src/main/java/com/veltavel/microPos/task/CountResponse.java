/*
 * Holds two int counts under data, allCount and todayCount, each zero if never set.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

public class CountResponse extends BaseResponse
{
	public CountSummary data;

	public class CountSummary
	{
		public int allCount;

		public int todayCount;
	}
}
