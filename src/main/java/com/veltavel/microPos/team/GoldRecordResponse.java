/*
 * Holds surplusGold and totalGold ints plus a list of gold records under data.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class GoldRecordResponse extends BaseResponse
{
	public GoldRecordData data;

	public class GoldRecordData
	{
		public int surplusGold;
		
		public int totalGold;

		public List<GoldRecord> detail;

		/**
		 * Non-static inner class two levels deep, so Java code needs a GoldRecordData to create
		 * one.
		 */
		public class GoldRecord
		{
			public String createTime;
			
			public int detailGold;
			
			public int type;
			
			public float orderAmount;
			
			public String detaiName;

			public String orderNo;


            /**
             * surplusGold exists both per record and on GoldRecordData; the two are separate
             * fields.
             */
            public int surplusGold ;
		}
	}
}
