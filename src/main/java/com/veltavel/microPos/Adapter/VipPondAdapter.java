/*
 * Binds customer list items to RecyclerView rows and supports multi-selection, stored on the items
 * themselves through isChecked. Each row shows the phone number, the total spend formatted with
 * formatMoneyStr, the remaining credit, the last consumption time and channel, two flag icons, an
 * avatar, and a check mark. setCheckVisibility turns the check mark on or off for all rows at
 * once. The selection helpers walk getListData to clear, count, or join the ids of checked items.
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
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.model2.CustomerListResponse.CustomerListItem;

import java.util.List;

/**
 * vip 顾客鱼塘adapter
 */
public class VipPondAdapter extends BaseRecyclerAdapter<CustomerListItem> {
    private Context context;

    public VipPondAdapter(Context context) {
        this.context = context;
    }

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int ItemViewType) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.store_vip_pond_item, parent,false);
		return new VipPondViewHolder(convertView);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder holder, int RealPosition, CustomerListItem msg) {
		if (holder instanceof VipPondViewHolder) {
			VipPondViewHolder vipHolder = (VipPondViewHolder) holder;
			// Phone, credit, time and channel are set as received; only the total amount goes
			// through formatMoneyStr.
			vipHolder.tv_pond_item_phone.setText(msg.customerPhone);
			vipHolder.tv_pond_count.setText(DeviceIntentUtils.formatMoneyStr(msg.totalConsumeAmount));
			vipHolder.tv_pond_item_integral.setText(msg.surplusCredit);
			vipHolder.tv_pond_intergral.setText(msg.newConsumeTime);
			vipHolder.tv_pond_item_type.setText(msg.newConsumeChannel);
			// The check mark's visibility comes from the adapter-wide flag, while its image comes
			// from the item's own isChecked, so the selection survives row recycling.
			vipHolder.iv_check.setVisibility(checkVisibility ? View.VISIBLE : View.GONE);
			vipHolder.iv_check.setBackgroundResource(msg.isChecked ? R.mipmap.team_check_press : R.mipmap.radio_normal);
			// A flag shows the pressed icon only when its value equals 1; any other value shows
			// the normal icon.
			vipHolder.vipWxIcon.setBackgroundResource(msg.openId == 1 ? R.mipmap.flag2_press_icon : R.mipmap.flag2_normal_icon);
			vipHolder.vipGzhIcon.setBackgroundResource(msg.followPublicNum == 1 ? R.mipmap.flag1_press_icon : R.mipmap.flag1_normal_icon);
			ImageLoaderHelper.displayImage(msg.logo, vipHolder.headImage, R.mipmap.default_icon);
		}
		
	}
	
	/**
	 * Shared by all rows; while false, the check marks are hidden.
	 */
	private boolean checkVisibility = false;
	
	/**
	 * Triggers a full rebind so every visible row picks up the new flag.
	 */
	public void setCheckVisibility(boolean checkVisibility) {
		this.checkVisibility = checkVisibility;
		notifyDataSetChanged();
	}
	
	/**
	 * Unchecks only the items that were checked and notifies each changed index separately rather
	 * than the whole list.
	 */
	public void clearSelectorStatus() {
		List<CustomerListItem> list = getListData();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked) {
				list.get(i).isChecked = false;
				notifyItemChanged(i);
			}
		}
	}
	
	/**
	 * Counts items whose isChecked is true; the pre-increment inside the ternary adds exactly one
	 * per checked item.
	 */
	public int getSelectorCount() {
		int count = 0;
		List<CustomerListItem> list = getListData();
		for (CustomerListItem item : list) {
			count  = item.isChecked ? ++count : count;
		}
		return count;
	}
	
	/**
	 * Joins checked ids with commas and removes the trailing comma: ids 7 and 9 give "7,9", and no
	 * selection gives an empty string.
	 */
	public String getSelectorIds() {
		StringBuilder ids = new StringBuilder();
		List<CustomerListItem> list = getListData();
		for (CustomerListItem item : list) {
			if (item.isChecked) {
				ids.append(item.customerId).append(",");
			}
		}
		return ids.length() > 0 ? ids.deleteCharAt(ids.lastIndexOf(",")).toString() : "";
	}
	
	/**
	 * Same as getSelectorIds, but each id is wrapped in double quotes, so 7 and 9 give "7","9". No
	 * enclosing brackets are added; the caller must add them to form a JSON array.
	 */
	public String getSelectorIds2Json() {
		StringBuilder ids = new StringBuilder();
		List<CustomerListItem> list = getListData();
		for (CustomerListItem item : list) {
			if (item.isChecked) {
				ids.append("\"").append(item.customerId).append("\"").append(",");
			}
		}
		return ids.length() > 0 ? ids.deleteCharAt(ids.lastIndexOf(",")).toString() : "";
	}
	
	/**
	 * Looks up all nine views once at creation, so onBind only assigns their content.
	 */
	class VipPondViewHolder extends BaseRecyclerAdapter<CustomerListItem>.HeaderViewHolder {
		
		public TextView tv_pond_item_phone, tv_pond_item_integral, tv_pond_intergral, tv_pond_item_type, tv_pond_count;
		
		public ImageView iv_check ;
		
		private ImageView vipWxIcon;
		
		private ImageView vipGzhIcon;
		
		private ImageView headImage;
		
		public VipPondViewHolder(View convertView) {
	        super(convertView);
	        tv_pond_item_phone = (TextView) convertView.findViewById(R.id.tv_pond_item_phone);
	        tv_pond_count = (TextView) convertView.findViewById(R.id.tv_pond_count);
	        tv_pond_item_integral = (TextView) convertView.findViewById(R.id.tv_pond_item_integral);
	        tv_pond_intergral = (TextView) convertView.findViewById(R.id.tv_pond_intergral);
	        tv_pond_item_type = (TextView) convertView.findViewById(R.id.tv_pond_item_type);
	        iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
	        vipWxIcon = (ImageView) convertView.findViewById(R.id.iv_vip_list_wx);
	        vipGzhIcon = (ImageView) convertView.findViewById(R.id.iv_vip_list_gz);
	        headImage = (ImageView) convertView.findViewById(R.id.iv_vip_list_head);
        }
		
	}
	
}
