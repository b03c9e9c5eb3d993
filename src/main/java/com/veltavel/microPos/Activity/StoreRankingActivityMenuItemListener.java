/*
 * A menu item click listener that ignores which item was clicked and calls getDatas on the stored
 * StoreRankingActivity. Unlike the other menu listeners here, it returns a constant rather than a
 * handler's result.
 */
package com.veltavel.microPos.Activity;

import android.view.MenuItem;

final class StoreRankingActivityMenuItemListener implements android.view.MenuItem.OnMenuItemClickListener {
	private final StoreRankingActivity activity;

	private StoreRankingActivityMenuItemListener(StoreRankingActivity activity) {
		this.activity = activity;
	}

	public static android.view.MenuItem.OnMenuItemClickListener create(StoreRankingActivity activity) {
		return new StoreRankingActivityMenuItemListener(activity);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Reloads the ranking; returning false leaves normal menu handling in place.
		activity.getDatas();
		return false;
	}
}
