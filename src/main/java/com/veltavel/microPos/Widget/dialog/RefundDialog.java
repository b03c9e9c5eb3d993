/*
 * Shows an AlertDialog at once with an amount entry and cancel and confirm buttons, and leaves
 * both button actions to the caller. Outside touches do not close it; callers close it through
 * setOnRefundDismiss and read the typed amount with getDiscountNumber.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.veltavel.microPos.R;

//自定义Dialog
public class RefundDialog {
    private Button cancelButton, sureButton;
    private AlertDialog dialog;
    private EditText moneyInput;

    public RefundDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        dialog.show();
        Window window = dialog.getWindow();
        // 允许dialog中的edittext弹出输入法
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The content is replaced after show(), so the three lookups below only find their views
        // once this layout is set.
        window.setContentView(R.layout.capture_dialog_activity);
        cancelButton = (Button) window.findViewById(R.id.btn_conversion_cancel);
        sureButton = (Button) window.findViewById(R.id.btn_conversion_sure);
        moneyInput = (EditText) window.findViewById(R.id.edit_conversion_money);
    }

    public String getDiscountNumber() {
        String conStr = moneyInput.getText().toString();
        // Strips every space, not only leading and trailing ones, so an input of "1 000.5" is
        // returned as "1000.5"; no numeric parsing or checking happens here.
        if (conStr.contains(" ")) {
            conStr = conStr.replace(" ", "");
        }
        return conStr;
    }


    /**
     * 设置取消按钮事件
     *
     * @param listener
     */
    public void setOnRefundCancel(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * 隐藏Dialog
     */
    public void setOnRefundDismiss() {
        dialog.dismiss();
    }

    /**
     * 设置确定按钮事件
     *
     * @param listener
     */
    public void setOnRefundSure(View.OnClickListener listener) {
        sureButton.setOnClickListener(listener);
    }
}
