/*
 * Holds two int positions under data, storeRank and teamRank, each zero when unset.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

public class RankResponse extends BaseResponse
{
	public RankInfo data;

	public class RankInfo
	{
		public int storeRank;

		public int teamRank;
	}
}
