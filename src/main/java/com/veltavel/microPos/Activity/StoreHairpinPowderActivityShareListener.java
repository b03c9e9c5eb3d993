/*
 * Implements ShareCodeDialog's SharePicListener. The activity, the ShareCodeDialog and the pic
 * string are all fixed at creation, and sharePicCallback passes all three to
 * StoreHairpinPowderActivity's static handleSharePic.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.dialog.ShareCodeDialog;

final class StoreHairpinPowderActivityShareListener implements ShareCodeDialog.SharePicListener {
	private final StoreHairpinPowderActivity activity;
	private final ShareCodeDialog builder;
	/**
	 * Captured when the listener is built, so each callback uses this value and not a later one.
	 */
	private final String pic;

	private StoreHairpinPowderActivityShareListener(StoreHairpinPowderActivity activity, ShareCodeDialog builder, String pic) {
		this.activity = activity;
		this.builder = builder;
		this.pic = pic;
	}

	public static ShareCodeDialog.SharePicListener create(StoreHairpinPowderActivity activity, ShareCodeDialog builder, String pic) {
		return new StoreHairpinPowderActivityShareListener(activity, builder, pic);
	}

	@Override
	public void sharePicCallback() {
		StoreHairpinPowderActivity.handleSharePic(activity, builder, pic);
	}
}
