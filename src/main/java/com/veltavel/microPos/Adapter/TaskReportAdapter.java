/*
 * Lists task items, each row showing a logo, task name, end date, finish percentage, and a label
 * plus amount chosen by task type. The adapter keeps its own list, which setcompleteTaskList
 * empties and refills. getView reads rows from that list directly. Tapping a row opens
 * RptTaskDetailsActivity with the row's taskId as an extra.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.Activity.RptTaskDetailsActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.model.task.TaskListPage.TaskListData.TaskListItem;

import java.util.ArrayList;
import java.util.List;

public class TaskReportAdapter extends BaseAdapter {
    private final int NUM_OR_MONEY_COUNT = 0;
    private final int NUM_OR_MONEY_MONEY = 1;
    private final String TASK_TYPE_ONE = "1";
    private final String TASK_TYPE_TWO = "2";
    private final String TASK_TYPE_THREE = "3";
    private Context context;
    /**
     * This list is created once and only cleared and refilled later, so the field never becomes
     * null.
     */
    private List<TaskListItem> completeTasks = new ArrayList<>();

    private class TaskReportViewHolder {
        TextView endTimeText;
        TextView finishText;
        TextView goodsText;
        TextView latterTitleText;
        TextView letterText;
        ImageView logoImage;

        private TaskReportViewHolder() {
        }
    }

    public TaskReportAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        // An empty list gives zero rows, the same as its size would.
        if (this.completeTasks == null || this.completeTasks.size() <= 0) {
            return 0;
        }
        return this.completeTasks.size();
    }

    public Object getItem(int position) {
        // Returns null for every position. getView reads completeTasks itself, so it does not go
        // through this method.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TaskReportViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.report_task_adapter, null);
            holder = new TaskReportViewHolder();
            holder.logoImage = (ImageView) view.findViewById(R.id.im_report_task_picture);
            holder.goodsText = (TextView) view.findViewById(R.id.tv_report_task_goods);
            holder.endTimeText = (TextView) view.findViewById(R.id.tv_report_task_endTime);
            holder.letterText = (TextView) view.findViewById(R.id.tv_report_task_letter);
            holder.latterTitleText = (TextView) view.findViewById(R.id.tv_latter_title);
            holder.finishText = (TextView) view.findViewById(R.id.tv_report_task_finish);
            view.setTag(holder);
        } else {
            holder = (TaskReportViewHolder) convertView.getTag();
            view = convertView;
        }
        TaskListItem item = this.completeTasks.get(position);
        if (item != null) {
            ImageLoaderHelper.displayImage(item.logoUrl, holder.logoImage, R.mipmap.icon120);
            holder.goodsText.setText(item.taskName);
            // taskType is compared with the literals "1", "2" and "3". A type matching none of
            // them leaves latterTitleText and letterText as they were on the reused view.
            if (item.taskType.equals("1")) {
                holder.latterTitleText.setText(ResourceStringUtils.getStringResources(this.context, R.string.report_task_yiyue));
                // Type "1" fills letterText only when numOrMoney is 0. For any other value,
                // letterText keeps its earlier text.
                if (item.numOrMoney == 0) {
                    holder.letterText.setText(String.format(ResourceStringUtils.getStringResources(this.context, R.string.report_task_ci), new Object[]{item.finishNums}));
                }
            } else if (item.taskType.equals("2")) {
                holder.latterTitleText.setText(ResourceStringUtils.getStringResources(this.context, R.string.report_task_Sold));
                // Type "2" is the only type with two cases: 0 formats finishNums as is, and 1
                // treats it as a money amount.
                if (item.numOrMoney == 0) {
                    holder.letterText.setText(String.format(ResourceStringUtils.getStringResources(this.context, R.string.report_task_letter), new Object[]{item.finishNums}));
                } else if (item.numOrMoney == 1) {
                    // An unparsable finishNums is logged and the amount stays 0.0. For example,
                    // "12.5" gives 12.5, while "abc" gives 0.0.
                    float amount = 0.0f;
                    try {
                        amount = Float.parseFloat(item.finishNums);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    holder.letterText.setText(String.format(ResourceStringUtils.getStringResources(this.context, R.string.report_task_yuan), new Object[]{DeviceIntentUtils.formatMoneyStr(amount)}));
                }
            } else if (item.taskType.equals("3")) {
                // Type "3" uses report_task_zhao as its title and fills letterText only when
                // numOrMoney is 0.
                holder.latterTitleText.setText(ResourceStringUtils.getStringResources(this.context, R.string.report_task_zhao));
                if (item.numOrMoney == 0) {
                    holder.letterText.setText(String.format(ResourceStringUtils.getStringResources(this.context, R.string.report_task_ren), new Object[]{item.finishNums}));
                }
            }
            // Only the first ten characters of endTime are shown. An endTime shorter than ten
            // characters throws StringIndexOutOfBoundsException.
            holder.endTimeText.setText(String.format(ResourceStringUtils.getStringResources(this.context, R.string.report_task_endTime), new Object[]{item.endTime.substring(0, 10)}));
            // The percent sign is appended to the raw value, for example "60" becomes "60%".
            holder.finishText.setText(item.finishPer + "%");
            // A final copy lets the anonymous listener capture the item. The listener is set again
            // on every bind, so a recycled row opens the task it currently shows.
            final TaskListItem taskListItem = item;
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(TaskReportAdapter.this.context, RptTaskDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the task only through this "taskId" string.
                    bundle.putString("taskId", taskListItem.taskId);
                    intent.putExtras(bundle);
                    TaskReportAdapter.this.context.startActivity(intent);
                }
            });
        }
        return view;
    }

    public void setcompleteTaskList(List<TaskListItem> list) {
        // Clearing first and then copying means the adapter never shares the caller's list. A null
        // argument simply leaves the rows empty, and nothing here redraws the list.
        this.completeTasks.clear();
        if (list != null) {
            this.completeTasks.addAll(list);
        }
    }
}
