/*
 * Lists member ranking rows under data, each with user, contact, today's sales and task figures,
 * gold totals and flags.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class MemberRankResponse extends BaseResponse
{
	public List<MemberRank> data;

	/**
	 * Static nested, so rows can be created without a response instance.
	 */
	public static class MemberRank
	{
		public String userId;

		public String logo;

		public String userName;

		public String mobile;

        public float todaySalesMoney ;

		public int todayFinishTask;

		public int totalGold ;

        public int todayGold ;

		/**
		 * isLeader is an int here, while isSelector is a boolean that defaults to false.
		 */
		public int isLeader;

        public int id ;

        public int userType ;

        public boolean isSelector ;
	}

}
