/*
 * Holds one push message row; its id is the key updateData uses.
 */
package com.veltavel.microPos.database;

public class MessagePush {

	public int id;
	public String orderNumber;
	public int orderType;
	public int status;
	public String content;
	public String time;
	
}
