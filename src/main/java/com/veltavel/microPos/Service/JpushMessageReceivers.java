package com.veltavel.microPos.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Assistant-side receiver of the push keep-alive pair; receiving wakes the process, nothing more.
 */
public class JpushMessageReceivers extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
