/*
 * Shows a two-button confirmation with a title, a phone line and a content block that can be
 * swapped for a success image and text. Callers fill in the text with the setters, open the dialog
 * with showDialog, and get button taps through a ConfirmDialogListener. The right button closes
 * the dialog before notifying the listener, while the left button leaves closing to the listener.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener{

    private View contentView;
    private TextView rightText;
    private TextView leftText;
    private TextView titleText;
    private TextView phoneText;
    private LinearLayout contentLayout;
    private ImageView successImage;
    private TextView successText;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
        // Every setter and click path relies on the views cached by initViews here, so they work
        // right after construction, before the dialog is shown.
        contentView = LayoutInflater.from(context).inflate(R.layout.store_sendvip_dialog, null);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.tv_sendvip_dialog_title);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_storesendvip_content);
        phoneText = (TextView) contentView.findViewById(R.id.tv_sendvip_phone);

        leftText = (TextView) contentView.findViewById(R.id.tv_store_left);
        leftText.setOnClickListener(this);
        rightText = (TextView) contentView.findViewById(R.id.tv_store_right);
        rightText.setOnClickListener(this);

        successImage = (ImageView) contentView.findViewById(R.id.imv_sendvip_success);
        successText = (TextView) contentView.findViewById(R.id.tv_sendvip_success);
    }

    //控制内容是否显示
    public void setVisibleContent(int visibility){
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE and applies it only to the content
        // block, leaving the success image and text untouched.
        contentLayout.setVisibility(visibility);
    }


    public void setstoreLeftText(String  text){
        leftText.setText(text);
    }

    public void setstoreRightText(String  text){
        rightText.setText(text);
    }
    public void setContentPhone(String phone){
        phoneText.setText(phone);
    }
    public void setDialogTitle(String title){
        titleText.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_store_status_middle:
                disDialog();
                break;

            // The left tap only notifies and does not dismiss, so the listener decides whether the
            // dialog stays open.
            case R.id.tv_store_left:
                if (OnStatusClickListener != null) {
                    OnStatusClickListener.leftClick();
                }
                break;

            case R.id.tv_store_right:
                // The dialog is dismissed before rightClick runs, so a listener that calls
                // showDialog again finds it closed and can reopen it.
                disDialog();
                if (OnStatusClickListener != null) {
                    OnStatusClickListener.rightClick();
                }
                break;

                default:
                break;
        }
    }

    public void disDialog() {
        // The isShowing checks mean a repeated disDialog or showDialog call does nothing extra.
        if (this != null && isShowing()) {
            dismiss();
        }
    }

    public void showDialog() {
        if (this != null && !isShowing()) {
            show();
        }
    }

    public ConfirmDialogListener OnStatusClickListener;
    public interface ConfirmDialogListener {
        void leftClick();
        void rightClick();
    }

    public void setOnStatusClickListener(ConfirmDialogListener onActionListener) {
        this.OnStatusClickListener = onActionListener;
    }

    /**
     * Switches to the success state by hiding the content block and showing the success image and
     * text. setSuccessGone is the exact inverse, so toggling between them restores the original
     * layout.
     */
    public void setSuccessVisible(){
        contentLayout.setVisibility(View.GONE);
        successImage.setVisibility(View.VISIBLE);
        successText.setVisibility(View.VISIBLE);
    }

    public void setSuccessGone(){
        contentLayout.setVisibility(View.VISIBLE);
        successImage.setVisibility(View.GONE);
        successText.setVisibility(View.GONE);
    }

    public void setSuccessTextPhone(String phone){
        successText.setText(phone);
    }
}
