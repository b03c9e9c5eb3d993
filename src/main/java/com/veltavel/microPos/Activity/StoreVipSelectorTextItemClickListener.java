package com.veltavel.microPos.Activity;

import android.widget.TextView;

import com.veltavel.microPos.Widget.dialog.TimeRangeDialog;

/**
 * Holds a TextView rather than the activity; the chosen time range goes to the static access$2300
 * along with that view.
 */
final class StoreVipSelectorTextItemClickListener implements TimeRangeDialog.TimeRangeListener {
    private final TextView view;

    private StoreVipSelectorTextItemClickListener(TextView view) {
        this.view = view;
    }

    public static TimeRangeDialog.TimeRangeListener create(TextView view) {
        return new StoreVipSelectorTextItemClickListener(view);
    }

    @Override
    public void itemClick(String minTime, String maxTime) {
        StoreVipSelectorActivity.access$2300(view, minTime, maxTime);
    }
}
