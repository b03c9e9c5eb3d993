/*
 * A click listener for RptStoreActivity. Each click passes the stored activity and the clicked
 * view to the static handleClick.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class RptStoreActivityClickListener implements android.view.View.OnClickListener {
	private final RptStoreActivity activity;

	private RptStoreActivityClickListener(RptStoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * The constructor is private, so this factory is the only way to get an instance.
	 */
	public static android.view.View.OnClickListener create(RptStoreActivity activity) {
		return new RptStoreActivityClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		RptStoreActivity.handleClick(activity, v);
	}
}
