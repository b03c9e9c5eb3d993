/*
 * Routes view clicks to MallOnlineOrdersActivity.access$2300, passing the held activity and the
 * clicked view so the handler receives the exact view instance that fired.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class MallOnlineOrdersClickListener implements View.OnClickListener {
    private final MallOnlineOrdersActivity activity;

    private MallOnlineOrdersClickListener(MallOnlineOrdersActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MallOnlineOrdersActivity activity) {
        return new MallOnlineOrdersClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        MallOnlineOrdersActivity.access$2300(activity, view);
    }
}
