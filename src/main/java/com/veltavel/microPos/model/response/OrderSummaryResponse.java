/*
 * Response with an order summary: total amount, number of orders and total profit.
 */
package com.veltavel.microPos.model.response;

import com.veltavel.microPos.model.BaseResponse;

public class OrderSummaryResponse extends BaseResponse {
	
	public OrderSummary data;
	
	public class OrderSummary{
		public float order_total;
		public int order_nums;
		public float profit_total;
	}
}
