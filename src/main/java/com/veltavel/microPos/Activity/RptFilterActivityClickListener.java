/*
 * A click listener for RptFilterActivity. Every click passes the stored activity and the clicked
 * view to the static handleClick.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class RptFilterActivityClickListener implements android.view.View.OnClickListener {
	private final RptFilterActivity activity;

	private RptFilterActivityClickListener(RptFilterActivity activity) {
		this.activity = activity;
	}

	/**
	 * This factory is the only way to build one, since the constructor is private.
	 */
	public static android.view.View.OnClickListener create(RptFilterActivity activity) {
		return new RptFilterActivityClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		RptFilterActivity.handleClick(activity, v);
	}
}
