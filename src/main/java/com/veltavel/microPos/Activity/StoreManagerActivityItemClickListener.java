/*
 * Adapts the app's ItemClickListener to StoreManagerActivity. Each click forwards its position and
 * item, with the activity captured at creation, to the static handleItemClick.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.callback.ItemClickListener;

final class StoreManagerActivityItemClickListener implements ItemClickListener {
	private final StoreManagerActivity activity;

	private StoreManagerActivityItemClickListener(StoreManagerActivity activity) {
		this.activity = activity;
	}

	public static ItemClickListener create(StoreManagerActivity activity) {
		return new StoreManagerActivityItemClickListener(activity);
	}

	@Override
	public void onItemClick(int position, Object item) {
		StoreManagerActivity.handleItemClick(activity, position, item);
	}
}
