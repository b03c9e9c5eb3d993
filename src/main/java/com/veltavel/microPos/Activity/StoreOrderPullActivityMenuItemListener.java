/*
 * A menu item click listener for StoreOrderPullActivity. It returns the boolean from the static
 * handleMenuItem unchanged, as the consumed flag that Android checks.
 */
package com.veltavel.microPos.Activity;

import android.view.MenuItem;

final class StoreOrderPullActivityMenuItemListener implements android.view.MenuItem.OnMenuItemClickListener {
	private final StoreOrderPullActivity activity;

	private StoreOrderPullActivityMenuItemListener(StoreOrderPullActivity activity) {
		this.activity = activity;
	}

	public static android.view.MenuItem.OnMenuItemClickListener create(StoreOrderPullActivity activity) {
		return new StoreOrderPullActivityMenuItemListener(activity);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return StoreOrderPullActivity.handleMenuItem(activity, item);
	}
}
