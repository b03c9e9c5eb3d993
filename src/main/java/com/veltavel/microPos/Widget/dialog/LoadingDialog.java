/*
 * A progress dialog in the CustomProgressDialog style that shows a custom spinning drawable and
 * ignores touches outside it. initProgressDialog hands back a second instance, with its message
 * already set, built from the same context.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.veltavel.microPos.R;

public class LoadingDialog extends ProgressDialog {
	private Context context;
	private LoadingDialog loadingDialog;

	public LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
	}

	/**
	 * Returns a new instance, not this one, with the wait message set; callers show the dialog
	 * that is returned.
	 */
	public LoadingDialog initProgressDialog() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage("请稍候...");
		return loadingDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIndeterminateDrawable(context.getResources().getDrawable(
				R.drawable.recy_footer_loading_progress));
		setCanceledOnTouchOutside(false);
	}
}
