/*
 * A click listener that captures a StoreHairpinPowderActivity plus two strings, text and name,
 * when created. Each click passes those same values and the clicked view to the static
 * handleTextClick.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

final class StoreHairpinPowderActivityTextClickListener implements android.view.View.OnClickListener {
	private final StoreHairpinPowderActivity activity;
	private final String text;
	private final String name;

	private StoreHairpinPowderActivityTextClickListener(StoreHairpinPowderActivity activity, String text, String name) {
		this.activity = activity;
		this.text = text;
		this.name = name;
	}

	public static android.view.View.OnClickListener create(StoreHairpinPowderActivity activity, String text, String name) {
		return new StoreHairpinPowderActivityTextClickListener(activity, text, name);
	}

	@Override
	public void onClick(View v) {
		StoreHairpinPowderActivity.handleTextClick(activity, text, name, v);
	}
}
