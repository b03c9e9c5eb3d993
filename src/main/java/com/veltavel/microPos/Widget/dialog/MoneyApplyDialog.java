/*
 * Collects an amount and a short note for a money application, and shows the exchange amount
 * passed in at construction. The layout is inflated and wired in the constructor, so the listener
 * and showDialog can be used right after creation. Confirm trims both fields and shows a toast
 * prompt when the amount is empty. Otherwise it passes both strings to the registered
 * ConfirmClickListener without closing the dialog. Cancel closes it.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.ToastUtils;

import org.apache.commons.lang.StringUtils;

public class MoneyApplyDialog extends Dialog implements TextWatcher,
		View.OnClickListener {

	private Context context;

	/**
	 * Fixed at construction and only displayed, appended to a string resource; for 12.5f the label
	 * ends in "12.5".
	 */
	private float exchangeAmount;

	private TextView exchangeText;
	private EditText exchangeInput;
	private EditText noteInput;

	private View rootView;

	public ConfirmClickListener OnConfirmClickListener;

	public MoneyApplyDialog(Context context, float exchangeAmount) {
		super(context,R.style.dialog);
		this.context = context;
		this.exchangeAmount = exchangeAmount;

		initViews();

	}

	private void initViews() {

		rootView = LayoutInflater.from(context).inflate(
				R.layout.money_apply_dialog, null);

		// When isKITKAT() is false, the root container is given full width with side margins from
		// the 16dp dimension resource, in place of its layout defaults.
		if (!DeviceIntentUtils.isKITKAT()) {
			int padding = (int) context.getResources().getDimension(
					R.dimen.common_measure_16dp);
			RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.setMargins(padding, 0, padding, 0);
			rootView.findViewById(R.id.rl_queue_editor_dialog_view)
					.setLayoutParams(layoutparams);
		}

		TextView cancelText = (TextView) rootView
				.findViewById(R.id.tv_money_apply_editor_cancel);
		TextView confirmText = (TextView) rootView
				.findViewById(R.id.tv_money_apply_editor_confirm);
		exchangeInput = (EditText) rootView
				.findViewById(R.id.et_money_apply_input_exchange);
		noteInput = (EditText) rootView.findViewById(R.id.et_money_apply_note);
		exchangeText = (TextView) rootView
				.findViewById(R.id.tv_money_apply_exchange);
		exchangeText.setText(context.getResources().getString(
				R.string.money_apply_money_exchange_num)
				+ exchangeAmount);
		// The note is capped at 20 characters, and the factory's empty-input filter is applied as
		// well.
		noteInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20),
				InputFilterFactory.getEmptyInputFilter() });

		exchangeInput.addTextChangedListener(this);

		cancelText.setOnClickListener(this);
		confirmText.setOnClickListener(this);

		setContentView(rootView);
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Rebuilds the label from the same resource and the fixed exchangeAmount, so typing in the
		// amount field does not change what the label shows.
		exchangeText.setText(context.getResources().getString(
				R.string.money_apply_money_exchange_num)
				+ exchangeAmount);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void disDialog() {
		if (this != null && this.isShowing()) {
			this.dismiss();
		}
	}

	public void showDialog() {
		if (this != null && !this.isShowing()) {
			this.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_money_apply_editor_cancel:
			this.disDialog();
			break;
		case R.id.tv_money_apply_editor_confirm:
			// Both values are trimmed, so an amount made only of spaces counts as empty and
			// produces the toast instead of the callback.
			String inputNum = exchangeInput.getText().toString().trim();
            String note = noteInput.getText().toString().trim();
			if (StringUtils.isEmpty(inputNum)) {
				ToastUtils.toast(context, "请输入申请金币金额");
			} else {

				// Confirm leaves the dialog open, so closing it through disDialog is up to the
				// listener. With no listener set, a valid confirm does nothing.
				if (OnConfirmClickListener != null) {

					OnConfirmClickListener.confirmClick(inputNum,note);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 确认监听
	 *
	 */
	public interface ConfirmClickListener {
		public void confirmClick(String inputNum,String note);
	}

	public void setOnConfirmClickListener(ConfirmClickListener v) {

		this.OnConfirmClickListener = v;
	}
}
