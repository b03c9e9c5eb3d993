/*
 * Feeds a ListView with in-progress tasks, showing each task's logo, name, end date, completion
 * percentage and a progress line. The wording of that line depends on the task type and on whether
 * progress counts units or money. setUnderwayTaskList copies the caller's tasks into an internal
 * list that getCount and getView read. getView reuses row views through a holder stored as the
 * view's tag and makes each row open RptTaskDetailsActivity for its task.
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

/**
 * 进行中的任务
 */
public class ReportTaskAdapter extends BaseAdapter {

	private Context context;

	public ReportTaskAdapter(Context context) {
		this.context = context;
	}

	/**
	 * taskType codes are compared as strings. A type other than these three leaves the title and
	 * progress text empty.
	 */
	private final String typeCodeOne = "1";
	private final String typeCodeTwo = "2";
	private final String typeCodeThree = "3";

	/**
	 * A numOrMoney of 0 means progress is a count and 1 means it is an amount of money. Only type
	 * "2" handles the money case.
	 */
	private final int countMode = 0;
	private final int moneyMode = 1;

	private List<TaskListItem> underwayTasks = new ArrayList<TaskListItem>();

	private class ReportTaskViewHolder {

		ImageView picture;
		TextView goodsName;
		TextView endTime;
		TextView letter;
		TextView latterTitle;
		TextView finishRate;
	}

	@Override
	public int getCount() {
		return (underwayTasks != null && underwayTasks.size() > 0 ? underwayTasks.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ReportTaskViewHolder holder;
		// A row is inflated and its views are found only once; after that, the holder stored as
		// the view's tag is reused. Every field below must therefore be set again for each
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.report_task_adapter, null);
			holder = new ReportTaskViewHolder();

			holder.picture = (ImageView) convertView.findViewById(R.id.im_report_task_picture);
			holder.goodsName = (TextView) convertView.findViewById(R.id.tv_report_task_goods);
			holder.endTime = (TextView) convertView.findViewById(R.id.tv_report_task_endTime);
			holder.letter = (TextView) convertView.findViewById(R.id.tv_report_task_letter);
			holder.latterTitle = (TextView) convertView.findViewById(R.id.tv_latter_title);
			holder.finishRate = (TextView) convertView.findViewById(R.id.tv_report_task_finish);
			convertView.setTag(holder);
		} else {
			holder = (ReportTaskViewHolder) convertView.getTag();
		}
		final TaskListItem item = underwayTasks.get(position);
		if (item != null) {

			ImageLoaderHelper.displayImage(item.logoUrl, holder.picture, R.mipmap.icon120);
			holder.goodsName.setText(item.taskName);
			// The title and progress text are cleared first, because a recycled row would
			// otherwise keep them when no branch matches the type or numOrMoney. A null taskType
			// makes equals throw.
			holder.latterTitle.setText("");
			holder.letter.setText("");

			if (item.taskType.equals(typeCodeOne)) {

				holder.latterTitle.setText(ResourceStringUtils.getStringResources(context, R.string.report_task_yiyue));

				if (item.numOrMoney == countMode) {

					holder.letter.setText(String.format(ResourceStringUtils.getStringResources(context, R.string.report_task_ci), item.finishNums));
				}
			} else if (item.taskType.equals(typeCodeTwo)) {

				holder.latterTitle.setText(ResourceStringUtils.getStringResources(context, R.string.report_task_Sold));

				if (item.numOrMoney == countMode) {
					holder.letter.setText(String.format(ResourceStringUtils.getStringResources(context, R.string.report_task_letter), item.finishNums));
				} else if (item.numOrMoney == moneyMode) {
					// If finishNums does not parse, the stack trace is printed and money stays 0,
					// so the row shows a formatted zero. "12.5" parses to 12.5 and is passed to
					// formatMoneyStr.
					float money = 0;
					try {
						money = Float.parseFloat(item.finishNums);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					holder.letter.setText(String.format(ResourceStringUtils.getStringResources(context, R.string.report_task_yuan), DeviceIntentUtils.formatMoneyStr(money)));
				}
			} else if (item.taskType.equals(typeCodeThree)) {

				holder.latterTitle.setText(ResourceStringUtils.getStringResources(context, R.string.report_task_zhao));

				if (item.numOrMoney == countMode) {
					holder.letter.setText(String.format(ResourceStringUtils.getStringResources(context, R.string.report_task_ren), item.finishNums));
				}
			}
			// Only the first ten characters of endTime are shown; a null or shorter value throws.
			holder.endTime.setText(String.format(ResourceStringUtils.getStringResources(context, R.string.report_task_endTime), item.endTime.substring(0, 10)));
			holder.finishRate.setText(item.finishPer + "%");

			// The listener is replaced on each bind, so a recycled row opens the task it currently
			// shows. The task id travels in the extras under the key "taskId".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, RptTaskDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("taskId", item.taskId);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Replaces the contents of the internal list rather than keeping the caller's list, and a null
	 * argument just empties it. It does not call notifyDataSetChanged, so the caller must do so
	 * for the ListView to redraw.
	 */
	public void setUnderwayTaskList(List<TaskListItem> tasks) {

		underwayTasks.clear();
		if (tasks != null) {

			underwayTasks.addAll(tasks);
		}
	}
}
