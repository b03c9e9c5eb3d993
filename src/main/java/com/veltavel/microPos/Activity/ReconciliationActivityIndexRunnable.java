/*
 * A Runnable that binds one ReconciliationActivity and one index when it is created, then passes
 * both to the static selectIndex when run.
 */
package com.veltavel.microPos.Activity;

final class ReconciliationActivityIndexRunnable implements Runnable {
	private final ReconciliationActivity activity;
	/**
	 * Fixed when the runnable is built, so a later run uses the index captured at that moment.
	 */
	private final int index;

	private ReconciliationActivityIndexRunnable(ReconciliationActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public static Runnable create(ReconciliationActivity activity, int index) {
		return new ReconciliationActivityIndexRunnable(activity, index);
	}

	@Override
	public void run() {
		ReconciliationActivity.selectIndex(activity, index);
	}
}
