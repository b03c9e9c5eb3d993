/*
 * Holds four int team figures under data; each stays zero if the value is never set.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

public class TeamTaskSummaryResponse extends BaseResponse
{
	public TeamTaskSummary data;

	public class TeamTaskSummary
	{
		public int totalGold; // 团队收益

		public int sort; // 排名

		public int allEmpNums; // 总人数

		public int totalFinishTaskNums; // 完成任务总数
	}
}
