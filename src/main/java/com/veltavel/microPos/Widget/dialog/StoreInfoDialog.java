/*
 * Wraps a StoreQueueCommonLayout in an editing dialog: setData fills it from a StoreInfo, and the
 * getters read each field back from the same layout. Cancel closes the dialog, while confirm only
 * notifies the StoreInfoDialogListener, which can read the getters and then call disDialog. The
 * layout's onActivityResult is reached only through this dialog, so the host activity must forward
 * its results here.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Widget.StoreQueueCommonLayout;
import com.veltavel.microPos.model2.StoreInfo;

public class StoreInfoDialog extends Dialog implements View.OnClickListener{

    private View dialogView;
    private StoreQueueCommonLayout storeQueueLayout;
    private Context context;

    public StoreInfoDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.store_queue_editor_dialog,null);
        // Off the isKITKAT branch, the root gets full width, wrapped height and 16dp side margins
        // before setContentView.
        if (!DeviceIntentUtils.isKITKAT()) {
            int padding = (int) context.getResources().getDimension(R.dimen.common_measure_16dp);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(padding, 0, padding, 0);
            dialogView.findViewById(R.id.rl_queue_editor_dialog_view)
                    .setLayoutParams(lp);
        }
        TextView queueCancelText = (TextView) dialogView.findViewById(R.id.tv_store_queue_editor_cancel);
        TextView queueConfirmText = (TextView) dialogView.findViewById(R.id.tv_store_queue_editor_confirm);
        storeQueueLayout = (StoreQueueCommonLayout) dialogView.findViewById(R.id.ll_store_queue_details_content);
        // Hides the store name row in this dialog's copy of the layout before it is shown.
        storeQueueLayout.setStoreNameGone();
        queueCancelText.setOnClickListener(this);
        queueConfirmText.setOnClickListener(this);
        setContentView(dialogView);
    }

    public void setData(StoreInfo storeInfo) {
        storeQueueLayout.showData(storeInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_store_queue_editor_cancel:
                disDialog();
                break;
            case R.id.tv_store_queue_editor_confirm:
                // Confirm leaves the dialog open, so the listener decides when to close it, for
                // example after checking the entered values.
                if (OnViewClickListener != null) {
                    OnViewClickListener.itemClick();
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


    public StoreInfoDialogListener OnViewClickListener;
    public interface StoreInfoDialogListener {
        void itemClick();
    }

    public void setOnViewClickListener(StoreInfoDialogListener onViewClickListener) {
        this.OnViewClickListener = onViewClickListener;
    }


    /**
     * A Dialog receives no activity results on its own, so the host activity must call this from
     * its own onActivityResult for the embedded layout to see the codes and data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        storeQueueLayout.onActivityResult(requestCode,resultCode,data);
    }
    /**
     * Each getter reads the current value from the embedded layout at call time, so the results
     * reflect edits made after setData.
     */
    public String getStoreName() {
        return storeQueueLayout.getStoreName();
    }

    public String getStoreSimpleName() {
        return storeQueueLayout.getStoreSimpleName();
    }

    public String getStorePeople() {
        return storeQueueLayout.getStorePeople();
    }

    public String getStorePhone() {
        return storeQueueLayout.getStorePhone();
    }

    public String getStoreEmail() {
        return storeQueueLayout.getStoreEmail();
    }

    public String getStoreAddress() {
        return storeQueueLayout.getStoreAddress();
    }

    public String getStoreAddressCode() {
        return storeQueueLayout.getStoreAddressCode();
    }

    public String getStoreDetailsAddress() {
        return storeQueueLayout.getStoreDetailsAddress();
    }




}
