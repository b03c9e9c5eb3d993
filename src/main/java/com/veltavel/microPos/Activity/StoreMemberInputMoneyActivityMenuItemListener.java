/*
 * A menu item click listener for StoreMemberInputMoneyActivity. The result of the static
 * handleMenuItem is returned as it is, so that method decides whether Android treats the click as
 * consumed.
 */
package com.veltavel.microPos.Activity;

import android.view.MenuItem;

final class StoreMemberInputMoneyActivityMenuItemListener implements android.view.MenuItem.OnMenuItemClickListener {
	private final StoreMemberInputMoneyActivity activity;

	private StoreMemberInputMoneyActivityMenuItemListener(StoreMemberInputMoneyActivity activity) {
		this.activity = activity;
	}

	public static android.view.MenuItem.OnMenuItemClickListener create(StoreMemberInputMoneyActivity activity) {
		return new StoreMemberInputMoneyActivityMenuItemListener(activity);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return StoreMemberInputMoneyActivity.handleMenuItem(activity, item);
	}
}
