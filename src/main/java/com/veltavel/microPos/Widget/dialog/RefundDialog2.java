/*
 * Wraps an AlertDialog that is shown as soon as the object is constructed, with a custom refund
 * layout placed in its window. Callers attach click handlers to the cancel and sure buttons, read
 * the raw entered text, and close the dialog through setOnRefundDismiss. As the amount is typed,
 * it is clamped to refundLimit and trimmed to two decimal places.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;

public class RefundDialog2 implements TextWatcher {
    private Context context;
    private float refundLimit = 0;
    private Button cancelButton;
    private Button sureButton;
    private AlertDialog alertDialog;

    private EditText refundMoneyInput;

    public RefundDialog2(Context context, float refundLimit) {
        this.refundLimit = refundLimit;
        this.context = context;
        alertDialog = new AlertDialog.Builder(context).create();
        // Show happens first; after that, the window's content and its buttons are taken from the
        // custom refund layout.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog bring up the
        // soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.reconciliation_refund_dialog);

        cancelButton = (Button) window.findViewById(R.id.btn_refund_cancel);
        sureButton = (Button) window.findViewById(R.id.btn_refund_sure);
        refundMoneyInput = (EditText) window.findViewById(R.id.edit_refund_money);

        refundMoneyInput.addTextChangedListener(this);
    }


    public void setOnRefundCancel(View.OnClickListener onClickListener) {
        cancelButton.setOnClickListener(onClickListener);
    }

    public void setOnRefundSure(View.OnClickListener onClickListener) {
        sureButton.setOnClickListener(onClickListener);
    }

    public void setOnRefundDismiss() {
        alertDialog.dismiss();
    }

    public String getOnRefundMoney() {
        return refundMoneyInput.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputText = s.toString();
        int refundInputLimit = 2;
        int length = inputText.length();
        int point = inputText.indexOf(".");
        if (length > 0) {
            // Text that starts with a dot skips the limit check; any other text is parsed as a
            // float. With refundLimit 50 and input "60", a toast appears and the field is reset to
            // formatMoneyStr(50), with the cursor placed at its end.
            if (point != 0) {
                float refundInput = Float.valueOf(inputText);

                if (refundInput > refundLimit) {
                    ToastUtils.toast(context, ResourceStringUtils.getStringResources(context, R.string.anomaly_tips_5));
                    refundMoneyInput.setText(DeviceIntentUtils.formatMoneyStr(refundLimit));
                    refundMoneyInput.setSelection(DeviceIntentUtils.formatMoneyStr(refundLimit).length());

                }
            }
            if (point > 0) {

                // Counts the digits after the dot. For "12.345", point is 2 and currentIndex is
                // 6-2-1 = 3, which exceeds 2, so delete(5, 6) drops the trailing 5 and leaves
                // "12.34".
                int currentIndex = length - point - 1;

                if (currentIndex > refundInputLimit) {

                    s.delete(point + refundInputLimit + 1, point + refundInputLimit + 2);
                }
            }
        }
    }
}
