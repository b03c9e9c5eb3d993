package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * The mine/store toggle's click: switches the ranking and reloads it through getDatas.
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
		activity.getDatas();
	}
}
