/*
 * Adapts the app's ItemClickListener to StoreCouponActivity. It forwards the clicked position and
 * item, with the stored activity, to the static handleItemClick.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.callback.ItemClickListener;

final class StoreCouponActivityItemClickListener implements ItemClickListener {
	private final StoreCouponActivity activity;

	private StoreCouponActivityItemClickListener(StoreCouponActivity activity) {
		this.activity = activity;
	}

	public static ItemClickListener create(StoreCouponActivity activity) {
		return new StoreCouponActivityItemClickListener(activity);
	}

	@Override
	public void onItemClick(int position, Object item) {
		StoreCouponActivity.handleItemClick(activity, position, item);
	}
}
