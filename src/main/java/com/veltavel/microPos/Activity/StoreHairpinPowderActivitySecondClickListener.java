/*
 * A second click listener for StoreHairpinPowderActivity. Its clicks go to the static
 * handleSecondClick rather than handleClick, so the view it is attached to decides which handler
 * runs.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreHairpinPowderActivitySecondClickListener implements android.view.View.OnClickListener {
	private final StoreHairpinPowderActivity activity;

	private StoreHairpinPowderActivitySecondClickListener(StoreHairpinPowderActivity activity) {
		this.activity = activity;
	}

	public static android.view.View.OnClickListener create(StoreHairpinPowderActivity activity) {
		return new StoreHairpinPowderActivitySecondClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		StoreHairpinPowderActivity.handleSecondClick(activity, v);
	}
}
