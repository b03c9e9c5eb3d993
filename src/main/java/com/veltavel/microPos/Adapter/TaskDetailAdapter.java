/*
 * Lists EmployeeRank entries as rows showing the employee's name, finish count and finish
 * percentage. Ranks 1 to 3 show a medal image and keep the layout's own text colors. Other ranks
 * show the position plus one and recolor both count texts. The rows come from a list set through
 * setListData; until that call the list is null and the adapter reports zero rows. A holder in
 * each row's tag carries the views and the default color lists captured at inflation. Medal rows
 * use those saved colors to undo any recoloring left on a recycled row.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.model.task.EmployeeRankPage.EmployeeRank;

import java.util.List;

public class TaskDetailAdapter extends BaseAdapter {
    private static final int TYPE_NONE = 0;
    private final int TYPE_GOLD = 1;
    private final int TYPE_SILVER = 2;
    private final int TYPE_COPPER = 3;
    private Context context;
    /**
     * Held by reference exactly as passed to setListData, with no copy made.
     */
    List<EmployeeRank> listData;

    class TaskDetailViewHolder {
        public ImageView iv_ranking_item;
        public TextView tv_name;
        public TextView tv_ranking_item_gold;
        public TextView tv_ranking_item_rank;
        public TextView tv_ranking_item_task;
        public ColorStateList goldDefaultColors;
        public ColorStateList taskDefaultColors;

        TaskDetailViewHolder() {
        }
    }

    public TaskDetailAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not asked for a position.
        return this.listData == null ? 0 : this.listData.size();
    }

    public Object getItem(int position) {
        return this.listData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getType(int rankingNum) {
        // Returns the ranking unchanged, for example 2 gives 2, so only the values 1 to 3 reach
        // the medal branches below.
        return rankingNum == 0 ? 0 : rankingNum;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TaskDetailViewHolder holder;
        if (convertView == null) {
            holder = new TaskDetailViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.task_detail_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_ranking_item_name);
            holder.tv_ranking_item_gold = (TextView) convertView.findViewById(R.id.tv_ranking_item_gold);
            holder.tv_ranking_item_task = (TextView) convertView.findViewById(R.id.tv_ranking_item_task);
            holder.iv_ranking_item = (ImageView) convertView.findViewById(R.id.iv_ranking_item);
            holder.tv_ranking_item_rank = (TextView) convertView.findViewById(R.id.tv_ranking_item_rank);
            // Captured once, when the row is first built and before any recoloring, so these are
            // the layout's own colors that medal rows restore later.
            holder.goldDefaultColors = holder.tv_ranking_item_gold.getTextColors();
            holder.taskDefaultColors = holder.tv_ranking_item_task.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (TaskDetailViewHolder) convertView.getTag();
        }
        EmployeeRank item = this.listData.get(position);
        int type = getType(item.ranking);
        // A row recycled from a numbered entry still carries the view visibility and text colors
        // of that entry, so both are reset here.
        if (type > 0) {
            holder.iv_ranking_item.setVisibility(View.VISIBLE);
            holder.tv_ranking_item_rank.setVisibility(View.GONE);
            holder.tv_ranking_item_gold.setTextColor(holder.goldDefaultColors);
            holder.tv_ranking_item_task.setTextColor(holder.taskDefaultColors);
        }
        if (type == 1) {
            holder.iv_ranking_item.setBackgroundResource(R.mipmap.task_ranking_gold);
        } else if (type == 2) {
            holder.iv_ranking_item.setBackgroundResource(R.mipmap.task_ranking_silver);
        } else if (type == 3) {
            holder.iv_ranking_item.setBackgroundResource(R.mipmap.task_ranking_copper);
        } else {
            holder.iv_ranking_item.setVisibility(View.GONE);
            holder.tv_ranking_item_rank.setVisibility(View.VISIBLE);
            // Position-based: for example, ranking 9 bound at position 5 shows "6".
            holder.tv_ranking_item_rank.setText("" + (position + 1));
            // Only numbered rows set this color; medal rows use the layout's original text
            // colors.
            int color = ResourceStringUtils.getColorResources(this.context, R.color.text_color_636363);
            holder.tv_ranking_item_gold.setTextColor(color);
            holder.tv_ranking_item_task.setTextColor(color);
        }
        holder.tv_name.setText(item.empName);
        // finishNums is shown as a String through the "" prefix.
        holder.tv_ranking_item_gold.setText("" + item.finishNums);
        // The percent sign is appended to the raw value, for example finishPer 75 becomes "75%".
        holder.tv_ranking_item_task.setText(item.finishPer + "%");
        return convertView;
    }

    public void setListData(List<EmployeeRank> lis) {
        // Only the reference is stored; nothing in this method redraws the rows.
        this.listData = lis;
    }
}
