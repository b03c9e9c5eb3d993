/*
 * Wraps an AlertDialog that is shown at once with a layout chosen by the caller, sized to wrap its
 * content and closed by an outside touch or the back key. Callers reach views by id through
 * getView, getGridView and setOnListener. Calling setInitView fills the three public fields, which
 * stay null until then.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.EmployeeGridView;

//自定义Dialog
public class EmployeeEditDialog {
	private Window window;
	private AlertDialog dialog = null;
	public EditText et_dialog_name = null;
	public RadioButton et_dialog_maker = null;
	public RadioButton et_dialog_store = null;

	/**
	 * @param context
	 * @param layoutId 弹出的布局
	 */
	public EmployeeEditDialog(Context context, int layoutId) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		window = dialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// 允许dialog中的edittext弹出输入法
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(layoutId);
		dialog.setCanceledOnTouchOutside(true);// 设置点击屏幕Dialog消失
		dialog.setCancelable(true);
	}

	public void dialogDismiss(){
		dialog.dismiss();
	}

	public void dialogShow(){
		dialog.show();
	}

	public EmployeeGridView getGridView(int id) {
		return (EmployeeGridView) window.findViewById(id);
	}
	
	/**
	 * 根据id获取具体view
	 * @param id
	 * @return
	 */
	public View getView(int id) {
		return window.findViewById(id);
	}

	/**
	 * 初始化自定义控件
	 */
	public void setInitView(){
		// Each field stays null if the chosen layout lacks that id, because findViewById returns
		// null for a missing view.
		et_dialog_name = (EditText) window.findViewById(R.id.et_dialog_name);
		et_dialog_maker = (RadioButton) window.findViewById(R.id.et_dialog_maker);
		et_dialog_store = (RadioButton) window.findViewById(R.id.et_dialog_store);
	}

	/**
	 * The width is in pixels and the context parameter is not used; the height stays wrapped to
	 * its content.
	 */
	public void setLayoutWidth(Context context, int px){
		window.setLayout(px, WindowManager.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * 填写需要设置监听的View ID
	 * @param id
	 * @param listener
	 */
	public void setOnListener(int id, View.OnClickListener listener) {
		// The id must exist in the current layout; otherwise the lookup returns null and setting
		// the listener throws.
		window.findViewById(id).setOnClickListener(listener);
	}

}
