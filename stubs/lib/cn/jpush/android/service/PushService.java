// Stand-in for the JPush client's PushService (cn.jpush.android.service). The connection to the
// push server is outside; a test sends the broadcasts this service would send.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
