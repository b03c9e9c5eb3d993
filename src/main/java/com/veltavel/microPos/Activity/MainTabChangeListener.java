/*
 * Forwards TabHost tab switches to MainActivity.access$2600, passing the tag string of the newly
 * selected tab rather than its index.
 */
package com.veltavel.microPos.Activity;

import android.widget.TabHost;

final class MainTabChangeListener implements TabHost.OnTabChangeListener {
    private final MainActivity activity;

    private MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    public static TabHost.OnTabChangeListener create(MainActivity activity) {
        return new MainTabChangeListener(activity);
    }

    @Override
    public void onTabChanged(String id) {
        MainActivity.access$2600(activity, id);
    }
}
