/*
 * Forwards editor actions from a TextView to TicketFilterActivity.access$2400 with the held
 * activity, the action id and the key event.
 */
package com.veltavel.microPos.Activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class TicketFilterEditorActionListener implements TextView.OnEditorActionListener {
    private final TicketFilterActivity activity;

    private TicketFilterEditorActionListener(TicketFilterActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener create(TicketFilterActivity activity) {
        return new TicketFilterEditorActionListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
        // The event is null when the action comes from an IME action button rather than the enter
        // key; a true result marks the action as handled.
        return TicketFilterActivity.access$2400(activity, textView, id, event);
    }
}
