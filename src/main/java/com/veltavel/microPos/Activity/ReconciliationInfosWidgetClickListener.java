/*
 * A click listener that holds only a RefundDialog2 and no activity reference. Each click forwards
 * that dialog and the clicked view to ReconciliationInfosActivity's static onWidgetClick.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Widget.dialog.RefundDialog2;

final class ReconciliationInfosWidgetClickListener implements android.view.View.OnClickListener {
	private final RefundDialog2 widget;

	private ReconciliationInfosWidgetClickListener(RefundDialog2 widget) {
		this.widget = widget;
	}

	public static android.view.View.OnClickListener create(RefundDialog2 widget) {
		return new ReconciliationInfosWidgetClickListener(widget);
	}

	@Override
	public void onClick(View v) {
		ReconciliationInfosActivity.onWidgetClick(widget, v);
	}
}
