package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * One instance can serve several views; handleClick receives the clicked view to tell them apart.
 */
final class StoreRankingActivityClickListener implements android.view.View.OnClickListener {
	private final StoreRankingActivity activity;

	private StoreRankingActivityClickListener(StoreRankingActivity activity) {
		this.activity = activity;
	}

	public static android.view.View.OnClickListener create(StoreRankingActivity activity) {
		return new StoreRankingActivityClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		StoreRankingActivity.handleClick(activity, v);
	}
}
