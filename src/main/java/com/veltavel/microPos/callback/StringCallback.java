/*
 * Single-method callback that delivers one string value.
 */
package com.veltavel.microPos.callback;

public interface StringCallback {
    void onCallBack(String value);
}
