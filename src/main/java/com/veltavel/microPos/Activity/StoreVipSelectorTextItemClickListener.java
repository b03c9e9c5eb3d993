package com.veltavel.microPos.Activity;

import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.dialog.TimeRangeDialog;

/**
 * Holds a TextView rather than the activity; the chosen time range is shown on that view and kept
 * in its start/end tags.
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
        view.setText(minTime + "至" + maxTime);
        view.setTag(R.id.start, minTime);
        view.setTag(R.id.end, maxTime);
    }
}
