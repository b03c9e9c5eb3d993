/*
 * An editor action listener for RptStoreActivity. The text view, action id and key event go to the
 * static handleEditorAction, whose boolean result is returned to Android as the handled flag.
 */
package com.veltavel.microPos.Activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class RptStoreActivityEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	private final RptStoreActivity activity;

	private RptStoreActivityEditorActionListener(RptStoreActivity activity) {
		this.activity = activity;
	}

	public static android.widget.TextView.OnEditorActionListener create(RptStoreActivity activity) {
		return new RptStoreActivityEditorActionListener(activity);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent event) {
		return RptStoreActivity.handleEditorAction(activity, view, actionId, event);
	}
}
