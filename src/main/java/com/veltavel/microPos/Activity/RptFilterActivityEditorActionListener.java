/*
 * An editor action listener for RptFilterActivity. onEditorAction forwards the text view, action
 * id and key event to the static handleEditorAction and returns its result, which Android reads as
 * whether the action was handled.
 */
package com.veltavel.microPos.Activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class RptFilterActivityEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	private final RptFilterActivity activity;

	private RptFilterActivityEditorActionListener(RptFilterActivity activity) {
		this.activity = activity;
	}

	public static android.widget.TextView.OnEditorActionListener create(RptFilterActivity activity) {
		return new RptFilterActivityEditorActionListener(activity);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent event) {
		return RptFilterActivity.handleEditorAction(activity, view, actionId, event);
	}
}
