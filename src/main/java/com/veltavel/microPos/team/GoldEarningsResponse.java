/*
 * Holds four int figures under data, totalEarnings, surplusGold, todayEarnings and goldRank, each
 * zero if unset.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

public class GoldEarningsResponse extends BaseResponse
{
	public GoldEarnings data;

	public class GoldEarnings
	{
		public int totalEarnings;

		public int surplusGold;

		public int todayEarnings;

        public int goldRank ;
	}
}
