/*
 * Asks for a rejection reason through a spinner and reports the confirm tap to a
 * SpinnerStatusClickListener, which reads the choice back with getSpinnerSelected. The list is
 * fixed at four entries with a prompt first. The dialog does not close itself on the tap, so the
 * listener decides whether to call disDialog.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;

import java.util.ArrayList;
import java.util.List;

public class RejectReasonDialog extends Dialog implements View.OnClickListener{
    private View dialogView;
    private TextView storeStatusLeftText;
    private Spinner statusSpinner;
    private List<String> reasons;
    private ArrayAdapter<String> reasonAdapter;
    private Context context;

    public RejectReasonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.store_details_single_dialog,null);
        // Off the isKITKAT branch, the root is resized to full width and wrapped height with 16dp
        // side margins, applied before setContentView.
        if (!DeviceIntentUtils.isKITKAT()) {
            int padding = (int) context.getResources().getDimension(R.dimen.common_measure_16dp);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(padding, 0, padding, 0);
            dialogView.findViewById(R.id.rl_store_details_dialog_view)
                    .setLayoutParams(lp);
        }

        storeStatusLeftText = (TextView) dialogView.findViewById(R.id.tv_store_status_left);
        storeStatusLeftText.setOnClickListener(this);
        statusSpinner = (Spinner) dialogView.findViewById(R.id.spinner);
        setContentView(dialogView);
        // Index 0 holds the prompt text, so a freshly built spinner starts on it, and callers must
        // treat that string as no choice made.
        reasons = new ArrayList<>();
        reasons.add("请选择理由");
        reasons.add("库存不足");
        reasons.add("超出配送范围");
        reasons.add("不愿配送");
        reasonAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, reasons);
        // The closed spinner uses the platform's single-line item layout, while the open list uses
        // the roomier dropdown item layout.
        reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(reasonAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only notifies; dismissing is left to the listener through disDialog.
            case R.id.tv_store_status_left:
                if (OnStatusClickListener != null) {
                    OnStatusClickListener.Click();
                }
                break;

            default:
                break;
        }
    }

    public void disDialog() {
        if (this != null && isShowing()) {
            dismiss();
        }
    }

    public void showDialog() {
        if (this != null && !isShowing()) {
            show();
        }
    }

    /**
     * Returns the text of the selected entry rather than its position. With the prompt still
     * selected, the result is the prompt string itself.
     */
    public String getSpinnerSelected() {
        return statusSpinner.getSelectedItem().toString();
    }


    public SpinnerStatusClickListener OnStatusClickListener;
    public interface SpinnerStatusClickListener {
        void Click();
    }

    public void setOnStatusClickListener(SpinnerStatusClickListener onActionListener) {
        this.OnStatusClickListener = onActionListener;
    }
}
