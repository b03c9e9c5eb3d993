/*
 * Binds task orders into recycler rows showing order number, amount in yuan, a status label,
 * creation time and a horizontal strip of goods thumbnails. For each order, onBind clears the
 * holder's goods container and inflates one item_pager_speical_1 view per order item. Each of
 * these views loads its image through ImageLoaderHelper and is captioned with the quantity.
 * onCreate inflates indent_item into an IndentViewHolder that caches the row's views.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.task.TaskOrderListResponse;
import com.veltavel.microPos.task.TaskOrderListResponse.TaskOrderItem;

import java.util.List;

public class IndentAdapter extends BaseRecyclerAdapter<TaskOrderListResponse.TaskOrder> {
    private Context context;

    public IndentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder u, int i,
                       TaskOrderListResponse.TaskOrder taskOrder) {
        List<TaskOrderItem> orderItemList = taskOrder.items;
        if(u instanceof IndentViewHolder){
            IndentViewHolder holder = (IndentViewHolder) u;
            // One LayoutParams object is built per bind and reused for every goods view of this
            // order. It gives each view a wrap-content width, full height, left and right margins
            // from common_measure_20dp, a top margin from common_measure_17dp and no bottom
            // margin.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);// 创建一个LinearLayout.LayoutParams对象
            linearParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.common_measure_20dp),
                    context.getResources().getDimensionPixelSize(R.dimen.common_measure_17dp),
                    context.getResources().getDimensionPixelSize(R.dimen.common_measure_20dp), 0);
            // A recycled holder still holds the thumbnails of the order it showed before, so they
            // are removed before this order's are added. An order with no items leaves the strip
            // empty.
            holder.goog_scroll.removeAllViews();
            for(int m = 0; m < taskOrder.items.size(); m++){
                // Inflating with a null root drops the layout params from the XML, which is why
                // linearParams is passed to addView. For example, an order whose items have
                // quantities 2 and 5 yields two views captioned "X2" and "X5".
                RelativeLayout goodsView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_pager_speical_1, null, false);
                TextView tx = (TextView) goodsView.findViewById(R.id.name);
                tx.setText("X" + taskOrder.items.get(m).quantity);
                ImageView im = (ImageView) goodsView.findViewById(R.id.image);
                ImageLoaderHelper.disPlayImage(taskOrder.items.get(m).url, im);
                holder.goog_scroll.addView(goodsView, linearParams);
            }
            holder.order_num.setText(taskOrder.orderNo);
            // The amount is formatted by DeviceIntentUtils.formatMoneyStr and followed by a space
            // and the yuan character.
            holder.order_money.setText(DeviceIntentUtils.formatMoneyStr(taskOrder.orderAmount) + " 元");
            // Status codes 1 to 4, 6, 7 and 13 have labels. Any other code clears the text.
            switch (taskOrder.orderStatus) {
                case 1:
                    holder.state.setText("待支付");
                    break;

                case 2:
                    holder.state.setText("待发货");
                    break;

                case 3:
                    holder.state.setText("待收货");
                    break;

                case 4:
                    holder.state.setText("已签收");
                    break;

                case 6:
                    holder.state.setText("待自提");
                    break;

                case 7:
                    holder.state.setText("已自提");
                    break;

                case 13:
                    holder.state.setText("退货完成");
                    break;

                default:
                    holder.state.setText("");
                    break;
            }
            // createTime is passed through DateUtils.formatTimeStr and its result is shown as
            // returned.
            holder.time.setText(DateUtils.formatTimeStr(taskOrder.createTime));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.indent_item, viewGroup, false);
        return new IndentViewHolder(view);
    }

    class IndentViewHolder extends HeaderViewHolder {
        public TextView order_num,state,order_money,time;
        public LinearLayout goog_scroll;
        public IndentViewHolder(View view){
            super(view);
            goog_scroll = (LinearLayout) view.findViewById(R.id.scroll);
            order_num = (TextView) view.findViewById(R.id.tv_indentNum);
            state = (TextView) view.findViewById(R.id.tv_indentState);
            order_money = (TextView) view.findViewById(R.id.tv_indentMoney);
            time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
