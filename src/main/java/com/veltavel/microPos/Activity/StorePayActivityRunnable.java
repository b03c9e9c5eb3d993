/*
 * A Runnable that, when run, calls the static refreshPayStatus with the StorePayActivity captured
 * at creation.
 */
package com.veltavel.microPos.Activity;

final class StorePayActivityRunnable implements Runnable {
	private final StorePayActivity activity;

	private StorePayActivityRunnable(StorePayActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(StorePayActivity activity) {
		return new StorePayActivityRunnable(activity);
	}

	@Override
	public void run() {
		StorePayActivity.refreshPayStatus(activity);
	}
}
