/*
 * Holds the RptEmployeeActivity it was created for. Its click calls finish on that activity,
 * whichever view was clicked.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

/**
 * The toolbar's back click: closes the activity.
 */
final class RptEmployeeActivityClickListener implements android.view.View.OnClickListener {
	private final RptEmployeeActivity activity;

	private RptEmployeeActivityClickListener(RptEmployeeActivity activity) {
		this.activity = activity;
	}

	/**
	 * A static factory; the constructor is private.
	 */
	public static android.view.View.OnClickListener create(RptEmployeeActivity activity) {
		return new RptEmployeeActivityClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
