/*
 * Shows payment records in a ListView for reconciliation, with the member phone, amount, pay date,
 * refund and pay channel in each row. Rows are reused through a holder stored in the view tag, and
 * every field is read from the record at the row's position.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.model2.PayStatResponse;

import java.util.ArrayList;

public class ReconciliationAdapter extends BaseAdapter {
	private ArrayList<PayStatResponse.PayRecord> items;
	private Context context;

	public ReconciliationAdapter(Context context,
			ArrayList<PayStatResponse.PayRecord> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView never indexes into a missing list.
		return (items != null && items.size() != 0) ?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the PayRecord itself, while getItemId returns the position.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReconciliationViewHolder viewHolder;
		// New rows inflate the layout and cache the five text views, and recycled rows take the
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.reconciliation_fragment_main_list_item_layout, null);
			viewHolder = new ReconciliationViewHolder();
			viewHolder.mobileText = (TextView) convertView.findViewById(R.id.tv_check_main_item_phone);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_check_main_item_money);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_check_main_item_date);
			viewHolder.channelText = (TextView) convertView.findViewById(R.id.tv_check_main_item_way);
			viewHolder.refundText=(TextView)convertView.findViewById(R.id.tv_check_main_item_refund_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ReconciliationViewHolder) convertView.getTag();
		}
				
			// An empty or null mobile shows the non-member label. "".equals(null) is false, so the
			// explicit null test is what catches a missing number.
			if ("".equals(items.get(position).mobile) ||null==items.get(position).mobile ) {
				viewHolder.mobileText.setText("非会员");
			} else {
				viewHolder.mobileText.setText(items.get(position).mobile);
			}
			
			// price and payRefund are passed to formatMoneyStr as stored and shown with the 元
			// suffix.
			viewHolder.priceText.setText(DeviceIntentUtils.formatMoneyStr(items.get(position).price) + "元");
			// payDate is turned into display text by DateUtils.formatTimeStr.
			viewHolder.dateText.setText(DateUtils.formatTimeStr(items.get(position).payDate));
			viewHolder.refundText.setText(DeviceIntentUtils.formatMoneyStr(items.get(position).payRefund) + "元");
			
			// Channel codes 1 to 4 map to cash, card, Alipay and WeChat. Any other code clears
			// the text.
			switch (items.get(position).channel) {
			case 1:
				viewHolder.channelText.setText("现金支付");
				break;
			case 2:
				viewHolder.channelText.setText("刷卡支付");
				break;
			case 3:
				viewHolder.channelText.setText("支付宝支付");
				break;
			case 4:
				viewHolder.channelText.setText("微信支付");
				break;
	
			default:
				viewHolder.channelText.setText("");
				break;
			}

		return convertView;
	}

	/**
	 * Holds the five text views of one row.
	 */
	private class ReconciliationViewHolder {
		TextView mobileText;
		TextView priceText;
		TextView dateText;
		TextView channelText;
		TextView refundText;
	}
}
