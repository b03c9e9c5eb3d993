/*
 * Binds StoreRank rows into a recycler list, each showing the store's short name and customer
 * count. Ranks 1, 2 and 3 show a gold, silver or copper medal icon. Any other rank hides the icon
 * and shows a number taken from the list position, not from the ranking field. onCreate inflates
 * the shared report_orderstatis_adapter layout for every view type, and onBind fills only holders
 * of this adapter's own holder class.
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
import com.veltavel.microPos.model.task.StoreRankPage.StoreRank;

public class RankingCountAdapter extends BaseRecyclerAdapter<StoreRank> {
    private static final int TYPE_NONE = 0;
    private final int TYPE_GOLD = 1;
    private final int TYPE_SILVER = 2;
    private final int TYPE_COPPER = 3;
    private Context context;

    class RankingCountViewHolder extends HeaderViewHolder {
        TextView customerNumsText;
        TextView nameText;
        ImageView rankIcon;
        TextView rankNumText;

        /**
         * The four views are found once per holder, so binding a recycled row costs no lookups.
         */
        public RankingCountViewHolder(View view) {
            super(view);
            this.rankIcon = (ImageView) view.findViewById(R.id.rankName_iamge_up);
            this.nameText = (TextView) view.findViewById(R.id.ranking_Name);
            this.customerNumsText = (TextView) view.findViewById(R.id.ranking_order_count);
            this.rankNumText = (TextView) view.findViewById(R.id.ranking_num);
        }
    }

    public RankingCountAdapter(Context context) {
        this.context = context;
    }

    public int getType(int rankingNum) {
        // Returns the ranking unchanged for every input: 2 gives 2, 0 gives 0 and -1 gives -1.
        return rankingNum == 0 ? 0 : rankingNum;
    }

    public void onBind(RecyclerView.ViewHolder holder, int position, StoreRank data) {
        if (holder instanceof RankingCountViewHolder) {
            RankingCountViewHolder rankingCountViewHolder = (RankingCountViewHolder) holder;
            int type = getType(data.ranking);
            // Every rank above zero resets both views first, because a recycled holder may still
            // be in the numbered state from an earlier row.
            if (type > 0) {
                rankingCountViewHolder.rankIcon.setVisibility(View.VISIBLE);
                rankingCountViewHolder.rankNumText.setVisibility(View.GONE);
            }
            if (type == 1) {
                rankingCountViewHolder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_gold);
            } else if (type == 2) {
                rankingCountViewHolder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_silver);
            } else if (type == 3) {
                rankingCountViewHolder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_copper);
            } else {
                rankingCountViewHolder.rankIcon.setVisibility(View.GONE);
                rankingCountViewHolder.rankNumText.setVisibility(View.VISIBLE);
                rankingCountViewHolder.rankNumText.setText("" + (position + 1));
            }
            rankingCountViewHolder.nameText.setText(data.shortName);
            // Concatenating with "" hands setText a String built from the count.
            rankingCountViewHolder.customerNumsText.setText("" + data.customerNums);
        }
    }

    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RankingCountViewHolder(LayoutInflater.from(this.context).inflate(R.layout.report_orderstatis_adapter, parent, false));
    }
}
