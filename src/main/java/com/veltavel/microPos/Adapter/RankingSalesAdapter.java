/*
 * Binds StoreSalesRank rows into a recycler list, showing each store's short name and its sales
 * amount formatted by DeviceIntentUtils.formatMoneyStr. Ranks 1 to 3 display a gold, silver or
 * copper medal icon. Every other rank hides the icon and prints the list position plus one.
 * onCreate inflates the report_orderstatis_adapter layout for any view type, and onBind skips
 * holders that are not RankingSalesViewHolder.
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
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.model.task.StoreSalesRankPage.StoreSalesRank;

public class RankingSalesAdapter extends BaseRecyclerAdapter<StoreSalesRank> {
    private static final int TYPE_NONE = 0;
    private final int TYPE_GOLD = 1;
    private final int TYPE_SILVER = 2;
    private final int TYPE_COPPER = 3;
    private Context context;

    class RankingSalesViewHolder extends HeaderViewHolder {
        TextView nameText;
        TextView rankNumText;
        ImageView rankSlaesIcon;
        TextView salesText;

        /**
         * The ranking_order_count view is reused here to hold the sales amount rather than an
         * order count.
         */
        public RankingSalesViewHolder(View view) {
            super(view);
            this.rankSlaesIcon = (ImageView) view.findViewById(R.id.rankName_iamge_up);
            this.nameText = (TextView) view.findViewById(R.id.ranking_Name);
            this.salesText = (TextView) view.findViewById(R.id.ranking_order_count);
            this.rankNumText = (TextView) view.findViewById(R.id.ranking_num);
        }
    }

    public RankingSalesAdapter(Context context) {
        this.context = context;
    }

    public int getType(int rankingNum) {
        // Returns its argument unchanged in every case, for example 1 gives 1 and 0 gives 0.
        return rankingNum == 0 ? 0 : rankingNum;
    }

    public void onBind(RecyclerView.ViewHolder holder, int position, StoreSalesRank data) {
        if (holder instanceof RankingSalesViewHolder) {
            RankingSalesViewHolder rankingSalesViewHolder = (RankingSalesViewHolder) holder;
            int type = getType(data.ranking);
            // Recycled holders may still show the number view, so any positive rank switches back
            // to the icon before a medal is chosen.
            if (type > 0) {
                rankingSalesViewHolder.rankSlaesIcon.setVisibility(View.VISIBLE);
                rankingSalesViewHolder.rankNumText.setVisibility(View.GONE);
            }
            if (type == 1) {
                rankingSalesViewHolder.rankSlaesIcon.setBackgroundResource(R.mipmap.task_ranking_gold);
            } else if (type == 2) {
                rankingSalesViewHolder.rankSlaesIcon.setBackgroundResource(R.mipmap.task_ranking_silver);
            } else if (type == 3) {
                rankingSalesViewHolder.rankSlaesIcon.setBackgroundResource(R.mipmap.task_ranking_copper);
            } else {
                rankingSalesViewHolder.rankSlaesIcon.setVisibility(View.GONE);
                rankingSalesViewHolder.rankNumText.setVisibility(View.VISIBLE);
                rankingSalesViewHolder.rankNumText.setText("" + (position + 1));
            }
            rankingSalesViewHolder.nameText.setText(data.shortName);
            // The amount goes through formatMoneyStr, and the "" prefix keeps the argument to
            // setText a String.
            rankingSalesViewHolder.salesText.setText("" + DeviceIntentUtils.formatMoneyStr(data.salesAmount));
        }
    }

    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RankingSalesViewHolder(LayoutInflater.from(this.context).inflate(R.layout.report_orderstatis_adapter, parent, false));
    }
}
