/*
 * Binds customer recruitment records to RecyclerView rows through the BaseRecyclerAdapter hooks
 * onCreate and onBind. Each row shows the customer's logo, the mobile number after a fixed label,
 * and the creation time.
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
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.model2.CustomerCountResponse.CustomerCount.CustomerBrief;

public class RecruitAdapter extends BaseRecyclerAdapter<CustomerBrief> {

    private Context context;

    public RecruitAdapter(Context context) {
        this.context = context;
    }

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int ItemViewType) {
		// Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
		// params without attaching it; the RecyclerView adds it itself.
		View convertView = LayoutInflater.from(context).inflate(R.layout.storevip_recrult_adapter, parent,false);
		return new RecruitViewHolder(convertView);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder holder, int RealPosition, CustomerBrief msg) {
		// The instanceof check leaves any holder of another type untouched.
		if (holder instanceof RecruitViewHolder) {
			RecruitViewHolder recrultHolder = (RecruitViewHolder) holder;
			// Loading is delegated to ImageLoaderHelper with the logo value as received.
			ImageLoaderHelper.disPlayImage(msg.customerLogo, recrultHolder.recruitHead);
			// The mobile number is shown after a fixed label, and createTime on the next line is
			// shown without formatting.
			recrultHolder.recruitPhone.setText("招募会员：" + msg.customerMobile);
			recrultHolder.recruitTime.setText(msg.createTime);
		}
	}
	
	/**
	 * Looks up the three views once at creation, so onBind only sets their content.
	 */
	class RecruitViewHolder extends BaseRecyclerAdapter<CustomerBrief>.HeaderViewHolder {
		
		private ImageView recruitHead; 
		
		private TextView recruitPhone;
		
		private TextView recruitTime;
		
		public RecruitViewHolder(View convertView) {
	        super(convertView);
	        recruitHead = (ImageView) convertView.findViewById(R.id.iv_recrult_head);
	        recruitPhone = (TextView) convertView.findViewById(R.id.tv_recrult_phone);
	        recruitTime = (TextView) convertView.findViewById(R.id.tv_recrult_time);
        }
		
	}

}
