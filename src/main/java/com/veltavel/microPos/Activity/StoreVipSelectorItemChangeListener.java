package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Adapter.SelectorAdapter;

/**
 * itemChange carries no data, so the count shown is read back from the activity's tag adapter.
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
        activity.flagSelectorView.setText("已选：" + activity.tagAdapter.getSelectorCount() + "个");
    }
}
