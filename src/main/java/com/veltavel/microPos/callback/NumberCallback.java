/*
 * Callback receiving three integers named year, month and day.
 */
package com.veltavel.microPos.callback;

public interface NumberCallback {
    void withNumber(int year, int month, int day);
}
