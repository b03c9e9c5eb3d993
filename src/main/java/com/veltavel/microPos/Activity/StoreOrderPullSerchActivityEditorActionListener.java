/*
 * An editor action listener for StoreOrderPullSerchActivity. onEditorAction forwards the text
 * view, action id and key event to the static handleEditorAction and returns that method's
 * boolean, which Android reads as whether the editor action was handled.
 */
package com.veltavel.microPos.Activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class StoreOrderPullSerchActivityEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	private final StoreOrderPullSerchActivity activity;

	private StoreOrderPullSerchActivityEditorActionListener(StoreOrderPullSerchActivity activity) {
		this.activity = activity;
	}

	public static android.widget.TextView.OnEditorActionListener create(StoreOrderPullSerchActivity activity) {
		return new StoreOrderPullSerchActivityEditorActionListener(activity);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent event) {
		return StoreOrderPullSerchActivity.handleEditorAction(activity, view, actionId, event);
	}
}
