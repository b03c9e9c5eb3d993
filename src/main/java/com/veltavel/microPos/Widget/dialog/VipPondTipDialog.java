/*
 * Builds a dialog from the vip_pond_tip_dialog layout in the R.style.dialog theme, and a click on
 * its confirm view dismisses it.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.veltavel.microPos.R;

/**
 * 会员池说明弹窗，点"我知道了"关闭
 */
public class VipPondTipDialog extends Dialog {

    public VipPondTipDialog(Context context) {
        super(context, R.style.dialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.vip_pond_tip_dialog, null);
        rootView.findViewById(R.id.tv_vip_pond_tip_confirm).setOnClickListener(v -> dismiss());
        setContentView(rootView);
    }
}
