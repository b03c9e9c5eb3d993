/*
 * Callback receiving two strings, a status and a memo.
 */
package com.veltavel.microPos.callback;

public interface PayResultCallback {
    void payResult(String status, String memo);
}
