/*
 * A dismiss listener for StoreHairpinPowderActivity. When a dialog it is attached to is dismissed,
 * the stored activity and that DialogInterface go to the static handleDismiss.
 */
package com.veltavel.microPos.Activity;

import android.content.DialogInterface;

final class StoreHairpinPowderActivityDismissListener implements android.content.DialogInterface.OnDismissListener {
	private final StoreHairpinPowderActivity activity;

	private StoreHairpinPowderActivityDismissListener(StoreHairpinPowderActivity activity) {
		this.activity = activity;
	}

	public static android.content.DialogInterface.OnDismissListener create(StoreHairpinPowderActivity activity) {
		return new StoreHairpinPowderActivityDismissListener(activity);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		StoreHairpinPowderActivity.handleDismiss(activity, dialog);
	}
}
