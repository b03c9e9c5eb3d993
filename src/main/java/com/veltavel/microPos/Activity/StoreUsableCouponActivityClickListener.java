/*
 * A click listener for StoreUsableCouponActivity. Each click passes the stored activity and the
 * clicked view to the static handleClick; it is the counterpart of the handleSecondClick listener.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreUsableCouponActivityClickListener implements android.view.View.OnClickListener {
	private final StoreUsableCouponActivity activity;

	private StoreUsableCouponActivityClickListener(StoreUsableCouponActivity activity) {
		this.activity = activity;
	}

	public static android.view.View.OnClickListener create(StoreUsableCouponActivity activity) {
		return new StoreUsableCouponActivityClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		StoreUsableCouponActivity.handleClick(activity, v);
	}
}
