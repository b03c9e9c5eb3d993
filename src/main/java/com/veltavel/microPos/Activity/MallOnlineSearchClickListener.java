/*
 * Turns view clicks into calls to MallOnlineSearchActivity's static onSearchClick, passing the
 * activity held since newInstance together with the clicked view, unchanged.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class MallOnlineSearchClickListener implements View.OnClickListener {
    private final MallOnlineSearchActivity activity;

    private MallOnlineSearchClickListener(MallOnlineSearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener newInstance(MallOnlineSearchActivity activity) {
        return new MallOnlineSearchClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        MallOnlineSearchActivity.onSearchClick(this.activity, view);
    }
}
