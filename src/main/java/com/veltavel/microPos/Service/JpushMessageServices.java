package com.veltavel.microPos.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Assistant-side service of the push keep-alive pair; it only has to exist and run.
 */
public class JpushMessageServices extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
