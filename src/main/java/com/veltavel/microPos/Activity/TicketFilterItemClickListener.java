/*
 * Relays item clicks to TicketFilterActivity.access$2300 with the position and associated object,
 * separate from the editor-action route through access$2400 on the same activity.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.callback.ItemClickListener;

final class TicketFilterItemClickListener implements ItemClickListener {
    private final TicketFilterActivity activity;

    private TicketFilterItemClickListener(TicketFilterActivity activity) {
        this.activity = activity;
    }

    public static ItemClickListener create(TicketFilterActivity activity) {
        return new TicketFilterItemClickListener(activity);
    }

    @Override
    public void onItemClick(int position, Object date) {
        TicketFilterActivity.access$2300(activity, position, date);
    }
}
