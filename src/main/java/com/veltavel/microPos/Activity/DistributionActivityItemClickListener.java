/*
 * Routes the app's ItemClickListener callback into DistributionActivity. Each click hands its
 * position and item, unchanged, to the static handleItemClick together with the activity captured
 * at creation.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.callback.ItemClickListener;

final class DistributionActivityItemClickListener implements ItemClickListener {
	private final DistributionActivity activity;

	private DistributionActivityItemClickListener(DistributionActivity activity) {
		this.activity = activity;
	}

	/**
	 * This factory is the only way to build one, since the constructor is private.
	 */
	public static ItemClickListener create(DistributionActivity activity) {
		return new DistributionActivityItemClickListener(activity);
	}

	@Override
	public void onItemClick(int position, Object item) {
		DistributionActivity.handleItemClick(activity, position, item);
	}
}
