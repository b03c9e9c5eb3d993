/*
 * Shows a ranking in the order the items arrive, using the bound position as the rank. The first
 * three rows get medal icons and the rest a printed number, each beside the member's name and gold
 * count. No click handling is attached.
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
import com.veltavel.microPos.team.GoldRankResponse.GoldRankItem;

public class TeamRankingAdapter extends BaseRecyclerAdapter<GoldRankItem> {

    private Context context;

    public TeamRankingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Numbers are turned into strings before setText, because TextView.setText with an int treats
     * it as a string resource id; a gold value of 120 is shown as "120".
     */
    @Override
    public void onBind(RecyclerView.ViewHolder mHolder, int position, GoldRankItem item) {
        if (mHolder instanceof RankingViewHolder) {
            // Both rank views are set in every branch because holders are reused. INVISIBLE rather
            // than GONE keeps the hidden view's space, so names line up whether a row shows an
            // icon or a number.
            switch (position) {
                case 0:
                    ((RankingViewHolder) mHolder).rankingIcon.setVisibility(View.VISIBLE);
                    ((RankingViewHolder) mHolder).rankingText.setVisibility(View.INVISIBLE);
                    ((RankingViewHolder) mHolder).rankingIcon.setImageResource(R.mipmap.task_ranking_gold);
                    break;
                case 1:
                    ((RankingViewHolder) mHolder).rankingIcon.setVisibility(View.VISIBLE);
                    ((RankingViewHolder) mHolder).rankingText.setVisibility(View.INVISIBLE);
                    ((RankingViewHolder) mHolder).rankingIcon.setImageResource(R.mipmap.task_ranking_silver);
                    break;
                case 2:
                    ((RankingViewHolder) mHolder).rankingIcon.setVisibility(View.VISIBLE);
                    ((RankingViewHolder) mHolder).rankingText.setVisibility(View.INVISIBLE);
                    ((RankingViewHolder) mHolder).rankingIcon.setImageResource(R.mipmap.task_ranking_copper);
                    break;
                // From the fourth row on the rank is shown as a number: position 3 reads "4".
                default:
                    ((RankingViewHolder) mHolder).rankingIcon.setVisibility(View.INVISIBLE);
                    ((RankingViewHolder) mHolder).rankingText.setVisibility(View.VISIBLE);
                    ((RankingViewHolder) mHolder).rankingText.setText((position + 1) + "");
                    break;

            }
            ((RankingViewHolder) mHolder).nameText.setText(item.userName);
            ((RankingViewHolder) mHolder).countText.setText(item.gold + "");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RankingViewHolder(LayoutInflater.from(context).inflate(R.layout.team_mine_item, parent, false));
    }

    /**
     * Holds the four views of a team_mine_item row, looked up once when the holder is created.
     */
    class RankingViewHolder extends RecyclerView.ViewHolder {
        ImageView rankingIcon;
        TextView rankingText;
        TextView nameText;
        TextView countText;

        public RankingViewHolder(View itemView) {
            super(itemView);
            rankingIcon = (ImageView) itemView.findViewById(R.id.img_ranking_storeRanking);
            rankingText = (TextView) itemView.findViewById(R.id.tv_ranking_storeRanking);
            nameText = (TextView) itemView.findViewById(R.id.tv_ranking_name);
            countText = (TextView) itemView.findViewById(R.id.tv_ranking_count);
        }
    }
}
