/*
 * Binds task-center items to RecyclerView rows. Each row shows the task name, a category label, a
 * progress sentence, the end date, and an animated ring drawable for completion. onBind parses the
 * target and finished amounts from strings, computes the remaining amount, and passes both to
 * getType, which picks a string resource per task type; if parsing fails, the raw strings are used
 * instead. The completion percentage is clamped to the range 0 to 1 before it becomes ring
 * degrees. A new drawable and a new AnimatorSet are built on every bind.
 */
package com.veltavel.microPos.Adapter;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.Animation.ReportAnimationHelper;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DensityUtils;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Widget.RingProgressDrawable;
import com.veltavel.microPos.entity.task.TaskHomeResult.TaskItem;

/**
 * 任务中心
 */
public class TaskHomeAdapter extends BaseRecyclerAdapter<TaskItem> {

    private Context context;
    private Resources resources;
    /**
     * Task type codes matched against TaskItem.taskType in onBind, getItemTitle and getType.
     */
    private final int typeMarketing = 1;
    private final int typePromotion = 2;
    private final int typeRecruit = 3;
    private final int typeNone = 0;
    private final int typeDefault = typeMarketing;

    public TaskHomeAdapter(Context context) {
        this.context = context;
        // Resources is cached once for the colour lookups made in onBind.
        resources = this.context.getResources();
    }

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int ItemViewType) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.task_home_item, parent,false);
		return new TaskHomeViewHolder(convertView);
	}
	
	@Override
	public void onBind(RecyclerView.ViewHolder holder, int RealPosition, TaskItem msg) {
		if (holder instanceof TaskHomeViewHolder) {
			TaskHomeViewHolder taskHolder = (TaskHomeViewHolder) holder;
			taskHolder.tv_name.setText(msg.taskName);
			taskHolder.tv_task_item_promotion.setText(getItemTitle(msg.taskType));
			float percent = 1.0f;
			try {
				// Both amounts arrive as strings. A non-numeric value throws
				// NumberFormatException, and the catch below then shows the raw strings.
				float target = Float.valueOf(msg.targetSums);
				float have = Float.valueOf(msg.finishNums);
				float leave = target - have;
				// The remaining amount never goes below zero: a target of 10 with 12 finished
				// gives 0 instead of -2.
				leave = leave < 0 ? 0 : leave;
				// Only promotion tasks counted in money (numOrMoney 1) format both amounts with
				// formatMoneyStr. All other tasks show the finished value as received and the
				// remainder truncated to an int, so 10 minus 3.5 = 6.5 shows as 6.
				if (msg.taskType == typePromotion && msg.numOrMoney == 1) {
					taskHolder.tv_task_item_sell.setText(getType(msg.taskType, msg.numOrMoney, DeviceIntentUtils.formatMoneyStr(have),
							"" + DeviceIntentUtils.formatMoneyStr(leave)));
				} else {
					taskHolder.tv_task_item_sell.setText(getType(msg.taskType, msg.numOrMoney, msg.finishNums, "" + (int) leave));
				}
			} catch (Exception e) {
				taskHolder.tv_task_item_sell.setText(getType(msg.taskType, msg.numOrMoney, msg.finishNums, msg.targetSums));
			}
			try {
				if (msg.endTime != null) {
					// Keeps the first 10 characters of endTime. A shorter string throws
					// StringIndexOutOfBoundsException, and the catch then shows the whole value.
					String time = msg.endTime.substring(0, 10);
					taskHolder.tv_task_item_time.setText(getFormatData(context, R.string.task_item_time, time));
				}
			} catch (Exception e) {
				taskHolder.tv_task_item_time.setText(getFormatData(context, R.string.task_item_time, msg.endTime));
			}
			try {
				// Converts finishPer to a fraction and clamps it to the range 0 to 1: 150 becomes
				// 1 and -5 becomes 0.
				percent = msg.finishPer / 100f;
				if (percent > 1f) {
					percent = 1;
				} else if (percent < 0f) {
					percent = 0f;
				}
			} catch (NumberFormatException e) {
				percent = 0;
			}
			// The ring progress is passed as negative degrees, so 25 percent gives -90. The centre
			// shows taskGold with a fixed suffix and the raw finishPer with a percent sign.
			RingProgressDrawable drawable = new RingProgressDrawable.Builder().setContext(context).setRingWidth(DensityUtils.getDip2x(context))
					.setOutlineColor(resources.getColor(R.color.radian))
					.setRingColor(resources.getColor(android.R.color.holo_green_light))
					.setCenterColor(resources.getColor(android.R.color.holo_blue_dark)).setProgress(-(int) (360 * percent))
					.setMoneyStr(msg.taskGold + "金币").setContentStr(msg.finishPer + "%").create();
			taskHolder.iv_schedule.setImageDrawable(drawable);
			// The animation starts on every bind, including when a recycled row is rebound during
			// scrolling.
			AnimatorSet set = ReportAnimationHelper.prepareStyle2Animation(context, drawable);
			set.start();
		}
	}

	class TaskHomeViewHolder extends BaseRecyclerAdapter<TaskItem>.HeaderViewHolder {
		public TextView tv_name, tv_task_item_sell, tv_task_item_time, tv_task_item_promotion;
		public ImageView iv_schedule;

		public TaskHomeViewHolder(View convertView) {
	        super(convertView);
	        tv_name = (TextView) convertView.findViewById(R.id.tv_task_item_name);
	        iv_schedule = (ImageView) convertView.findViewById(R.id.iv_task_item_schedule);
	        tv_task_item_sell = (TextView) convertView.findViewById(R.id.tv_task_item_sell);
	        tv_task_item_time = (TextView) convertView.findViewById(R.id.tv_task_item_time);
	        tv_task_item_promotion = (TextView) convertView.findViewById(R.id.tv_task_item_promotion);
        }
		
	}

	/**
	 * Unknown types fall back to the same label as typePromotion.
	 */
	public String getItemTitle(int type) {
		String result = "";
		switch (type) {
		case typeMarketing:
			result = "营销";
			break;
		case typePromotion:
			result = "促销";
			break;
		case typeRecruit:
			result = "招募";
			break;
		default:
			result = "促销";
			break;
		}
		return result;
	}

	/**
	 * Picks the progress-sentence string resource by task type and passes actual and target to
	 * getFormatData. Promotion tasks use task_item_sell when numOrMoney is 0 and
	 * task_item_sell_money otherwise. An unknown type returns an empty string.
	 */
	public String getType(int type, int numOrMoney, String actual, String target) {
		String result = "";
		switch (type) {
		case typeMarketing:
			result = getFormatData(context, R.string.task_item_yue, actual, target);
			break;
		case typePromotion:
			result = (numOrMoney == 0) ? getFormatData(context, R.string.task_item_sell, actual, target) : getFormatData(context,
					R.string.task_item_sell_money, actual, target);
			break;
		case typeRecruit:
			result = getFormatData(context, R.string.task_item_zhao, actual, target);
			break;
		}
		return result;
	}

}
