/*
 * Adapts the app's ItemClickListener to StoreVipPondActivity. It hands the clicked position and
 * item, with the activity captured at creation, to the static handleItemClick.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.callback.ItemClickListener;

final class StoreVipPondActivityItemClickListener implements ItemClickListener {
	private final StoreVipPondActivity activity;

	private StoreVipPondActivityItemClickListener(StoreVipPondActivity activity) {
		this.activity = activity;
	}

	public static ItemClickListener create(StoreVipPondActivity activity) {
		return new StoreVipPondActivityItemClickListener(activity);
	}

	@Override
	public void onItemClick(int position, Object item) {
		StoreVipPondActivity.handleItemClick(activity, position, item);
	}
}
