/*
 * Feeds a ListView ranking screen with one header row followed by one row per TaskRankItem.
 * Position 0 is always the header, and item rows read rankingList at the position minus one.
 * getViewTypeCount and getItemViewType keep the two layouts from being recycled into each other.
 * Ranks 1 to 3 are shown as medal images and other ranks as numbers. setInteger is read on every
 * bind, while the title is read only when a header view is inflated.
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
import com.veltavel.microPos.task.TaskRankResponse.TaskRankItem;

import java.util.ArrayList;

/**
 * 任务中心 - 排名界面(已完成或未完成)
 */
public class TaskDetailAdapter2 extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType; ListView requires them to stay within 0 to
     * getViewTypeCount() minus 1.
     */
    final private int typeHead = 0;
    final private int typeItem = 1;
    private ArrayList<TaskRankItem> rankingList;
    private String titleName;
    private Context context;
    /**
     * When true, finishNums is cast to int before display, so 12.7 shows as 12 instead of 12.7.
     */
    private boolean integerMode = false; // 是否是那种金币是一个整数形式 ：把这种形式展现为 整数

    /**
     * Starts with an empty list, so only the header row appears until addList is called.
     */
    public TaskDetailAdapter2(Context context) {
        super();
        init(context, new ArrayList<TaskRankItem>());
    }

    public TaskDetailAdapter2(Context context, ArrayList<TaskRankItem> rankingList) {
        super();
        init(context, rankingList);
    }

    /**
     * Replaces the current list with the given one rather than appending to it, then refreshes the
     * view.
     */
    public void addList(ArrayList<TaskRankItem> rankingList) {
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

    /**
     * Only position 0 is the header.
     */
    @Override
    public int getItemViewType(int pos) {
        return pos == 0 ? typeHead : typeItem;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        int type = getItemViewType(pos);
        TaskDetailViewHolder holder = null;
        // Header views never get a tag, which is why holder stays null for them and is fetched
        // only for item rows.
        if (convertView == null) {
            if (type == typeHead) {
                // The title is set only when the header is first inflated, and a reused header
                // keeps its text, so setTitleName must be called before the list is first shown.
                convertView = LayoutInflater.from(context).inflate(R.layout.task_details_item_head, null);
                ((TextView) convertView.findViewById(R.id.tv_task_state)).setText(titleName);
            } else {
                holder = new TaskDetailViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.task_detail_item, null);
                holder.iv_ranking_item = (ImageView) convertView.findViewById(R.id.iv_ranking_item);
                holder.tv_ranking_item_rank = (TextView) convertView.findViewById(R.id.tv_ranking_item_rank);
                holder.tv_ranking_item_name = (TextView) convertView.findViewById(R.id.tv_ranking_item_name);
                holder.tv_ranking_item_gold = (TextView) convertView.findViewById(R.id.tv_ranking_item_gold);
                holder.tv_ranking_item_task = (TextView) convertView.findViewById(R.id.tv_ranking_item_task);
                convertView.setTag(holder);
            }
        } else {
            if (type == typeItem) {
                holder = (TaskDetailViewHolder) convertView.getTag();
            }
        }
        if (type == typeItem) {
            // Shifted by one because the header takes position 0: position 1 shows
            // rankingList.get(0).
            TaskRankItem item = rankingList.get(pos - 1);
            // sort is the rank. Ranks 1, 2 and 3 get the gold, silver and copper images; any other
            // value shows the number, so a rank of 4 displays "4".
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
            holder.tv_ranking_item_name.setText(item.userName);
            if (integerMode) {
                holder.tv_ranking_item_gold.setText(((int) item.finishNums) + "");
            } else {
                holder.tv_ranking_item_gold.setText(item.finishNums + "");
            }
            // finishPer is shown as given, with a percent sign appended.
            holder.tv_ranking_item_task.setText(item.finishPer + "%");
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Shared by both constructors; the list is stored by reference.
     */
    public void init(Context context, ArrayList<TaskRankItem> rankingList) {
        this.context = context;
        this.rankingList = rankingList;
    }

    class TaskDetailViewHolder {
        public TextView tv_ranking_item_rank,
                tv_ranking_item_name,
                tv_ranking_item_gold,
                tv_ranking_item_task;
        public ImageView iv_ranking_item;
    }

    /**
     * INVISIBLE rather than GONE keeps space for both views, so the row does not shift between
     * medal ranks and number ranks.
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

    /**
     * Does not trigger a refresh, so it affects only rows bound afterwards.
     */
    public void setInteger(boolean mode) {
        this.integerMode = mode;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
