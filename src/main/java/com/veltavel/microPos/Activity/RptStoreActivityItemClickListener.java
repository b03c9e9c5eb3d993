/*
 * Adapts the app's ItemClickListener to RptStoreActivity. It passes the stored activity, the
 * clicked position and the item to the static handleItemClick.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.callback.ItemClickListener;

final class RptStoreActivityItemClickListener implements ItemClickListener {
	private final RptStoreActivity activity;

	private RptStoreActivityItemClickListener(RptStoreActivity activity) {
		this.activity = activity;
	}

	public static ItemClickListener create(RptStoreActivity activity) {
		return new RptStoreActivityItemClickListener(activity);
	}

	@Override
	public void onItemClick(int position, Object item) {
		RptStoreActivity.handleItemClick(activity, position, item);
	}
}
