/*
 * A Runnable that, when run, calls the static refreshCityList with the StoreCityChooseActivity it
 * was created with.
 */
package com.veltavel.microPos.Activity;

final class StoreCityChooseActivityRunnable implements Runnable {
	private final StoreCityChooseActivity activity;

	private StoreCityChooseActivityRunnable(StoreCityChooseActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(StoreCityChooseActivity activity) {
		return new StoreCityChooseActivityRunnable(activity);
	}

	@Override
	public void run() {
		StoreCityChooseActivity.refreshCityList(activity);
	}
}
