/*
 * Fills the goods rows inside one order, showing the image, name, specification, quantity and
 * price of each OrderSubItem. onBind also hides the divider on the last row, reading the current
 * list size from getListData. VipOrderAdapter creates one of these per order row holder and feeds
 * it that order's sub-items.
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
import com.veltavel.microPos.model2.OrderListResponse.OrderRecord.OrderSubItem;

public class VipOrderGoodsAdapter extends BaseRecyclerAdapter<OrderSubItem> {

    private Context context;

    public VipOrderGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int i, OrderSubItem orderSubItem) {
        if (viewHolder instanceof VipOrderGoodsViewHolder) {

            VipOrderGoodsViewHolder goodViewHolder = (VipOrderGoodsViewHolder) viewHolder;

            // 最后一项不显示分隔线
            if (getListData().size() == i + 1) {
                goodViewHolder.viewLine.setVisibility(View.GONE);
            } else {
                goodViewHolder.viewLine.setVisibility(View.VISIBLE);
            }

            // Loads the image from indexUrl into the icon view, passing the app icon resource to
            // displayImage as well.
            ImageLoaderHelper.displayImage(orderSubItem.indexUrl, goodViewHolder.ivGoodIcon, R.mipmap.app_icon);

            goodViewHolder.tvGoodTitle.setText(orderSubItem.goodsName);
            goodViewHolder.tvGoodFormat.setText(orderSubItem.specName);
            goodViewHolder.tvGoodNum.setText("数量：" + orderSubItem.quantity);
            goodViewHolder.tvGoodPrice.setText("价格：" + orderSubItem.price);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_order_order_itm, viewGroup, false);
        return new VipOrderGoodsViewHolder(view);
    }

    /**
     * Finds the divider and the five content views once per inflated row, so onBind only has to
     * set them.
     */
    class VipOrderGoodsViewHolder extends RecyclerView.ViewHolder {

        View viewLine;
        private ImageView ivGoodIcon;
        private TextView tvGoodTitle;
        private TextView tvGoodNum;
        private TextView tvGoodPrice;
        private TextView tvGoodFormat;

        public VipOrderGoodsViewHolder(View itemView) {
            super(itemView);

            viewLine = itemView.findViewById(R.id.view_vip_good_line);
            ivGoodIcon = (ImageView) itemView.findViewById(R.id.iv_vip_order_good_icon);
            tvGoodTitle = (TextView) itemView.findViewById(R.id.tv_vip_good_title);
            tvGoodNum = (TextView) itemView.findViewById(R.id.tv_vip_good_num);
            tvGoodPrice = (TextView) itemView.findViewById(R.id.tv_vip_good_price);
            tvGoodFormat = (TextView) itemView.findViewById(R.id.tv_vip_good_format);
        }

    }
}
