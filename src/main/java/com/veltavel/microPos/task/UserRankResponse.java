/*
 * Holds a static UserRank under data with two ints, userRank and totalUserNum.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

public class UserRankResponse extends BaseResponse
{
	public UserRank data;

	public static class UserRank
	{
		public int userRank;

		public int totalUserNum;
	}
}
