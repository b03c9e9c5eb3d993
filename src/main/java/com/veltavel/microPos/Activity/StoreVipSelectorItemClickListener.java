package com.veltavel.microPos.Activity;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.dialog.PriceRangeDialog;

/**
 * This handles PriceRangeDialog picks; both bounds stay strings, unparsed here, and are shown on
 * the activity's price view and kept in its start/end tags.
 */
final class StoreVipSelectorItemClickListener implements PriceRangeDialog.PriceRangeListener {
    private final StoreVipSelectorActivity activity;

    private StoreVipSelectorItemClickListener(StoreVipSelectorActivity activity) {
        this.activity = activity;
    }

    public static PriceRangeDialog.PriceRangeListener create(StoreVipSelectorActivity activity) {
        return new StoreVipSelectorItemClickListener(activity);
    }

    @Override
    public void itemClick(String minNumber, String maxNumber) {
        activity.priceSelectorView.setText(minNumber + "至" + maxNumber);
        activity.priceSelectorView.setTag(R.id.start, minNumber);
        activity.priceSelectorView.setTag(R.id.end, maxNumber);
    }
}
