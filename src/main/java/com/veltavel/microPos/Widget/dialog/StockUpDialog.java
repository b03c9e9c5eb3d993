/*
 * Shows a two-button stocking prompt whose cancel and confirm taps are forwarded to separate
 * LeftClickListener and RightClickListener callbacks. Neither tap closes the dialog, so each
 * callback decides what happens to it.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.R;

public class StockUpDialog extends Dialog implements View.OnClickListener{
private Context context;
    public StockUpDialog(Context context) {
        super(context, R.style.message_setting_dialog);
        this.context = context;
        // Inflated through getContext(), the dialog's themed context, so the
        // message_setting_dialog theme applies to the layout's views.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.stocking_dialog_layout, null);
        setContentView(dialogView);
        TextView tv_left_cancel = (TextView) dialogView.findViewById(R.id.tv_left_cancel);
        TextView tv_right_comfirm = (TextView) dialogView.findViewById(R.id.tv_right_comfirm);
        tv_left_cancel.setOnClickListener(this);
        tv_right_comfirm.setOnClickListener(this);

    }
    public interface RightClickListener {
        void onRightClick();
    }

    public RightClickListener onRightClickListener;

    public interface LeftClickListener {
        void onLeftClick();
    }

    public LeftClickListener onLeftClickListener;

    public void setOnLeftClickListener(LeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(RightClickListener OnRightClickListener) {
        this.onRightClickListener = OnRightClickListener;
    }
    @Override
    public void onClick(View v) {
        // Both listeners are called without a null check, so each must be set before its button
        // can be tapped. There is no default branch because only these two views register this
        // listener.
        switch (v.getId()){
            case R.id.tv_left_cancel:
                onLeftClickListener.onLeftClick();
                break;
            case R.id.tv_right_comfirm:
                onRightClickListener.onRightClick();
                break;
        }
    }
}
