/*
 * Shows a single-button notice whose OK button both closes the dialog and finishes the activity
 * that created it. The layout root gets its new layout parameters before setContentView, so the
 * margins are in place when the window first lays it out.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.StoreHairpinPowderActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;

/**
 * 点击确认后关闭弹窗并结束 StoreHairpinPowderActivity
 */
public class MemberDialog extends Dialog{
    private View dialogView;
    private TextView okButton;
    Context context;

    public MemberDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
            dialogView = LayoutInflater.from(context).inflate(R.layout.storesendvpsnodialog,null);
        // When DeviceIntentUtils.isKITKAT returns false, the root gets full width, wrapped height
        // and 16dp side margins. getDimension returns pixels, so at a density of 2 the cast gives
        // 32 on each side.
        if (!DeviceIntentUtils.isKITKAT()) {
            int padding = (int) context.getResources().getDimension(R.dimen.common_measure_16dp);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(padding, 0, padding, 0);
            dialogView.findViewById(R.id.rl_storesendvpsnodialog)
                    .setLayoutParams(lp);
        }
            okButton = (TextView) dialogView.findViewById(R.id.tv_store_status_middle);
            // The cast requires the constructor's context to be a StoreHairpinPowderActivity; any
            // other context throws ClassCastException when OK is tapped.
            okButton. setOnClickListener(v->{
                dismiss();
                ((StoreHairpinPowderActivity)context).finish();
            });
        setContentView(dialogView);
    }
}
