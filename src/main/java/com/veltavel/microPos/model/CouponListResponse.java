/*
 * Models a paged coupon reply: a message and code, paging counts, a result flag and one coupon's
 * details.
 */
package com.veltavel.microPos.model;

import java.io.Serializable;

public class CouponListResponse implements Serializable {

	public String message;

	public String messageCode;

	public int curPage;

	public int totalCount;

	public int result;

	/**
	 * Holds a single Coupon object, not a list.
	 */
	public Coupon coupons;

	/**
	 * This is a non-static inner class, so each Coupon keeps a reference to its enclosing
	 * CouponListResponse, and Java serialization writes that object along with it.
	 */
	public class Coupon implements Serializable{

		public String name;

		public String couponsId;

		public String endTime;

		public String applicableStore;

		public String startTime;

		public String subStore;

		public int useType;

		public String remark;

		public String useTime;

		public String cardId;

		public int priceType;
		
		public int fullCut;

		public int uniformPrice;
		
		public int percentage;

		public int type;

		public int status;
	}


}
