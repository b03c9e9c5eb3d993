/*
 * Passes every broadcast intent it receives to the BroadcastCallback given at construction, so the
 * owner handles pushes without subclassing a receiver.
 */
package com.veltavel.microPos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltavel.microPos.callback.BroadcastCallback;

public class PushBroadcastReceiver extends BroadcastReceiver {
	private BroadcastCallback pushListener;
	public PushBroadcastReceiver(BroadcastCallback pushListener){
		this.pushListener = pushListener;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		pushListener.PushBroadcastInterface(intent);
	}
}
