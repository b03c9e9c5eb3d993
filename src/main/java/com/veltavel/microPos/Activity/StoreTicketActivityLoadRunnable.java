/*
 * A Runnable that, when run, calls the static loadTickets with the StoreTicketActivity captured at
 * creation. It is distinct from the runnable that calls reloadTickets.
 */
package com.veltavel.microPos.Activity;

final class StoreTicketActivityLoadRunnable implements Runnable {
	private final StoreTicketActivity activity;

	private StoreTicketActivityLoadRunnable(StoreTicketActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(StoreTicketActivity activity) {
		return new StoreTicketActivityLoadRunnable(activity);
	}

	@Override
	public void run() {
		StoreTicketActivity.loadTickets(activity);
	}
}
