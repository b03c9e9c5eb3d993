/*
 * Carries one task's full record under data: ids, name, logo and share links, gold reward, end
 * time, status and progress fields.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

public class TaskDetailResponse extends BaseResponse
{
	public TaskDetail data;

	public class TaskDetail
	{
		public int taskId;

		public int taskType;

		public String taskName;

		public String contentId;

		public String logoUrl;

		public int taskGold;

		public String endTime;

		public int status;

		/**
		 * targetSums and finishNums are strings while finishPer is an int; nothing in this class
		 * converts between them.
		 */
		public String targetSums;

		public int numOrMoney;

		public String finishNums;

		public int finishPer;

		public String shareUrl;

		public String taskIntroduction;

	}
}
