/*
 * Shows a member's orders in a RecyclerView, each row holding the order header fields and a nested
 * vertical list of the order's goods. onBind writes the order number, status, payment mode,
 * consumption channel, time and paid amount. It then passes the order's sub-items to the row's own
 * VipOrderGoodsAdapter. The nested adapter and its layout manager are set up once per holder in
 * its constructor. As a result, every order that a recycled holder shows goes through that
 * holder's same goods adapter.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.model2.OrderListResponse.OrderRecord;

public class VipOrderAdapter extends BaseRecyclerAdapter<OrderRecord> {

    private Context context;

    public VipOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int i, OrderRecord orderRecord) {
        if (viewHolder instanceof VipOrderViewHolder) {

            VipOrderViewHolder orderViewHolder = (VipOrderViewHolder) viewHolder;
            orderViewHolder.tvOrderNum.setText("订单编号：" + orderRecord.orderNo);
            orderViewHolder.tvOrderStatus.setText(orderRecord.orderStatusFormat);
            orderViewHolder.tvPayType.setText("支付方式：" + orderRecord.payModeFormat);//支付方式
            orderViewHolder.tvSpendingType.setText("消费渠道：" + orderRecord.consumeChannel);
            orderViewHolder.tvOrderTime.setText(orderRecord.operTime);
            orderViewHolder.tvOrderPrice.setText("支付金额：" + orderRecord.orderPaidFee);

            // The goods list goes to the goods adapter owned by this holder, so each order row
            // drives its nested list apart from the other rows.
            orderViewHolder.goodsAdapter.addDatas(orderRecord.orderSub);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_order_item, viewGroup, false);
        return new VipOrderViewHolder(view);
    }

    class VipOrderViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView rvOrderGoods;

        private TextView tvOrderNum;
        private TextView tvOrderStatus;
        private TextView tvPayType;
        private TextView tvSpendingType;
        private TextView tvOrderTime;

        private TextView tvOrderPrice;

        /**
         * Created as the holder is built, using the outer adapter's context, so there is one goods
         * adapter per holder rather than one per order.
         */
        private VipOrderGoodsAdapter goodsAdapter = new VipOrderGoodsAdapter(context);


        public VipOrderViewHolder(View itemView) {
            super(itemView);

            rvOrderGoods = (RecyclerView) itemView.findViewById(R.id.rv_vip_order);

            tvOrderNum = (TextView) itemView.findViewById(R.id.tv_vip_order_num);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_vip_order_status);

            tvPayType = (TextView) itemView.findViewById(R.id.tv_vip_pay_type);
            tvSpendingType = (TextView) itemView.findViewById(R.id.tv_vip_spending_type);

            tvOrderTime = (TextView) itemView.findViewById(R.id.tv_vip_order_time);

            tvOrderPrice = (TextView) itemView.findViewById(R.id.tv_vip_order_price);


            // The adapter and a vertical LinearLayoutManager are attached here, once per holder,
            // so binding does not repeat this setup.
            rvOrderGoods.setAdapter(goodsAdapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            rvOrderGoods.setLayoutManager(layoutManager);

        }
    }
}
