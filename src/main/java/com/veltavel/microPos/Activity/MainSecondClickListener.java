/*
 * Provides a second click route in MainActivity: clicks go to access$2500 with the clicked view,
 * separate from MainClickListener, which binds an index and a TextView to access$2400.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class MainSecondClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private MainSecondClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MainActivity activity) {
        return new MainSecondClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        MainActivity.access$2500(activity, view);
    }
}
