/*
 * Adapts Android's AdapterView.OnItemClickListener to StoreCityChooseActivity. Every argument of
 * the click (parent, view, position, row id) is passed, with the stored activity, to the static
 * handleItemClick.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.AdapterView;

final class StoreCityChooseActivityItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	private final StoreCityChooseActivity activity;

	private StoreCityChooseActivityItemClickListener(StoreCityChooseActivity activity) {
		this.activity = activity;
	}

	public static android.widget.AdapterView.OnItemClickListener create(StoreCityChooseActivity activity) {
		return new StoreCityChooseActivityItemClickListener(activity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		StoreCityChooseActivity.handleItemClick(activity, parent, view, position, id);
	}
}
