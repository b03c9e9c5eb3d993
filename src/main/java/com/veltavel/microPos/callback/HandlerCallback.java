/*
 * Contract taking a string key and a StringCallback to answer through.
 */
package com.veltavel.microPos.callback;

public interface HandlerCallback {
    public void handler(String key, StringCallback listener);
}
