package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * Every click, whatever the view, goes to handleClick; the handler has to tell views apart by the
 * view argument.
 */
final class RptEmployeeActivityClickListener implements android.view.View.OnClickListener {
	private final RptEmployeeActivity activity;

	private RptEmployeeActivityClickListener(RptEmployeeActivity activity) {
		this.activity = activity;
	}

	public static android.view.View.OnClickListener create(RptEmployeeActivity activity) {
		return new RptEmployeeActivityClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		RptEmployeeActivity.handleClick(activity, v);
	}
}
