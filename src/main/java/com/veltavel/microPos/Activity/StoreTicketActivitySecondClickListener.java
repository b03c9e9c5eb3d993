/*
 * A second click listener for StoreTicketActivity. Its clicks go to the static handleSecondClick
 * rather than handleClick, passing the stored activity and the clicked view.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreTicketActivitySecondClickListener implements android.view.View.OnClickListener {
	private final StoreTicketActivity activity;

	private StoreTicketActivitySecondClickListener(StoreTicketActivity activity) {
		this.activity = activity;
	}

	public static android.view.View.OnClickListener create(StoreTicketActivity activity) {
		return new StoreTicketActivitySecondClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		StoreTicketActivity.handleSecondClick(activity, v);
	}
}
