/*
 * A click listener for StoreHairpinPowderActivity. Each click sends the stored activity and the
 * clicked view to the static handleClick, separate from the handleSecondClick path used by the
 * second click listener.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreHairpinPowderActivityClickListener implements android.view.View.OnClickListener {
	private final StoreHairpinPowderActivity activity;

	private StoreHairpinPowderActivityClickListener(StoreHairpinPowderActivity activity) {
		this.activity = activity;
	}

	public static android.view.View.OnClickListener create(StoreHairpinPowderActivity activity) {
		return new StoreHairpinPowderActivityClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		StoreHairpinPowderActivity.handleClick(activity, v);
	}
}
