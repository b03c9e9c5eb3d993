/*
 * Forwards TextView editor actions to MallOnlineSearchActivity's static onSearchEditorAction with
 * the stored activity; the boolean it returns goes straight back to the TextView, which treats
 * true as the action having been consumed.
 */
package com.veltavel.microPos.Activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class MallOnlineSearchEditorListener implements TextView.OnEditorActionListener {
    private final MallOnlineSearchActivity activity;

    private MallOnlineSearchEditorListener(MallOnlineSearchActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener newInstance(MallOnlineSearchActivity activity) {
        return new MallOnlineSearchEditorListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return MallOnlineSearchActivity.onSearchEditorAction(this.activity, view, actionId, event);
    }
}
