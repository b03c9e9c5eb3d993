/*
 * Sends a string key, with an overload that also takes a StringCallback.
 */
package com.veltavel.microPos.callback;

public interface SendCallback {
    void send(String key);

    void send(String key, StringCallback listener);
}
