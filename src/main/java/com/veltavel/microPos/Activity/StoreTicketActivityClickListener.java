/*
 * A click listener for StoreTicketActivity. Each click sends the stored activity and the clicked
 * view to the static handleClick, while the second click listener routes to handleSecondClick.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreTicketActivityClickListener implements android.view.View.OnClickListener {
	private final StoreTicketActivity activity;

	private StoreTicketActivityClickListener(StoreTicketActivity activity) {
		this.activity = activity;
	}

	public static android.view.View.OnClickListener create(StoreTicketActivity activity) {
		return new StoreTicketActivityClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		StoreTicketActivity.handleClick(activity, v);
	}
}
