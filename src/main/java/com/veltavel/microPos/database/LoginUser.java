/*
 * Holds one saved login row: phone, password and the store's id, name and logo.
 */
package com.veltavel.microPos.database;

public class LoginUser {

	public String phone;
	public String password;
	public String storeId;
	public String storeName;
	public String storeLogo;
	
}
