/*
 * Shows a dialog with a QR code for the given content and a title that can be set, closed by an
 * outside touch or the back key.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.QrCodeUtils;

//自定义Dialog
public class TwoCodeDialog {

	private AlertDialog dialog;
	private TextView titleView;


	public TwoCodeDialog(Context context,String content) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.mall_two_code);
		dialog.setCanceledOnTouchOutside(true);// 设置点击屏幕Dialog消失
		dialog.setCancelable(true);

		ImageView imageView = (ImageView) window.findViewById(R.id.qr_img);
        titleView = (TextView) window.findViewById(R.id.tv_two_code_title);

		// The code is encoded synchronously in the constructor, on whatever thread creates the
		// dialog, right after the layout replaces the window content.
		imageView.setImageBitmap(QrCodeUtils.encodeQR(context, content));
		
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	/**
	 * Shows the same dialog again after setDismiss; the image and title set earlier are kept.
	 */
	public void setShow() {
		dialog.show();
	}

	/**
	 * 关闭dialog
	 */
	public void setDismiss(){
		dialog.dismiss();
	}

}
