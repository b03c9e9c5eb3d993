/*
 * Lists orders under data, each with number, time, int status, float amount and its own list of
 * TaskOrderItem lines.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class TaskOrderListResponse extends BaseResponse
{
	public List<TaskOrder> data;

	public class TaskOrder
	{
		public String orderNo;

		public String createTime;
		
		public int orderStatus;

		public float orderAmount;

		public List<TaskOrderItem> items;
		

	}

	/**
	 * Declared beside TaskOrder rather than inside it, yet used as the element type of
	 * TaskOrder.items.
	 */
	public class TaskOrderItem
	{
		public String goodsName;

		public int quantity;

		public String url;

	}
}
