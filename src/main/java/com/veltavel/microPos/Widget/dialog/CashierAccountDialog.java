/*
 * Builds and immediately shows an AlertDialog whose window content is replaced by the cashier
 * account layout. It then looks up the date, cancel, screen, search and list views once, so
 * callers can attach listeners and data through the getters and setters. None of these views does
 * anything by itself here: even the cancel view closes nothing unless the caller's listener calls
 * setDismiss. The list and search field are also public fields holding the same objects the
 * getters return.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

//自定义Dialog
public class CashierAccountDialog {
	private AlertDialog dialog;
	private TextView cancelView, dateView, screenView;
	public ListView lv_cashier_dialog_list;
	public EditText cashier_dialog_search;
	private RelativeLayout rootLayout;

	public CashierAccountDialog(Context context) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		// The window content is swapped only after show(), and every findViewById below depends on
		// that layout being in place.
		dialog.show();
		Window window = dialog.getWindow();
		// 允许dialog中的edittext弹出输入法
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.cashier_account_dialog);

		dateView = (TextView) window.findViewById(R.id.cashier_dialog_date);
		cancelView = (TextView) window.findViewById(R.id.cashier_dialog_cancel);
		screenView = (TextView) window.findViewById(R.id.cashier_dialog_screen);
		cashier_dialog_search = (EditText) window.findViewById(R.id.cashier_dialog_search);
		lv_cashier_dialog_list = (ListView) window.findViewById(R.id.lv_cashier_dialog_list);
		rootLayout = (RelativeLayout) window.findViewById(R.id.screen_root);

	}

	public TextView getCashierDialogDate() {
		return dateView;
	}

	public EditText getCashierDialogSearch() {
		return cashier_dialog_search;
	}

	/**
	 * 记得 lv_cashier_dialog_list 设置监听
	 */
	public ListView getListView() {
		return lv_cashier_dialog_list;
	}

	public RelativeLayout getScreenRoot() {
		return rootLayout;
	}

	public void setCancelOnClickListener(View.OnClickListener listener) {
		cancelView.setOnClickListener(listener);
	}

	public void setDateOnClickListener(View.OnClickListener listener) {
		dateView.setOnClickListener(listener);
	}

	public void setDismiss() {
		dialog.dismiss();
	}

	public void setScreenOnClickListener(View.OnClickListener listener) {
		screenView.setOnClickListener(listener);
	}

	public void setSearchAddTextChangedListener(TextWatcher watcher) {
		cashier_dialog_search.addTextChangedListener(watcher);
	}

	/**
	 * 开启dialog
	 */
	public void setShow(){
		// Skips a second show() call while the dialog is already visible; after setDismiss this
		// shows the same views again, with their listeners still attached.
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
}
