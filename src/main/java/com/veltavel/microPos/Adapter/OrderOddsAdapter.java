/*
 * Shows an order's goods as RecyclerView rows of image and quantity. Rows are built in onCreate
 * and filled in onBind, both hooks of BaseRecyclerAdapter.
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
import com.veltavel.microPos.team.OrderSummaryResponse;

public class OrderOddsAdapter extends BaseRecyclerAdapter<OrderSummaryResponse.OrderSummary.OrderGoods> {
    private Context context;

    public OrderOddsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, OrderSummaryResponse.OrderSummary.OrderGoods data) {
        // Holders of any other type are skipped.
        if (holder instanceof OrderOddsViewHolder) {
            final OrderOddsViewHolder viewHolder = (OrderOddsViewHolder) holder;
            // Loads data.url into the row image through the static helper, passing
            // R.mipmap.icon120 as the extra resource argument.
            ImageLoaderHelper.displayImage(data.url, viewHolder.imageView, R.mipmap.icon120);
            // The quantity is prefixed with x, so 3 shows as x3.
            viewHolder.quantityText.setText("x" + data.quantity);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, which leaves adding the row to
        // RecyclerView.
        return new OrderOddsViewHolder(LayoutInflater.from(context).inflate(R.layout.order_odds_item, parent, false));
    }

    /**
     * Holds the image and quantity views, found once for each created row.
     */
    class OrderOddsViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView quantityText;

        public OrderOddsViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_order_odds_img);
            quantityText = (TextView) itemView.findViewById(R.id.tv_order_odds_num);
        }
    }
}
