/*
 * Feeds a ListView with an employee ranking: a static header row at position 0, then one row per
 * EmployeeRank with a rank, a name and total gold. Item rows read rankingList at the position
 * minus one. Two view types keep the header and item layouts apart during recycling. Ranks 1 to 3
 * are drawn as medal images and all others as numbers, and setDisplayImg switches between the two.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.task.EmployeeRankResponse.EmployeeRank;

import java.util.ArrayList;

/**
 * 任务排名
 */
public class TaskRankingAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType; ListView requires them to stay within 0 to
     * getViewTypeCount() minus 1.
     */
    final private int typeHead = 0;
    final private int typeItem = 1;
    private ArrayList<EmployeeRank> rankingList;
    private Context context;

    /**
     * Starts with an empty list, so only the header row shows until addList is called.
     */
    public TaskRankingAdapter(Context context) {
        super();
        init(context, new ArrayList<EmployeeRank>());
    }

    public TaskRankingAdapter(Context context, ArrayList<EmployeeRank> rankingList) {
        super();
        init(context, rankingList);
    }

    /**
     * Swaps in the given list in place of the current one, then refreshes the whole view.
     */
    public void addList(ArrayList<EmployeeRank> rankingList) {
        this.rankingList = rankingList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra one is the header row, so an empty list still yields one row; rankingList must
        // be non-null.
        return rankingList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int pos) {
        return pos == 0 ? typeHead : typeItem;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        int type = getItemViewType(pos);
        TaskRankingViewHolder holder = null;
        if (convertView == null) {
            // A holder is created for both types, but only item views are tagged with it. A
            // recycled header leaves holder null, which the code allows because only item rows
            // read the holder.
            holder = new TaskRankingViewHolder();
            if (type == typeHead) {
                // The header layout gets no data bound to it, neither now nor on reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.task_ranking_item_head, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.task_ranking_item, null);
                holder.iv_ranking_item = (ImageView) convertView.findViewById(R.id.iv_ranking_item);
                holder.tv_ranking_item_rank = (TextView) convertView.findViewById(R.id.tv_ranking_item_rank);
                holder.tv_ranking_item_name = (TextView) convertView.findViewById(R.id.tv_ranking_item_name);
                holder.tv_ranking_item_gold = (TextView) convertView.findViewById(R.id.tv_ranking_item_gold);
                convertView.setTag(holder);
            }

        } else {
            if (type == typeItem) {
                holder = (TaskRankingViewHolder) convertView.getTag();
            }
        }
        if (type == typeItem) {
            // Shifted by one because the header takes position 0: position 1 shows
            // rankingList.get(0).
            EmployeeRank item = rankingList.get(pos - 1);
            // Ranks 1, 2 and 3 get the gold, silver and copper images; any other sort value is
            // printed, so 5 shows "5".
            switch (item.sort) {
                case 1:
                    holder.iv_ranking_item.setImageResource(R.mipmap.task_ranking_gold);
                    setDisplayImg(true, holder.iv_ranking_item, holder.tv_ranking_item_rank);
                    break;
                case 2:
                    holder.iv_ranking_item.setImageResource(R.mipmap.task_ranking_silver);
                    setDisplayImg(true, holder.iv_ranking_item, holder.tv_ranking_item_rank);
                    break;
                case 3:
                    holder.iv_ranking_item.setImageResource(R.mipmap.task_ranking_copper);
                    setDisplayImg(true, holder.iv_ranking_item, holder.tv_ranking_item_rank);
                    break;
                default:
                    setDisplayImg(false, holder.iv_ranking_item, holder.tv_ranking_item_rank);
                    holder.tv_ranking_item_rank.setText("" + item.sort);
                    break;
            }
            holder.tv_ranking_item_name.setText(item.empName);
            // totalGold is shown as stored, without formatting.
            holder.tv_ranking_item_gold.setText(item.totalGold);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Shared by both constructors; the list is kept by reference, not copied.
     */
    public void init(Context context, ArrayList<EmployeeRank> rankingList) {
        this.context = context;
        this.rankingList = rankingList;
    }

    class TaskRankingViewHolder {
        public TextView tv_ranking_item_rank, tv_ranking_item_name, tv_ranking_item_gold;
        public ImageView iv_ranking_item;
    }

    /**
     * INVISIBLE rather than GONE keeps the space of both views, so the name and gold columns stay
     * aligned between medal ranks and number ranks.
     */
    public void setDisplayImg(boolean is, ImageView iv, TextView tv) {
        if (is) {
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.INVISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.VISIBLE);
        }
    }

}
