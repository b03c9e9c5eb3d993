/*
 * A click listener for StoreOrderPullSerchActivity. Each click hands the stored activity and the
 * clicked view to the static handleClick, while the refresh listener on the same activity uses
 * handleRefresh instead.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreOrderPullSerchActivityClickListener implements android.view.View.OnClickListener {
	private final StoreOrderPullSerchActivity activity;

	private StoreOrderPullSerchActivityClickListener(StoreOrderPullSerchActivity activity) {
		this.activity = activity;
	}

	public static android.view.View.OnClickListener create(StoreOrderPullSerchActivity activity) {
		return new StoreOrderPullSerchActivityClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		StoreOrderPullSerchActivity.handleClick(activity, v);
	}
}
