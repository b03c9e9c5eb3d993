/*
 * Renders online order rows from mall_order_list_item. pageType, set by setPageType and defaulting
 * to 2, chooses both the time label from getPageType and which OrderItem timestamp fills the time
 * field. orderStatus selects a status string, and isDispatch "1" shows the dispatch icon.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.order.OrderListPage.OrderItem;

public class OnlineOrderAdapter extends BaseRecyclerAdapter<OrderItem> {

	private Context context;
	/**
	 * Expected values are 2, 3 or 4. Any other value gets the default label in getPageType and
	 * leaves the time field untouched in onBind.
	 */
	private int pageType = 2;

	public OnlineOrderAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Takes the type as an argument rather than reading the field. 2 and unknown values give
	 * online_order_time, 3 gives the deliver-goods label and 4 gives the receipt label.
	 */
	public String getPageType(int pageType) {
		String str = "";
		switch (pageType) {
		case 2:
			str = ResourceStringUtils.getStringResources(context, R.string.online_order_time);
			break;
		case 3:
			str = ResourceStringUtils.getStringResources(context, R.string.online_order_delivergoods_time);
			break;
		case 4:
			str = ResourceStringUtils.getStringResources(context, R.string.online_order_receipt_time);
			break;
		default:
			str = ResourceStringUtils.getStringResources(context, R.string.online_order_time);
			break;
		}
		return str;
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int i, OrderItem item) {
		if (viewHolder instanceof OrderViewHolder) {
			OrderViewHolder vh = (OrderViewHolder) viewHolder;

			vh.onLine_orderNumber.setText(item.orderNumber);
			vh.onLine_orderPrice.setText(DeviceIntentUtils.formatMoneyStr(item.orderPrice / 100.0F) + "\u5143");
			vh.onLine_buyerName.setText(item.nickName);
			vh.onLine_orderMobile.setText(item.orderMobile);
			vh.onPay_Method.setText(item.payModeFormat);
			vh.online_order_type.setText(getPageType(pageType));
			// The time source follows pageType: 2 uses orderTime, 3 uses deliveryTime and 4 uses
			// finishTime.
			switch (pageType) {
			case 2:
				vh.onLine_orderTime.setText(item.orderTime);
				break;
			case 3:
				vh.onLine_orderTime.setText(item.deliveryTime);
				break;
			case 4:
				vh.onLine_orderTime.setText(item.finishTime);
				break;
			}

			// Codes 2, 3, 4, 6, 7 and 8 map to status strings. Any other code, 5 included, clears
			// the text so a recycled row shows no stale status.
			switch (item.orderStatus) {
			case 2:
				vh.onLine_order_status.setText(ResourceStringUtils.getStringResources(context, R.string.online_status_already_send));
				break;
			case 3:
				vh.onLine_order_status.setText(ResourceStringUtils.getStringResources(context, R.string.online_status_stay_delivery));
				break;
			case 4:
				vh.onLine_order_status.setText(ResourceStringUtils.getStringResources(context, R.string.online_status_already_sign));
				break;
			case 6:
				vh.onLine_order_status.setText(ResourceStringUtils.getStringResources(context, R.string.online_status_already_fature));
				break;
			case 7:
				vh.onLine_order_status.setText(ResourceStringUtils.getStringResources(context, R.string.online_status_stay_extract));
				break;
			case 8:
				vh.onLine_order_status.setText(ResourceStringUtils.getStringResources(context, R.string.online_status_already_extract));
				break;
			default:
				vh.onLine_order_status.setText("");
				break;
			}

			// equals is called on isDispatch, so that field must be non-null for every item.
			if (item.isDispatch.equals("1")) {
				vh.dispatchImage.setVisibility(View.VISIBLE);
			} else {
				vh.dispatchImage.setVisibility(View.GONE);
			}
		}
	}

	class OrderViewHolder extends HeaderViewHolder {
		private ImageView dispatchImage;

		public TextView onLine_orderNumber, onPay_Method, onLine_orderTime, onLine_orderPrice, onLine_buyerName, onLine_orderMobile, onLine_order_status, online_order_type;

		public OrderViewHolder(View itemView) {
			super(itemView);
			dispatchImage = (ImageView) itemView.findViewById(R.id.imv_isDispatch);
			onLine_orderNumber = (TextView) itemView.findViewById(R.id.onLine_orderNumber);
			onLine_orderPrice = (TextView) itemView.findViewById(R.id.onLine_orderPrice);
			onLine_buyerName = (TextView) itemView.findViewById(R.id.onLine_buyerName);
			onLine_orderMobile = (TextView) itemView.findViewById(R.id.onLine_orderMobile);
			onLine_orderTime = (TextView) itemView.findViewById(R.id.onLine_orderTime);
			online_order_type = (TextView) itemView.findViewById(R.id.online_order_type);
			onLine_order_status = (TextView) itemView.findViewById(R.id.onLine_order_status);
			onPay_Method = (TextView) itemView.findViewById(R.id.onPay_Method);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.mall_order_list_item, viewGroup, false);
		return new OrderViewHolder(view);
	}

	/**
	 * Does not refresh rows; the new type takes effect as rows are next bound.
	 */
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

}
