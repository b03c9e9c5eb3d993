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
		// The handler's boolean goes straight back to the menu; true means handled, and false lets
		// other handling run.
		return StoreRankingActivity.handleMenuItem(activity, item);
	}
}
