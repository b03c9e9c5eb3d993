/*
 * A second click listener for StoreUsableCouponActivity. Clicks reach the static handleSecondClick
 * instead of handleClick, so attaching it to a view selects that handler for the view.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreUsableCouponActivitySecondClickListener implements android.view.View.OnClickListener {
	private final StoreUsableCouponActivity activity;

	private StoreUsableCouponActivitySecondClickListener(StoreUsableCouponActivity activity) {
		this.activity = activity;
	}

	public static android.view.View.OnClickListener create(StoreUsableCouponActivity activity) {
		return new StoreUsableCouponActivitySecondClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		StoreUsableCouponActivity.handleSecondClick(activity, v);
	}
}
