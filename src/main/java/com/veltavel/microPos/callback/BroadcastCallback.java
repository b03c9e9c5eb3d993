/*
 * Callback contract with one method that receives an Android Intent.
 */
package com.veltavel.microPos.callback;

import android.content.Intent;

public interface BroadcastCallback {
    public void PushBroadcastInterface(Intent intent);
}
