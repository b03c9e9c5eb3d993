/*
 * Shows orders in a pull-to-refresh list, one row per order. onBind copies the order number,
 * mobile, pay time, remaining receive time, paid fee, distance and rate into the row, adding fixed
 * prefixes and unit suffixes. It turns the numeric pay mode into a label through getPayMethod. The
 * countdown block is shown or hidden by receiveStatus, and the status label is always hidden.
 * onCreate inflates the row layout and builds an OrderPullHolder, which looks each view up once.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.model2.OrderPageResponse.OrderPage.OrderItem;

public class StoreOrderPullAdapter extends BaseRecyclerAdapter<OrderItem> {
    private Context context;

    public StoreOrderPullAdapter(Context context) {
        this.context = context;
    }

    /**
     * Maps pay-mode codes 0 to 4 to fixed labels by plain comparison. Any other code, such as 5 or
     * -1, falls through every branch and returns the empty string it started with, so the row
     * shows no pay type.
     */
    public String getPayMethod(int payMethod) {
        String temp = "";
        if (payMethod == 0) {
            temp = "优惠支付";
        } else if (payMethod == 1) {
            temp = "支付宝支付";
        } else if (payMethod == 2) {
            temp = "微信支付";
        } else if (payMethod == 3) {
            temp = "翼支付";
        } else if (payMethod == 4) {
            temp = "货到付款";
        }
        return temp;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, OrderItem orderPullItem) {
        // The instanceof check lets header or other holder types from the base adapter pass
        // through untouched.
        if (holder instanceof OrderPullHolder) {
            OrderPullHolder orderPullHolder = (OrderPullHolder) holder;
            orderPullHolder.orderNumberText.setText(orderPullItem.getOrderNo());
            orderPullHolder.statusText.setVisibility(View.GONE);
            orderPullHolder.phoneText.setText(orderPullItem.getMobile());
            // Only receiveStatus 1 hides the countdown block; every other value, including 0,
            // shows it. Both branches set visibility because a recycled row would otherwise keep
            // the previous order's state.
            if(orderPullItem.receiveStatus == 1) {
                orderPullHolder.countDownLayout.setVisibility(View.GONE);
            } else {
                orderPullHolder.countDownLayout.setVisibility(View.VISIBLE);
            }
            orderPullHolder.payTimeText.setText("下单时间：" + orderPullItem.getPayTime());
            orderPullHolder.pullTimeText.setText(orderPullItem.getRemainingReceiveTime());
            // Units are appended to the raw values by string concatenation: a fee that prints as
            // 12.5 shows as "12.5元", a distance of 3 as "3km", and a rate of 80 as "80%".
            orderPullHolder.moneyText.setText(orderPullItem.getPaidFee() + "元");
            orderPullHolder.distanceText.setText(orderPullItem.getDistance() + "km");
            orderPullHolder.percentageText.setText(orderPullItem.getFilRate() + "%");
            // The pay-mode integer is converted here, so an unknown mode leaves this field blank.
            orderPullHolder.payTypeText.setText(getPayMethod(orderPullItem.getPayMode()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row gets its layout params, and the
        // RecyclerView attaches it later.
        View rootView = LayoutInflater.from(context).inflate(R.layout.store_orderpull_adapter, parent, false);
        return new OrderPullHolder(rootView);
    }

    /**
     * The views are looked up once in the constructor so onBind only sets values and never
     * searches the row's view tree.
     */
    class OrderPullHolder extends HeaderViewHolder {
        // 倒计时布局
        private RelativeLayout countDownLayout;

        // 订单号
        private TextView orderNumberText;

        // 状态
        private TextView statusText;

        // 手机号
        private TextView phoneText;

        // 下单时间
        private TextView payTimeText;

        // 抢单时间
        private TextView pullTimeText;

        // 金额
        private TextView moneyText;

        // 距离
        private TextView distanceText;

        // 百分比
        private TextView percentageText;

        // 支付类型
        private TextView payTypeText;


        public OrderPullHolder(View itemView) {
            super(itemView);
            countDownLayout = (RelativeLayout) itemView.findViewById(R.id.rl_count_down);
            orderNumberText = (TextView) itemView.findViewById(R.id.tv_order_number);
            statusText = (TextView) itemView.findViewById(R.id.tv_order_status);
            phoneText = (TextView) itemView.findViewById(R.id.tv_order_phone);
            payTimeText = (TextView) itemView.findViewById(R.id.tv_order_time);
            pullTimeText = (TextView) itemView.findViewById(R.id.tv_orderpull_time);
            moneyText = (TextView) itemView.findViewById(R.id.tv_order_money);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            percentageText = (TextView) itemView.findViewById(R.id.tv_percentage);
            payTypeText = (TextView) itemView.findViewById(R.id.tv_pay_type);
        }
    }
}
