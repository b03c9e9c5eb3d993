/*
 * Lists per-store summaries in a recycler list. onCreate inflates a row into StoreReportHolder,
 * and onBind sets the store short name. onBind then passes the sales amount, the order count and
 * the customer count to getFormatData, each paired with its own string resource.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.model.task.StoreListPage.StoreSummary;

public class StoreReportAdapter extends BaseRecyclerAdapter<StoreSummary> {

	/**
	 * Used only for the getFormatData calls; onCreate inflates with the parent's context instead.
	 */
	private Context context;
	
	public StoreReportAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void onBind(RecyclerView.ViewHolder holder, int viewType, StoreSummary entity) {
		// A holder of any other type is left as it is.
		if (holder instanceof StoreReportHolder) {
			StoreReportHolder storeReportHolder = (StoreReportHolder) holder;
			storeReportHolder.storeNameView.setText(entity.shortName);
			storeReportHolder.sellView.setText(getFormatData(context, R.string.report_store_sell_text, entity.salesAmount));
			storeReportHolder.orderView.setText(getFormatData(context, R.string.report_store_order_text, entity.orderNums));
			storeReportHolder.memberView.setText(getFormatData(context, R.string.report_store_member_text, entity.customerNums));
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		// attachToRoot is false so the RecyclerView adds the row itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_store_adapter_item, parent, false);
		return new StoreReportHolder(itemView);
	}

	class StoreReportHolder extends HeaderViewHolder {
		TextView storeNameView;
		TextView sellView;
		TextView orderView;
		TextView memberView;
		public StoreReportHolder(View itemView) {
			super(itemView);
			storeNameView = (TextView) itemView.findViewById(R.id.report_store_storeName);
			sellView = (TextView) itemView.findViewById(R.id.tv_report_store_sell);
			orderView = (TextView) itemView.findViewById(R.id.tv_report_store_order);
			memberView = (TextView) itemView.findViewById(R.id.tv_reposrt_store_member);
		}
		
	}

}
