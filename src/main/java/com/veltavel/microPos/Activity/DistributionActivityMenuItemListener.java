/*
 * Routes menu item clicks into DistributionActivity. onMenuItemClick returns whatever the static
 * handleMenuItem returns, so that method decides whether Android treats the click as consumed.
 */
package com.veltavel.microPos.Activity;

import android.view.MenuItem;

final class DistributionActivityMenuItemListener implements android.view.MenuItem.OnMenuItemClickListener {
	private final DistributionActivity activity;

	private DistributionActivityMenuItemListener(DistributionActivity activity) {
		this.activity = activity;
	}

	public static android.view.MenuItem.OnMenuItemClickListener create(DistributionActivity activity) {
		return new DistributionActivityMenuItemListener(activity);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return DistributionActivity.handleMenuItem(activity, item);
	}
}
