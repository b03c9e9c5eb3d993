/*
 * Lists a customer's orders, and each order row holds its own horizontal RecyclerView of that
 * order's items. CustomerOrderViewHolder builds that nested list once for each inflated row, with
 * its own OrderOddsAdapter, a horizontal LinearLayoutManager and a divider. onBind maps the
 * numeric state to a status label, fills in the order number, amount and time, and either hands
 * the items to the nested adapter or hides the nested list.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.DividerItemDecoration;
import com.veltavel.microPos.team.OrderSummaryResponse;

public class CustomerOrderAdapter extends BaseRecyclerAdapter<OrderSummaryResponse.OrderSummary> {
    private Context context;

    public CustomerOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, OrderSummaryResponse.OrderSummary orderSummary) {
        if (holder instanceof CustomerOrderViewHolder) {
            CustomerOrderViewHolder mViewHolder = (CustomerOrderViewHolder) holder;
            String status = "";
            // Only codes 1 to 4, 7, 8 and 13 have labels; any other state, such as 5 or 9, leaves
            // the status text empty.
            switch (orderSummary.state) {
                case 1:
                    status = "待支付";
                    break;
                case 2:
                    status = "待发货";
                    break;
                case 3:
                    status = "待收货";
                    break;
                case 4:
                    status = "已签收";
                    break;
                case 7:
                    status = "待自提";
                    break;
                case 8:
                    status = "已自提";
                    break;
                case 13:
                    status = "待退货完成";
                    break;
            }
            // The icon shows only when relationMe is 1; otherwise GONE removes it from the layout.
            mViewHolder.orderStatusIcon.setVisibility(orderSummary.relationMe == 1 ? View.VISIBLE : View.GONE);
            mViewHolder.orderStatusView.setText(status);
            mViewHolder.orderNumView.setText("订单编号：" + orderSummary.orderNo);
            mViewHolder.orderGoldView.setText("订单金额：" +
                    DeviceIntentUtils.formatMoneyStr(Float.valueOf("" + orderSummary.price)) + "元");
            mViewHolder.orderTimeView.setText(orderSummary.time);
            // setData is called only when the order has items. A null or empty list hides the
            // nested list.
            if (orderSummary.items != null && orderSummary.items.size() > 0) {
                mViewHolder.orderItemsAdapter.setData(orderSummary.items, true);
                mViewHolder.orderItemsList.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.orderItemsList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        return new CustomerOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.customer_details_order_item, viewGroup, false));
    }

    class CustomerOrderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView orderItemsList;
        private TextView orderNumView, orderStatusView, orderGoldView, orderTimeView;
        private ImageView orderStatusIcon;
        private OrderOddsAdapter orderItemsAdapter;

        public CustomerOrderViewHolder(View view) {
            super(view);
            orderItemsList = (RecyclerView) view.findViewById(R.id.rv_customer_order);
            orderNumView = (TextView) view.findViewById(R.id.tv_customer_order_num);
            orderStatusView = (TextView) view.findViewById(R.id.tv_customer_order_status);
            orderGoldView = (TextView) view.findViewById(R.id.tv_customer_order_gold);
            orderTimeView = (TextView) view.findViewById(R.id.tv_customer_order_time);
            orderStatusIcon = (ImageView) view.findViewById(R.id.iv_customer_order_status);
            // Each holder owns a separate nested adapter, so a recycled row keeps its adapter and
            // only gets new data in onBind.
            orderItemsAdapter = new OrderOddsAdapter(context);
            orderItemsList.setAdapter(orderItemsAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            orderItemsList.setLayoutManager(linearLayoutManager);
            // The decoration is added in the constructor because addItemDecoration adds another
            // one on every call, which would stack dividers if it ran on each bind.
            orderItemsList.addItemDecoration(new DividerItemDecoration(context, 0, R.drawable.shape_divider_wihte));
        }
    }
}
