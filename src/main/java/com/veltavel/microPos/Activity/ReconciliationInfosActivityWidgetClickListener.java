/*
 * A click listener that carries a ReconciliationInfosActivity and a RefundDialog2. A click
 * forwards both, plus the clicked view, to the static onWidgetViewClick.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Widget.dialog.RefundDialog2;

final class ReconciliationInfosActivityWidgetClickListener implements android.view.View.OnClickListener {
	private final ReconciliationInfosActivity activity;
	private final RefundDialog2 widget;

	private ReconciliationInfosActivityWidgetClickListener(ReconciliationInfosActivity activity, RefundDialog2 widget) {
		this.activity = activity;
		this.widget = widget;
	}

	public static android.view.View.OnClickListener create(ReconciliationInfosActivity activity, RefundDialog2 widget) {
		return new ReconciliationInfosActivityWidgetClickListener(activity, widget);
	}

	@Override
	public void onClick(View widgetView) {
		// The clicked view is passed separately from the stored dialog. The handler therefore
		// receives both the dialog captured at creation and whichever view fired.
		ReconciliationInfosActivity.onWidgetViewClick(activity, widget, widgetView);
	}
}
