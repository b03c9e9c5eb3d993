/*
 * Collects a minimum and a maximum price from two text fields and hands them to a
 * PriceRangeListener once they pass validation. The constructor inflates the layout and routes
 * both buttons to onClick. Cancel clears the fields and closes the dialog. Confirm runs
 * checkPrices and then calls the listener. setBeyondPrice can prefill the fields before showing,
 * and setOnItemClickListener must be called for confirm to do more than validate.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.ToastUtils;

/**
 * @function 价格区间弹窗
 */

public class PriceRangeDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for inflating the layout and for the toasts that validation shows.
     */
    private Context context;

    private EditText minPriceEdit;//最低价格
    private EditText maxPriceEdit;//最高价格
    private TextView cancelText;//取消按钮
    private TextView confirmText;//确定按钮

    public PriceRangeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.average_price_dialog, null);
        minPriceEdit = (EditText) rootView.findViewById(R.id.et_start_right);
        maxPriceEdit = (EditText) rootView.findViewById(R.id.et_end_right);
        cancelText = (TextView) rootView.findViewById(R.id.tv_store_status_left);
        confirmText = (TextView) rootView.findViewById(R.id.tv_store_status_right);

        // Both fields share the length filter from InputFilterFactory, so the length cap is the
        // same for the minimum and the maximum.
        minPriceEdit.setFilters(new InputFilter[]{InputFilterFactory.getLengthFilter()});
        maxPriceEdit.setFilters(new InputFilter[]{InputFilterFactory.getLengthFilter()});

        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        setContentView(rootView);
    }

    //校验价格
    private boolean checkPrices(String minPrice, String maxPrice) {
        // Checks run in order and stop at the first failure, each with its own toast: empty
        // minimum, empty maximum, a trailing dot, then minimum greater than maximum.
        if (TextUtils.isEmpty(minPrice)) {
            ToastUtils.toast(context, "请输入最低价格");
            return false;
        }
        if (TextUtils.isEmpty(maxPrice)) {
            ToastUtils.toast(context, "请输入最高价格");
            return false;
        }
        // A value such as "12." is refused here, before any parsing is tried.
        if (minPrice.endsWith(".") || maxPrice.endsWith(".")) {
            ToastUtils.toast(context, "您输入的数据格式不正确");
            return false;
        }
        // The comparison is numeric, so "9" against "10" passes because 9 < 10, which a string
        // comparison would not allow. Equal values also pass. Text that still fails to parse
        // returns false with no toast, only a printed stack trace.
        try {
            if (Double.parseDouble(minPrice) > Double.parseDouble(maxPrice)) {
                ToastUtils.toast(context, "最低价格不能大于最高价");
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_status_left://取消按钮
                // Clearing the text before dismissing means reopening this same instance shows
                // empty fields unless setBeyondPrice fills them again.
                minPriceEdit.setText("");
                maxPriceEdit.setText("");
                dismiss();
                break;
            case R.id.tv_store_status_right://确认按钮
                // Both values are trimmed before validation and trimmed again when handed to the
                // listener, so the listener gets exactly the strings that were checked.
                if (checkPrices(minPriceEdit.getText().toString().trim(), maxPriceEdit.getText().toString().trim())) {
                    //校验成功，调用接口
                    if (OnItemClickListener != null) {
                        OnItemClickListener.itemClick(minPriceEdit.getText().toString().trim(), maxPriceEdit.getText().toString().trim());
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 预设价格
     */
    public void setBeyondPrice(String minPrice, String maxPrice) {
        // A null or empty argument clears the field instead of displaying it.
        minPriceEdit.setText(TextUtils.isEmpty(minPrice) ? "" : minPrice);
        maxPriceEdit.setText(TextUtils.isEmpty(maxPrice) ? "" : maxPrice);
    }

    public void setOnItemClickListener(PriceRangeListener listener) {
        this.OnItemClickListener = listener;
    }

    /**
     * Public, so it can also be assigned directly; onClick reads it at click time.
     */
    public PriceRangeListener OnItemClickListener;

    public interface PriceRangeListener {
        void itemClick(String minPrice, String maxPrice);
    }
}
