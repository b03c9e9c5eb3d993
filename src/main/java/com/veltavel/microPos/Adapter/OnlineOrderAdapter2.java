/*
 * Binds online order records to RecyclerView rows through BaseRecyclerAdapter's onCreate and
 * onBind hooks. Each row shows the buyer, order number, price, phone, time and pay mode, plus a
 * time label derived from the order status code. The showStatus flag, set with setShowstatus
 * before binding, decides whether a status text is shown or whether it is hidden and the time is
 * moved to the right edge.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.order.OrderPageData;

public class OnlineOrderAdapter2 extends BaseRecyclerAdapter<OrderPageData.OrderDetail> {

    private Context context;
    /**
     * Defaults to false, so rows hide the status text unless setShowstatus(true) is called first.
     */
    private boolean showStatus = false;//是否显示订单状态 true显示，false隐藏

    public OnlineOrderAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, OrderPageData.OrderDetail data) {
        // Only holders of this adapter's own holder type are filled, and any other holder passed
        // in is left untouched.
        if (holder instanceof OnlineOrderViewHolder) {
            OnlineOrderViewHolder viewHolder = (OnlineOrderViewHolder) holder;
            viewHolder.onLine_buyerName.setText(data.buyerName);
            viewHolder.onLine_orderNumber.setText(data.orderNumber);
            // orderPrice is in hundredths, so 1250 becomes 12.5f before formatMoneyStr, and the 元
            // suffix is appended.
            viewHolder.onLine_orderPrice.setText(DeviceIntentUtils.formatMoneyStr(data.orderPrice / 100f) + "元");
            viewHolder.onLine_orderMobile.setText(data.orderMobile);
            viewHolder.onLine_orderTime.setText(data.orderTime);
            viewHolder.tv_serpay_method.setText(data.payModeFormat);
            if (showStatus) {
                viewHolder.onLine_status.setText(getOrderStatus(data.orderStatus));
            }else {
                // Without the status label, the time is aligned to the right edge instead
                viewHolder.onLine_status.setVisibility(View.GONE);
                int dimension = (int)ResourceStringUtils.getDimensResources(context, R.dimen.common_measure_23dp);
                // The new params replace the time view's existing layout params, so any rules from
                // the XML layout are dropped in favour of right alignment with a right margin of
                // the common_measure_23dp dimension.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0,0,dimension ,0);
                viewHolder.onLine_orderTime.setLayoutParams(params);

            }

                // The label is chosen from orderStatus, the same code that drives the status text,
                // not from a separate type field.
                viewHolder.online_order_type.setText(getOrderType(data.orderStatus));
        }
    }



    /**
     * Maps status codes 2, 3, 4, 6, 7 and 8 to fixed labels, and any other code, such as 1 or 5,
     * yields an empty string.
     */
    public String getOrderStatus(int orderStatus) {
        String status = "";
        switch (orderStatus) {

            case 2:
                status = "待发货";
                break;
            case 3:
                status = "已收货";
                break;
            case 4:
                status = "已完成";
                break;
            case 6:
                status = "待备货";
                break;
            case 7:
                status = "待自提";
                break;
            case 8:
                status = "已自提";
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Picks one of three string resources by status code. Codes 3 and 7 share one, 4 and 8 share
     * another, and 2 along with every unlisted code falls back to online_order_time.
     */
    public String getOrderType(int type) {
        String str = "";
        switch (type) {
            case 2:
                str = ResourceStringUtils.getStringResources(context, R.string.online_order_time);
                break;
            case 3:
                str = ResourceStringUtils.getStringResources(context, R.string.online_order_delivergoods_time);
                break;
            case 7:
                str = ResourceStringUtils.getStringResources(context, R.string.online_order_delivergoods_time);
                break;
            case 4:
            case 8:
                str = ResourceStringUtils.getStringResources(context, R.string.online_order_receipt_time);
                break;
            default:
                str = ResourceStringUtils.getStringResources(context, R.string.online_order_time);
                break;
        }
        return str;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the XML layout params are applied and
        // RecyclerView adds the row itself.
        return new OnlineOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false));
    }

    public void setShowstatus(boolean isShow) {
        showStatus = isShow;
    }

    /**
     * Caches the eight text views of order_list_item once for each created row.
     */
    class OnlineOrderViewHolder extends HeaderViewHolder {
        public TextView onLine_orderNumber;
        public TextView onLine_orderPrice;
        public TextView onLine_buyerName;
        public TextView onLine_orderMobile;
        public TextView onLine_orderTime;
        public TextView onLine_status;
        public TextView online_order_type;
        public TextView tv_serpay_method;

        public OnlineOrderViewHolder(View itemView) {
            super(itemView);
            onLine_orderNumber = (TextView) itemView.findViewById(R.id.onLine_orderNumber);
            onLine_orderPrice = (TextView) itemView.findViewById(R.id.onLine_orderPrice);
            onLine_buyerName = (TextView) itemView.findViewById(R.id.onLine_buyerName);
            onLine_orderMobile = (TextView) itemView.findViewById(R.id.onLine_orderMobile);
            onLine_orderTime = (TextView) itemView.findViewById(R.id.onLine_orderTime);
            onLine_status = (TextView) itemView.findViewById(R.id.onLine_status);
            online_order_type = (TextView) itemView.findViewById(R.id.online_order_type);
            tv_serpay_method = (TextView) itemView.findViewById(R.id.tv_serpay_method);
        }
    }
}
