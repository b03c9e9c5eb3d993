package com.veltavel.microPos.Service;

import android.content.Context;

/**
 * Starts the keep-alive set-up from Application.attachBaseContext. Everything runs in the app's
 * one process here, so the listener's persistent-side start does the work and no assistant
 * process is made.
 */
public class DaemonClient {

    private final DaemonConfigurations configurations;

    public DaemonClient(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    public void onAttachBaseContext(Context base) {
        if (configurations.listener != null) {
            configurations.listener.onPersistentStart(base);
        }
    }
}
