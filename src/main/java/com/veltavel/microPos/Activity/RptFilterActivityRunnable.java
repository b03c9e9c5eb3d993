/*
 * A Runnable that, when run, calls the static reloadFilter with the RptFilterActivity captured at
 * creation.
 */
package com.veltavel.microPos.Activity;

final class RptFilterActivityRunnable implements Runnable {
	private final RptFilterActivity activity;

	private RptFilterActivityRunnable(RptFilterActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(RptFilterActivity activity) {
		return new RptFilterActivityRunnable(activity);
	}

	@Override
	public void run() {
		RptFilterActivity.reloadFilter(activity);
	}
}
