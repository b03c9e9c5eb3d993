/*
 * Another View.OnClickListener for StoreOrderPullSerchActivity. Its clicks go to the static
 * handleRefresh instead of handleClick, with the stored activity and the clicked view.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreOrderPullSerchActivityRefreshListener implements android.view.View.OnClickListener {
	private final StoreOrderPullSerchActivity activity;

	private StoreOrderPullSerchActivityRefreshListener(StoreOrderPullSerchActivity activity) {
		this.activity = activity;
	}

	public static android.view.View.OnClickListener create(StoreOrderPullSerchActivity activity) {
		return new StoreOrderPullSerchActivityRefreshListener(activity);
	}

	@Override
	public void onClick(View v) {
		StoreOrderPullSerchActivity.handleRefresh(activity, v);
	}
}
