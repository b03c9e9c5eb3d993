/*
 * Callback taking a single string message.
 */
package com.veltavel.microPos.callback;

public interface MainCallback {
	public void mainCallBack(String erroMessge);
}
