/*
 * Binds StoreOrderRank rows into a recycler list, each showing the store's short name and its
 * order count. Ranks 1 to 3 show a gold, silver or copper medal image. Other ranks hide the image
 * and instead show the row's position plus one. The same report_orderstatis_adapter layout is
 * inflated for every view type, and onBind ignores holders of any other class.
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
import com.veltavel.microPos.model.task.StoreOrderRankPage.StoreOrderRank;

public class RankingOrderAdapter extends BaseRecyclerAdapter<StoreOrderRank> {
    private static final int TYPE_NONE = 0;
    private final int TYPE_GOLD = 1;
    private final int TYPE_SILVER = 2;
    private final int TYPE_COPPER = 3;
    private Context context;

    class RankingOrderViewHolder extends HeaderViewHolder {
        TextView nameText;
        TextView orderCountText;
        ImageView rankIcon;
        TextView rankNumText;

        /**
         * View ids are resolved once here, so later binds only set values.
         */
        public RankingOrderViewHolder(View view) {
            super(view);
            this.rankIcon = (ImageView) view.findViewById(R.id.rankName_iamge_up);
            this.nameText = (TextView) view.findViewById(R.id.ranking_Name);
            this.orderCountText = (TextView) view.findViewById(R.id.ranking_order_count);
            this.rankNumText = (TextView) view.findViewById(R.id.ranking_num);
        }
    }

    public RankingOrderAdapter(Context context) {
        this.context = context;
    }

    public int getType(int rankingNum) {
        // Identity mapping: the zero case also returns 0, so every ranking comes back as given,
        // for example 3 gives 3.
        return rankingNum == 0 ? 0 : rankingNum;
    }

    public void onBind(RecyclerView.ViewHolder holder, int position, StoreOrderRank data) {
        if (holder instanceof RankingOrderViewHolder) {
            RankingOrderViewHolder rankingOrderViewHolder = (RankingOrderViewHolder) holder;
            int type = getType(data.ranking);
            // A positive rank restores the icon and hides the number, undoing whatever a recycled
            // holder last showed.
            if (type > 0) {
                rankingOrderViewHolder.rankIcon.setVisibility(View.VISIBLE);
                rankingOrderViewHolder.rankNumText.setVisibility(View.GONE);
            }
            if (type == 1) {
                rankingOrderViewHolder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_gold);
            } else if (type == 2) {
                rankingOrderViewHolder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_silver);
            } else if (type == 3) {
                rankingOrderViewHolder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_copper);
            } else {
                rankingOrderViewHolder.rankIcon.setVisibility(View.GONE);
                rankingOrderViewHolder.rankNumText.setVisibility(View.VISIBLE);
                rankingOrderViewHolder.rankNumText.setText("" + (position + 1));
            }
            rankingOrderViewHolder.nameText.setText(data.shortName);
            // The "" prefix makes the order count a String before it reaches setText.
            rankingOrderViewHolder.orderCountText.setText("" + data.orderNums);
        }
    }

    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RankingOrderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.report_orderstatis_adapter, parent, false));
    }
}
