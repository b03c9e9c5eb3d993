/*
 * Response whose data holds one page of orders plus the paging counters totalCount, currPage and
 * currRows.
 */
package com.veltavel.microPos.model.response;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class OrderListResponse extends BaseResponse {

	public OrderListData data;
	
	public class OrderListData{
		public List<OrderItem> orderList;
		
		public int totalCount;
		public int currPage;
		public int currRows;
		
		/**
		 * Money fields in each order are floats, so decimal amounts are held only approximately.
		 */
		public class OrderItem{
			public String order_no;
			public String supplier_name;
			public float total_fee;
			public int quantityCount;
			public float freight_paid;
			public float took_total;
			public float profit_total;
		}
		
	}
	
}
