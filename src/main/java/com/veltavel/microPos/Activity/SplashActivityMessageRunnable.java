/*
 * A Runnable that captures a SplashActivity and a message string at creation. When run, it hands
 * both to the static handleMessage.
 */
package com.veltavel.microPos.Activity;

final class SplashActivityMessageRunnable implements Runnable {
	private final SplashActivity activity;
	private final String msg;

	private SplashActivityMessageRunnable(SplashActivity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	public static Runnable create(SplashActivity activity, String msg) {
		return new SplashActivityMessageRunnable(activity, msg);
	}

	@Override
	public void run() {
		SplashActivity.handleMessage(activity, msg);
	}
}
