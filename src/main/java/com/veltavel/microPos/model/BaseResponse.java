/*
 * Holds the numeric code and message shared by the response models that extend it.
 */
package com.veltavel.microPos.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	public int code;
	public String msg;
	
}
