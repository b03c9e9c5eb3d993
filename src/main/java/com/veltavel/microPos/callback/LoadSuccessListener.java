/*
 * No-argument callback invoked through loadSuccess.
 */
package com.veltavel.microPos.callback;

public interface LoadSuccessListener {
    void loadSuccess();
}
