/*
 * A Runnable that, when run, calls the static reloadTickets with the StoreTicketActivity it was
 * created with.
 */
package com.veltavel.microPos.Activity;

final class StoreTicketActivityRunnable implements Runnable {
	private final StoreTicketActivity activity;

	private StoreTicketActivityRunnable(StoreTicketActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(StoreTicketActivity activity) {
		return new StoreTicketActivityRunnable(activity);
	}

	@Override
	public void run() {
		StoreTicketActivity.reloadTickets(activity);
	}
}
