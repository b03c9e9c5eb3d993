/*
 * Fills RecyclerView rows with distribution order items. onCreate inflates a row into
 * DistributionViewHolder, and onBind writes the profit, order number, supplier name, goods total
 * and freight, with every money value passed through DeviceIntentUtils.formatMoneyStr.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.model.response.OrderListResponse;

public class DistributionListAdapter extends BaseRecyclerAdapter<OrderListResponse.OrderListData.OrderItem> {
    private Context context;

    public DistributionListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int i, OrderListResponse.OrderListData.OrderItem orderItem) {
        if (holder instanceof DistributionViewHolder) {
            DistributionViewHolder mViewHolder = (DistributionViewHolder) holder;
            // The profit is shown without a currency sign, and joining it with "" turns the
            // formatted value into text; the goods total and the freight below carry a "￥" prefix.
            mViewHolder.receiverMoneyView.setText("" + DeviceIntentUtils.formatMoneyStr(orderItem.profit_total));
            mViewHolder.distributionOrderNoView.setText(orderItem.order_no);
            mViewHolder.companyView.setText(orderItem.supplier_name);
            mViewHolder.shopMoneyView.setText("￥" + DeviceIntentUtils.formatMoneyStr(orderItem.total_fee));
            mViewHolder.freightPaidView.setText("￥" + DeviceIntentUtils.formatMoneyStr(orderItem.freight_paid));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        // Inflates with the parent's own context against the parent, with attachToRoot false, so
        // RecyclerView attaches the row.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.distribution_adatper_main, viewGroup, false);
        return new DistributionViewHolder(itemView);
    }

    class DistributionViewHolder extends HeaderViewHolder {
        TextView receiverMoneyView, distributionOrderNoView, companyView, shopMoneyView, freightPaidView;

        /**
         * Looks up the five TextViews once for each inflated row; onBind only sets their text.
         */
        public DistributionViewHolder(View itemView) {
            super(itemView);
            receiverMoneyView = (TextView) itemView.findViewById(R.id.distribut_reciver_money);
            distributionOrderNoView = (TextView) itemView.findViewById(R.id.distribut_order);
            companyView = (TextView) itemView.findViewById(R.id.distribut_company);
            shopMoneyView = (TextView) itemView.findViewById(R.id.distribut_shopMoney);
            freightPaidView = (TextView) itemView.findViewById(R.id.tv_freight_paid);
        }
    }
}
