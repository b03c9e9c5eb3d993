/*
 * A click listener for StoreOrderPullActivity. Each click forwards the stored activity and the
 * clicked view to the static handleClick.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreOrderPullActivityClickListener implements android.view.View.OnClickListener {
	private final StoreOrderPullActivity activity;

	private StoreOrderPullActivityClickListener(StoreOrderPullActivity activity) {
		this.activity = activity;
	}

	/**
	 * This is the only way to obtain an instance, since the constructor is private.
	 */
	public static android.view.View.OnClickListener create(StoreOrderPullActivity activity) {
		return new StoreOrderPullActivityClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		StoreOrderPullActivity.handleClick(activity, v);
	}
}
