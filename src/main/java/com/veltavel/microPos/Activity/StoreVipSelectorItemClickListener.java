package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.dialog.PriceRangeDialog;

/**
 * This handles PriceRangeDialog picks; both bounds stay strings, unparsed here, and pass to
 * access$2600 in min-then-max order.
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
        StoreVipSelectorActivity.access$2600(activity, minNumber, maxNumber);
    }
}
