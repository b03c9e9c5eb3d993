/*
 * An editor action listener for StoreCouponActivity. onEditorAction passes the text view, action
 * id and key event to the static handleEditorAction and returns its boolean, which Android reads
 * as whether the action was consumed.
 */
package com.veltavel.microPos.Activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class StoreCouponActivityEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	private final StoreCouponActivity activity;

	private StoreCouponActivityEditorActionListener(StoreCouponActivity activity) {
		this.activity = activity;
	}

	public static android.widget.TextView.OnEditorActionListener create(StoreCouponActivity activity) {
		return new StoreCouponActivityEditorActionListener(activity);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent event) {
		return StoreCouponActivity.handleEditorAction(activity, view, actionId, event);
	}
}
