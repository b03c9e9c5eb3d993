/*
 * A touch listener that captures two float coordinates at creation and holds no activity. Each
 * touch passes them, with the view and the motion event, to the static handleTouch, whose result
 * is returned to Android.
 */
package com.veltavel.microPos.Activity;

import android.view.MotionEvent;
import android.view.View;

final class RptTaskDetailsActivityTouchListener implements android.view.View.OnTouchListener {
	private final float x;
	private final float y;

	private RptTaskDetailsActivityTouchListener(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static android.view.View.OnTouchListener create(
			float x, float y) {
		return new RptTaskDetailsActivityTouchListener(x, y);
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		return RptTaskDetailsActivity.handleTouch(x, y, view, ev);
	}
}
