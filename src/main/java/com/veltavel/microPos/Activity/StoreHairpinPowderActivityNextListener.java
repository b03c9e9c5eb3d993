/*
 * Implements FlagSelectorDialog's NextClickListener for StoreHairpinPowderActivity. onNext takes
 * no arguments, so only the activity captured at creation reaches the static handleNext.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.dialog.FlagSelectorDialog;

final class StoreHairpinPowderActivityNextListener implements FlagSelectorDialog.NextClickListener {
	private final StoreHairpinPowderActivity activity;

	private StoreHairpinPowderActivityNextListener(StoreHairpinPowderActivity activity) {
		this.activity = activity;
	}

	public static FlagSelectorDialog.NextClickListener create(StoreHairpinPowderActivity activity) {
		return new StoreHairpinPowderActivityNextListener(activity);
	}

	@Override
	public void onNext() {
		StoreHairpinPowderActivity.handleNext(activity);
	}
}
