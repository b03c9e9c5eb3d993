/*
 * Shows a store ranking list. onBind gives ranks 1 to 3 a medal image and every other rank its
 * number as text, then fills in the store name, the order count and the order money passed through
 * DeviceIntentUtils. clearData empties the adapter's list in place and redraws every row.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.model2.StoreRankResponse.StoreRank;

/**
 * 排行榜适配器
 */
public class StoreRankingAdapter extends BaseRecyclerAdapter<StoreRank> {

    private Context context;

    public StoreRankingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, StoreRank rankItem) {
        // The cast has no type check, so every holder passed in must come from this adapter's
        // onCreate.
        RankingHolder rHolder = (RankingHolder) holder;

        // Ranks 1, 2 and 3 pick the gold, silver and copper images; for example, rank 2 shows the
        // silver image and rank 4 shows the text "4".
        switch (rankItem.ranking) {
            case 1:
                rHolder.rankImage.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden view's space in the layout. Both
                // views are set in every case because rows are recycled.
                rHolder.rankText.setVisibility(View.INVISIBLE);
                rHolder.rankImage.setImageResource(R.mipmap.task_ranking_gold);
                break;
            case 2:
                rHolder.rankImage.setVisibility(View.VISIBLE);
                rHolder.rankText.setVisibility(View.INVISIBLE);
                rHolder.rankImage.setImageResource(R.mipmap.task_ranking_silver);
                break;
            case 3:
                rHolder.rankImage.setVisibility(View.VISIBLE);
                rHolder.rankText.setVisibility(View.INVISIBLE);
                rHolder.rankImage.setImageResource(R.mipmap.task_ranking_copper);
                break;
            default:
                rHolder.rankImage.setVisibility(View.INVISIBLE);
                rHolder.rankText.setVisibility(View.VISIBLE);
                rHolder.rankText.setText(rankItem.ranking + "");
                break;
        }

        rHolder.nameText.setText(rankItem.storeName);

        // Appending "" turns the count into a string, because setText with an int would be read as
        // a string resource id.
        rHolder.countText.setText(rankItem.orderNum+"");

        // The raw order money is handed to DeviceIntentUtils.formatMoneyStr, and its result is
        // shown as is.
        rHolder.moneyText.setText(DeviceIntentUtils.formatMoneyStr(rankItem.orderMoney));
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the RecyclerView attaches the row
        // itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.store_ranking_adapter, parent, false);
        return new RankingHolder(itemView);
    }

    class RankingHolder extends HeaderViewHolder {
        // 排名前三的图标
        ImageView rankImage;

        // 排名
        TextView rankText;

        // 门店名称
        TextView nameText;

        // 成交单数
        TextView countText;

        // 成交金额
        TextView moneyText;


        public RankingHolder(View itemView) {
            super(itemView);
            rankImage = (ImageView) itemView.findViewById(R.id.img_ranking_storeRanking);
            rankText = (TextView) itemView.findViewById(R.id.tv_ranking_storeRanking);
            nameText = (TextView) itemView.findViewById(R.id.tv_ranking_name);
            countText = (TextView) itemView.findViewById(R.id.tv_ranking_count);
            moneyText = (TextView) itemView.findViewById(R.id.tv_ranking_item_money);
        }
    }

    /**
     * Clears the list returned by getListData in place, then notifyDataSetChanged redraws all rows
     * from the now empty list.
     */
    public void clearData() {
        getListData().clear();
        notifyDataSetChanged();
    }
}
