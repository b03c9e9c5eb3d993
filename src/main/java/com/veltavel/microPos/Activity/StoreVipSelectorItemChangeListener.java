package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Adapter.SelectorAdapter;

/**
 * itemChange carries no data, so access$2400 receives only the activity and gets nothing from the
 * adapter about what changed.
 */
final class StoreVipSelectorItemChangeListener implements SelectorAdapter.SelectorChangeListener {
    private final StoreVipSelectorActivity activity;

    private StoreVipSelectorItemChangeListener(StoreVipSelectorActivity activity) {
        this.activity = activity;
    }

    public static SelectorAdapter.SelectorChangeListener create(StoreVipSelectorActivity activity) {
        return new StoreVipSelectorItemChangeListener(activity);
    }

    @Override
    public void itemChange() {
        StoreVipSelectorActivity.access$2400(activity);
    }
}
