/*
 * A radio group listener for StoreTicketActivity. When the checked button changes, the group and
 * the new checked id go, with the stored activity, to the static handleCheckedChange.
 */
package com.veltavel.microPos.Activity;

import android.widget.RadioGroup;

final class StoreTicketActivityCheckedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	private final StoreTicketActivity activity;

	private StoreTicketActivityCheckedChangeListener(StoreTicketActivity activity) {
		this.activity = activity;
	}

	public static android.widget.RadioGroup.OnCheckedChangeListener create(StoreTicketActivity activity) {
		return new StoreTicketActivityCheckedChangeListener(activity);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		StoreTicketActivity.handleCheckedChange(activity, group, checkedId);
	}
}
