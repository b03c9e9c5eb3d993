/*
 * Single-method listener that is handed one boolean flag.
 */
package com.veltavel.microPos.callback;

public interface EnableListener {
    void onEnable(boolean isEnable);
}
