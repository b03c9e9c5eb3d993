/*
 * A click listener for StoreVipPondActivity. Each click passes the stored activity and the clicked
 * view to the static handleClick.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreVipPondActivityClickListener implements android.view.View.OnClickListener {
	private final StoreVipPondActivity activity;

	private StoreVipPondActivityClickListener(StoreVipPondActivity activity) {
		this.activity = activity;
	}

	/**
	 * The constructor is private, so this is the only factory.
	 */
	public static android.view.View.OnClickListener create(StoreVipPondActivity activity) {
		return new StoreVipPondActivityClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		StoreVipPondActivity.handleClick(activity, v);
	}
}
