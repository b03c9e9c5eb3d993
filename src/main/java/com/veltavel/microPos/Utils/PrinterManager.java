/*
 * Prints receipts by composing plain text and passing it to PrintHelper, and probes the printer's
 * status. Every receipt method funnels into onBlueToothPrint, which reads the copy count, printer
 * id and store URL from preferences. With no printer it opens BlueToothActivity instead of
 * printing; otherwise it prints the title, the body and an optional store QR code once per copy.
 * getPrintTestState sends a command that feeds no lines and maps the service's reply code to a
 * PrintTestState.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.veltavel.microPos.Activity.BlueToothActivity;
import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.BlueTooTh.EscCommandBuilder;
import com.veltavel.microPos.BlueTooTh.PrinterStatusHelper;
import com.veltavel.microPos.BlueTooTh.PrinterStatusHelper.PrintTestState;
import com.veltavel.microPos.order.OrderDetailPage.OrderDetailInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * 蓝牙打印机调用方法
 * 
 *
 */
public class PrinterManager {

	private Context mContext;

	public PrinterManager(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * 获取打印状态
	 * 
	 * @return 打印状态，未连接打印机或出错时为null
	 */
	public PrintTestState getPrintTestState() {
		EscCommandBuilder esc = new EscCommandBuilder();
		// A feed of zero lines moves no paper, so the send serves only to read back the printer's
		// status.
		esc.addPrintAndFeedLines((byte) 00);

		Vector<Byte> datas1 = esc.getCommand();
		Byte[] Bytes1 = datas1.toArray(new Byte[datas1.size()]);
		byte[] bytes1 = ArrayUtils.toPrimitive(Bytes1);
		String sss1 = Base64.encodeToString(bytes1, Base64.DEFAULT);

		// Stays null when no printer id is stored, or when the send, the id parse or the status
		// lookup throws. Callers must therefore treat null as not connected or unknown.
		PrintTestState r = null;
		try {
			String mPrinterId = PreferencesUtil.getSharedPreferences(mContext, "mPrinterId");
			int mPrinterIndex = 0;
			if(!mPrinterId.equals("")){
				mPrinterIndex =Integer.parseInt(mPrinterId);
				int rs = MicroApplication.getGpService().sendEscCommand(mPrinterIndex, sss1);
				r = PrinterStatusHelper.PrintTestState.values()[rs];
			}
	 } catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * 打印蓝牙通用方法，主要用于简单的文本格式打印
	 * 
	 * @param title
	 *            :打印title
	 * @param content
	 *            :标题下的文本内容
	 * @param isNeedQcoNew
	 *            :是否需要二维码
	 */
	public void onBlueToothPrint(String title, String content, boolean isNeedQcoNew) {
		String copis = PreferencesUtil.getSharedPreferences(mContext, "NUMBER_COPIES");
		String mPrinterId = PreferencesUtil.getSharedPreferences(mContext, "mPrinterId");
		String userStoreUrlString=UserPrefs.getUserStoreUrl(mContext);
		boolean isNeedQco = isNeedQcoNew;
		// The QR code is dropped whenever no store URL is saved, even if the caller asked for it.
		if(userStoreUrlString==null||userStoreUrlString.equals("")){
		    isNeedQco = false;
		}

		if (mPrinterId.equals("")) {
			 Intent intent=new Intent(mContext, BlueToothActivity.class);
           	 mContext.startActivity(intent);
		} else if (copis.equals("") || copis.equals("1")) {
			PrintHelper.onPrintTitle(mContext, title);
			PrintHelper.onPrintContent(mContext, content);
			if (isNeedQco) {
				PrintHelper.onPrintTwoCode(mContext,
						userStoreUrlString);
			}

		} else {
			try {
				// 获取打印份数
				int number = Integer.parseInt(copis);
				// A value of 0 or below prints nothing, and a non-numeric count is logged and also
				// prints nothing. For example, "3" runs the title, body and QR sequence three
				// times.
				if (number > 1) {
					for (int j = 0; j < number; j++) {
						PrintHelper.onPrintTitle(mContext, title);
						PrintHelper.onPrintContent(mContext, content);
						if (isNeedQco) {
							PrintHelper.onPrintTwoCode(mContext,
									userStoreUrlString);
						}
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 交易详情--蓝牙打印
	 * @param title
	 */
	public void setCashDetailPrint(
			String title,
			String StoreName,
			String ClerkName,
			String paywayName,
			String createTime,
			String recipientFlowCode,
			String buyerAccount,
			String payAmountSum,
			String ticketName,
			String payAmount,
			String giveIntegral) {
    	// Values are concatenated as given, so a null argument prints as "null". ticketName gets
    	// its own line between the order amount and the paid amount.
    	String content = " 商户名称：" + StoreName + " \n" +" 店员："+ ClerkName + " \n"
				+" 支付方式："+ paywayName + " \n 日期时间：" + createTime
				+ " \n 流水号：" + recipientFlowCode + " \n"+"——————————————\n"
				+" 会员手机：   " + buyerAccount + " \n 订单金额：    " + payAmountSum
				+ "元 \n"+" "+ticketName
				+" \n"+" 支付金额：    "+payAmount+""+"元 \n 赠送积分：    "
				+ giveIntegral + " \n";
		// The title already ends in a newline and onPrintTitle appends another, so a blank line
		// follows it on paper.
		String title2 = title+"凭证\n";
		onBlueToothPrint(title2, content, true);
	}

	/**
	 * 线上订单--蓝牙打印
	 * @param mOrderDetailRespPackedObject
	 * @param buffer
	 */
	public void setOnlinePrint(OrderDetailInfo mOrderDetailRespPackedObject, String buffer) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Money fields are stored in cents and divided by 100f. The paid amount is total minus
        // credits minus ticket: for example, 1250, 200 and 50 give 12.5 - 2.0 - 0.5 = 10.0 before
        // formatMoneyStr. Freight skips formatMoneyStr, so 500 prints as 5.0. The printed date is
        // the time of printing.
        String print = " 商户名称："+ UserPrefs.getUserStoreName(mContext)+ "  \n"+" 店员："+ UserPrefs.getUserUserName(mContext)
        		+ " \n"+" 会员手机："+mOrderDetailRespPackedObject.buyerAccount+" \n 订单编号: " +
        		mOrderDetailRespPackedObject.orderNumber+" 日期时间："+df.format(new Date())
                + " \n"+"——————————————\n"+" 订单详情：  \n"+buffer+" 运费：    "+ mOrderDetailRespPackedObject.freightPaid/100f
        		+"元 \n 订单金额：    "+DeviceIntentUtils.formatMoneyStr(mOrderDetailRespPackedObject.totalFee/100f)
        		+"元 \n 抵扣金额：    "+DeviceIntentUtils.formatMoneyStr(mOrderDetailRespPackedObject.exchangeCredits/100f)
        		+"元 \n 优惠金额：    "+DeviceIntentUtils.formatMoneyStr(mOrderDetailRespPackedObject.exchangeTiket/100f)
        		+"元 \n 支付金额：    "+DeviceIntentUtils.formatMoneyStr((mOrderDetailRespPackedObject.totalFee/100f)-(mOrderDetailRespPackedObject.exchangeCredits/100f)-(mOrderDetailRespPackedObject.exchangeTiket/100f))+"元 \n"+"——————————————\n"+
        		" 配送信息：  \n "+mOrderDetailRespPackedObject.buyerName+"    "+mOrderDetailRespPackedObject.buyerPhone+" \n "
        		+mOrderDetailRespPackedObject.address+" \n 客户备注：  \n "+mOrderDetailRespPackedObject.develiverMark;
		
		String title = "订单详情\n";
		onBlueToothPrint(title, print,true);
	}

	/**
	 * 测试数据
	 */
	public void setPrintTest() {
        String print = " 欢迎使用示例收银    !!!!! \n"+" 欢迎使用示例收银    !!!!! \n"
        		+" 欢迎使用示例收银    !!!!! \n\n\n\n";
		
		String title = "打印测试\n";
		onBlueToothPrint(title, print,false);
	}
}
