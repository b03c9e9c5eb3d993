/*
 * Result contract: NetworkTask sends the raw body to requestJsonObject or a message to Error, each
 * with the request code.
 */
package com.veltavel.microPos.callback;

public interface ErrorCallback {
    public void requestJsonObject(String jsobj, int requestCode);

    public void Error(String errorMessge, int requestCode);
}
