/*
 * Response carrying a list of per-goods profit rows on top of BaseResponse's code and message.
 */
package com.veltavel.microPos.model.response;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class GoodsProfitResponse extends BaseResponse {

	public List<GoodsProfit> data;
	
	
	/**
	 * Each row's amounts and ratio are doubles, while its totals and counts are ints.
	 */
	public class GoodsProfit{
		
		public String goods_name;
		public int goods_total;
		public int order_id;
		public int quantity;
		public double took_total;
		public double profit_total;
		public double profit_ratio;
	}
	
	
	
}
