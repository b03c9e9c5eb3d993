/*
 * A bottom-anchored, full-width sheet that offers camera, album and cancel choices. Layout, window
 * styling and button wiring all happen in onCreate, so they take effect on the first show. Camera
 * and album call the optional PhotoDialogListener and then dismiss, while cancel only dismisses.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veltavel.microPos.R;

public class PhotoSelectDialog extends Dialog implements View.OnClickListener {
	private Context context;
	public PhotoDialogListener callBackFromPhotoListener;

	public PhotoSelectDialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
		this.context = context;
	}

	/**
	 * Must run after setContentView. It makes the window background transparent, pins the window
	 * to the screen bottom and applies the slide animation style.
	 */
	private void initWindow() {
		Window dialogWindow = getWindow();
		{
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			dialogWindow.setGravity(Gravity.BOTTOM);

			dialogWindow.setWindowAnimations(R.style.photo_dialog_anim);
			dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	private void initListeners() {
		findViewById(R.id.bt_camera).setOnClickListener(this);
		findViewById(R.id.bt_album).setOnClickListener(this);
		findViewById(R.id.bt_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_camera:
			// The listener is optional; with none set, the dialog still closes.
			if (callBackFromPhotoListener != null) {
				callBackFromPhotoListener.camera();
			}
			dismiss();
			break;
		case R.id.bt_album:
			if (callBackFromPhotoListener != null) {
				callBackFromPhotoListener.album();
			}
			dismiss();
			break;
		case R.id.bt_cancel:
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo_layout);
		initWindow();
		initListeners();
	}

	/**
	 * Callbacks fire before dismiss, so the dialog is still showing while they run.
	 */
	public interface PhotoDialogListener {
		void camera();

		void album();
	}

	public void setCallBackFromPhotoListener(
			PhotoDialogListener callBackFromPhotoListener) {
		this.callBackFromPhotoListener = callBackFromPhotoListener;
	}

}
