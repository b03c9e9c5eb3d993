/*
 * Receives letter changes from MyLetterSortView's OnTouchingLetterChangedListener. It forwards
 * each letter string, with the stored StoreCityChooseActivity, to the static handleLetterChanged.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.MyLetterSortView;

final class StoreCityChooseActivityLetterListener implements MyLetterSortView.OnTouchingLetterChangedListener {
	private final StoreCityChooseActivity activity;

	private StoreCityChooseActivityLetterListener(StoreCityChooseActivity activity) {
		this.activity = activity;
	}

	/**
	 * The constructor is private, so instances come only from this factory.
	 */
	public static MyLetterSortView.OnTouchingLetterChangedListener create(StoreCityChooseActivity activity) {
		return new StoreCityChooseActivityLetterListener(activity);
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		StoreCityChooseActivity.handleLetterChanged(activity, letter);
	}
}
