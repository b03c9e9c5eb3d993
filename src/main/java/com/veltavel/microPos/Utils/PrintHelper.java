/*
 * Sends ESC/POS jobs to a Bluetooth printer through the application's print service. Each print
 * method builds a fresh EscCommandBuilder for one receipt part and hands it to onEscCommand. That
 * method flattens the commands to bytes, Base64-encodes them and sends them to the printer index
 * stored under "mPrinterId". Every part is a separate send, so a receipt is printed by calling
 * these methods in order. Modes set by one part stay in force on the printer until a later part
 * changes them.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.BlueTooTh.EscCommandBuilder;
import com.veltavel.microPos.BlueTooTh.EscCommandBuilder.FontType;
import com.veltavel.microPos.BlueTooTh.EscCommandBuilder.HriPosition;
import com.veltavel.microPos.BlueTooTh.EscCommandBuilder.Justification;
import com.veltavel.microPos.BlueTooTh.EscCommandBuilder.OnOff;
import com.veltavel.microPos.BlueTooTh.PrinterStatusHelper;
import com.veltavel.microPos.R;

import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * 打印工具类
 */
public class PrintHelper {
	/**
	 * 蓝牙打印调用
	 * @param mContext 上下文
	 * @param esc 指令builder
	 */
	public static void onEscCommand(Context mContext, EscCommandBuilder esc) {
		Vector<Byte> datas = esc.getCommand();

		// Vector<Byte> holds boxed values, so it is copied to a Byte[] and unboxed with
		// ArrayUtils.toPrimitive before encoding.
		Byte[] boxed = datas.toArray(new Byte[datas.size()]);
		byte[] bytes = ArrayUtils.toPrimitive(boxed);

		String base64Command = Base64.encodeToString(bytes, Base64.DEFAULT);

		int rs;
		try {
			String mPrinterId = PreferencesUtil.getSharedPreferences(mContext, "mPrinterId");
			int mPrinterIndex = 0;
			// With no stored printer id, nothing is sent and no message is shown. A status toast
			// appears only after an actual send.
			if(!mPrinterId.equals("")){
				mPrinterIndex =Integer.parseInt(mPrinterId);
				rs = MicroApplication.getGpService().sendEscCommand(mPrinterIndex, base64Command);
				// The returned code is used as an ordinal, so PrintTestState's declaration order
				// must match the service's codes. A non-numeric id or a code with no matching
				// state throws, and the catch below logs it and shows the send-failed message.
				PrinterStatusHelper.PrintTestState r = PrinterStatusHelper.PrintTestState.values()[rs];

				if (r != PrinterStatusHelper.PrintTestState.SUCCESS) {
					ToastUtils.toast(mContext, PrinterStatusHelper.getErrorText(r));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.toast(mContext, PrinterStatusHelper.getErrorText(PrinterStatusHelper.PrintTestState.SEND_FAILED));
		}
	}

	/**
	 * 打印应用图标
	 * @param context
	 * @param bitmap
	 */
	public static void onPrintBitmap(Context context, Bitmap bitmap) {
		EscCommandBuilder esc = new EscCommandBuilder();
		Bitmap bAddLogo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
		esc.addRastBitImage(bAddLogo, bAddLogo.getWidth(), 0);
		onEscCommand(context, esc);
	}

	/**
	 * 打印二维码
	 * @param context
	 * @param url
	 */
	public static void onPrintTwoCode(Context context,String url){
		EscCommandBuilder esc = new EscCommandBuilder();
		esc.addSelectJustification(Justification.CENTER);
		// The QR settings come before the data is stored and printed, because the printer applies
		// them to the next symbol. The two line breaks and the feed then leave blank space below
		// the code.
		esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);
		esc.addSelectSizeOfModuleForQRCode((byte) 7);
		esc.addStoreQRCodeData(url);
		esc.addPrintQRCode();
		esc.addText("\n");
		esc.addText("\n");
		esc.addPrintAndLineFeed();
		onEscCommand(context, esc);
	}

	/**
	 * 打印title
	 * @param context
	 * @param content
	 */
	public static void onPrintTitle(Context context, String content) {
		EscCommandBuilder esc = new EscCommandBuilder();
		// Six blank lines are fed before the title, separating it from anything printed earlier.
		esc.addPrintAndFeedLines((byte) 6);
		esc.addSelectJustification(Justification.CENTER);// 设置打印居中
		esc.addSelectPrintModes(FontType.FONTA, OnOff.OFF, OnOff.ON, OnOff.ON, OnOff.OFF);// 设置为倍高倍宽
		esc.addText(content + "\n"); // 打印标题
		esc.addPrintAndLineFeed();
		onEscCommand(context, esc);
	}

	/**
	 * 打印formName，payWay，address等内容
	 * @param context
	 * @param content
	 */
	public static void onPrintContent(Context context, String content) {
		EscCommandBuilder esc = new EscCommandBuilder();
		// Resets the font to normal and the alignment to left, undoing the centred double-size
		// mode that a preceding title leaves on the printer.
		esc.addSelectPrintModes(FontType.FONTA, OnOff.OFF, OnOff.OFF, OnOff.OFF, OnOff.OFF);// 设置为普通字体
		esc.addSelectJustification(Justification.LEFT);// 设置打印左对齐
		esc.addText(content + "\n");
		esc.addPrintAndLineFeed();
		onEscCommand(context, esc);
	}

	/**
	 * 打印一维码
	 * @param context
	 * @param code
	 */
	public static void onPrintShapeCode(Context context, String code) {
		EscCommandBuilder esc = new EscCommandBuilder();
		esc.addSelectPrintingPositionForHRICharacters(HriPosition.BELOW);
		// The bar height is 60 dots, and the human-readable characters are printed under the
		// CODE128 symbol.
		esc.addSetBarcodeHeight((byte) 60);
		esc.addCODE128(code);
		esc.addPrintAndLineFeed();
		onEscCommand(context, esc);
	}

	/**
	 * 居中打印完成信息并走纸
	 * @param context
	 * @param date
	 */
	public static void onPrintComPleted(Context context, String date) {
		EscCommandBuilder esc = new EscCommandBuilder();
		esc.addSelectJustification(Justification.CENTER);
		esc.addText(date + "\r\n");
		// Eight lines are fed after the centred text, advancing the paper well past the last
		// printed line.
		esc.addPrintAndFeedLines((byte) 8);
		onEscCommand(context, esc);
	}
}
