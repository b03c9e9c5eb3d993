/*
 * Builds a generic choice dialog with a title, an optional heading, and either a left/right button
 * pair or a single middle button. Most setters return the dialog so calls can be chained, and each
 * accepts either a literal string or a resource id resolved through the dialog's context.
 * showDoubleSelectorDialog and showSingleSelectorDialog pick the button mode, and taps reach a
 * SelectorDialogListener.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;

public class StatusDialog extends Dialog implements View.OnClickListener{
    private View dialogView;
    private TextView rightText;
    private TextView leftText;
    private TextView titleText;
    private TextView middleText;
    private TextView viewTitleText;
    private Context context;
    
    public StatusDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.store_details_status_dialog,null);
        // Off the isKITKAT branch, the root is given full width, wrapped height and 16dp side
        // margins before setContentView attaches it.
        if (!DeviceIntentUtils.isKITKAT()) {
            int padding = (int) context.getResources().getDimension(R.dimen.common_measure_16dp);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(padding, 0, padding, 0);
            dialogView.findViewById(R.id.rl_store_details_dialog_view)
                    .setLayoutParams(lp);
        }

        rightText = (TextView) dialogView.findViewById(R.id.tv_store_status_right);
        leftText = (TextView) dialogView.findViewById(R.id.tv_store_status_left);
        titleText = (TextView) dialogView.findViewById(R.id.tv_store_status_title);
        middleText = (TextView) dialogView.findViewById(R.id.tv_store_status_middle);
        viewTitleText = (TextView) dialogView.findViewById(R.id.tv_title);
        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        middleText.setOnClickListener(this);
        setContentView(dialogView);
    }

    /**
     * Takes a drawable or color resource id, not a color value, because it is applied with
     * setBackgroundResource.
     */
    public StatusDialog setLeftIcon(int color){
        setBackgroundRes(leftText,color);
        return this;
    }

    public StatusDialog setRightIcon(int color){
        setBackgroundRes(rightText,color);
        return this;
    }

    public StatusDialog setTitleText(String title){
        setTextString(titleText,title);
        return this;
    }

    /**
     * The int overloads treat the argument as a string resource id; a number that is no such id
     * makes getString throw Resources.NotFoundException.
     */
    public StatusDialog setTitleText(int title){
        setTextRes(titleText, title);
        return this;
    }

    public StatusDialog setLeftText(String  text){
        setTextString(leftText,text);
        return this;
    }
    /**
     * Forces the heading view visible before setting its text. Unlike the chained setters it
     * returns nothing, so it cannot sit inside a chain.
     */
    public void setViewTitle(int title){
        viewTitleText.setVisibility(View.VISIBLE);
        viewTitleText.setText(context.getResources().getString(title));
    }

    public StatusDialog setLeftText(int text){
        setTextRes(leftText,text);
        return this;
    }

    public StatusDialog setRightText(String  text){
        setTextString(rightText,text);
        return this;
    }

    public StatusDialog setRightText(int text){
        setTextRes(rightText, text);
        return this;
    }

    public StatusDialog setMiddleText(String  text){
        setTextString(middleText,text);
        return this;
    }

    public StatusDialog setMiddleText(int text){
        setTextRes(middleText, text);
        return this;
    }

    public StatusDialog setRightColor(int text){
        setTextColorRes(rightText, text);
        return this;
    }

    /**
     * The id is resolved to a dimension by ResourceStringUtils and handed to
     * TextView.setTextSize(float), which reads the number as scaled pixels.
     */
    public StatusDialog setTitleSize(int text){
        setTextSizeRes(titleText, text);
        return this;
    }

    /**
     * setLeftColor and setTitleColor return void, so either one can only end a chain.
     */
    public void setLeftColor(int text){
        setTextColorRes(leftText, text);
    }

    public void setTitleColor(int text){
        setTextColorRes(titleText, text);
    }

    private void setTextString (TextView v, String res) {
        v.setText(res);
    }

    private void setTextRes (TextView v, int res) {
        v.setText(context.getResources().getString(res));

    }
    private  void setTextSizeRes (TextView v, int res) {
        v.setTextSize(ResourceStringUtils.getDimensResources(context,res));
    }

    /**
     * Resources.getColor resolves a color resource id, so the argument must be an id such as
     * R.color.x rather than an ARGB value.
     */
    private void setTextColorRes (TextView v, int color) {
        v.setTextColor(context.getResources().getColor(color));
    }

    private void setBackgroundRes (View v, int colorId) {
        v.setBackgroundResource(colorId);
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

    public void showDoubleSelectorDialog(){
        middleText.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.VISIBLE);
    }

    /**
     * The side buttons become INVISIBLE rather than GONE, so they still take up their space in the
     * layout.
     */
    public void showSingleSelectorDialog(){
        middleText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.INVISIBLE);
        leftText.setVisibility(View.INVISIBLE);
    }
    public SelectorDialogListener OnStatusClickListener;
    public interface SelectorDialogListener {
        void leftClick();
        void rightClick();
    }

    public void setOnStatusClickListener(SelectorDialogListener onValueClickListener) {
        this.OnStatusClickListener = onValueClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The left button only notifies, so the listener must close the dialog itself if
            // needed.
            case R.id.tv_store_status_left:
                if (OnStatusClickListener != null) {
                    OnStatusClickListener.leftClick();
                }
                break;

            case R.id.tv_store_status_right:
                // The right button closes first and then notifies, while the middle button only
                // closes and sends no callback.
                disDialog();
                if (OnStatusClickListener != null) {
                    OnStatusClickListener.rightClick();
                }
                break;

            case R.id.tv_store_status_middle:
                disDialog();
                break;
            default:
                break;
        }
    }
}
