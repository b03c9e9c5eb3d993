// Stand-in for the JPush client's PushReceiver (cn.jpush.android.service), which wakes the push
// service on system broadcasts. The push service is outside, so it does nothing here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
