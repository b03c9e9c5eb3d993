/*
 * Implements FlagSelectorDialog's NextClickListener for StoreVipPondActivity. onNext carries no
 * arguments, so the static handleNext receives only the activity captured at creation.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.dialog.FlagSelectorDialog;

final class StoreVipPondActivityNextListener implements FlagSelectorDialog.NextClickListener {
	private final StoreVipPondActivity activity;

	private StoreVipPondActivityNextListener(StoreVipPondActivity activity) {
		this.activity = activity;
	}

	public static FlagSelectorDialog.NextClickListener create(StoreVipPondActivity activity) {
		return new StoreVipPondActivityNextListener(activity);
	}

	@Override
	public void onNext() {
		StoreVipPondActivity.handleNext(activity);
	}
}
