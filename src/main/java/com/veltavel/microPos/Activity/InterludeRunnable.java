/*
 * Packages a later call to InterludeActivity.access$2300: the activity and Bundle given to create
 * are stored and passed unchanged whenever run is invoked, however long after creation that is.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;

final class InterludeRunnable implements Runnable {
    private final InterludeActivity activity;

    private final Bundle bundle;

    private InterludeRunnable(InterludeActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    public static Runnable create(InterludeActivity activity, Bundle bundle) {
        return new InterludeRunnable(activity, bundle);
    }

    @Override
    public void run() {
        InterludeActivity.access$2300(activity, bundle);
    }
}
