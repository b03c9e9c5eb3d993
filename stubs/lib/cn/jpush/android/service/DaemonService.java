// Stand-in for the JPush client's DaemonService (cn.jpush.android.service), the service that
// keeps the push side alive. Nothing runs in it here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DaemonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
