/*
 * Carries a totalGold string and two int values, currStoreSort and allStoreSort, under data.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

public class StoreRankResponse extends BaseResponse
{
	public StoreRank data;

	public class StoreRank
	{
		public String totalGold;

		public int currStoreSort;

		public int allStoreSort;
	}
}
