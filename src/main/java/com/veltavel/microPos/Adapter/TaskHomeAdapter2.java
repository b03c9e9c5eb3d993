/*
 * Shows task progress rows in a RecyclerView: each row gets the task name, a type title, a
 * progress sentence, an end date and a ring image drawn by RingProgressDrawable. onBind parses the
 * target and finished amounts, works out how much is still needed and passes both values to
 * getType. getType picks a string resource by task type and fills it through getFormatData. The
 * completion percentage sets the ring's sweep and its label, and a new drawable and animation are
 * built on every bind. The constructor caches the context and its Resources, which onCreate and
 * onBind both use.
 */
package com.veltavel.microPos.Adapter;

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
import com.veltavel.microPos.task.TaskListResponse;

public class TaskHomeAdapter2 extends BaseRecyclerAdapter<TaskListResponse.TaskItem> {

    /**
     * These fields are final with constant initializers, which makes them compile-time constants
     * that can serve as case labels in the switches below.
     */
    private final int typeMarketing=1; //营销
    private final int typePromotion=2;//促销
    private final int typeRecruit=3; //招募
    private final int typeNone=0;
    private final int typeDefault=1;
    private Resources resources;
    private Context context;

    public TaskHomeAdapter2(Context context) {
        this.context=context;
        resources=this.context.getResources();
    }

    /**
     * Codes 1 to 3 map to their own titles; any other code, 0 included, gets the same title as
     * code 2.
     */
    public String getItemTitle(int title_type){
        String tittle="";
        switch (title_type){
            case typeMarketing:
                tittle="营销";
                break;
            case typePromotion:
                tittle="促销";
                break;

            case typeRecruit:
                tittle="招募";
                break;

            default:
                tittle="促销";
                break;
        }
        return tittle;
    }


    /**
     * For promotion tasks, numOrMoney 0 picks the count template and any other value picks the
     * money template. Marketing and recruiting each have one template, and an unknown type returns
     * an empty string. The two strings fill the template in order: current value first, then
     * remaining value.
     */
    public String getType(int type_taskType, int numOrMoney, String type_currentMoney, String type_needTVOrGoldFruitLevel) {
        String sellType="";
        switch (type_taskType) {
            case typePromotion://促销
                if (numOrMoney == 0) {

                    sellType=getFormatData(context,R.string.task_item_sell,type_currentMoney,type_needTVOrGoldFruitLevel);

                } else {

                    sellType=getFormatData(context,R.string.task_item_sell_money,type_currentMoney,type_needTVOrGoldFruitLevel);

                }
                break;
            case typeMarketing://营销
                sellType = getFormatData(context,R.string.task_item_yue,type_currentMoney,type_needTVOrGoldFruitLevel);
                break;
            case typeRecruit://招募
                sellType = getFormatData(context,R.string.task_item_zhao,type_currentMoney,type_needTVOrGoldFruitLevel);
                break;
        }
        return sellType;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(this.context).inflate(R.layout.task_home_item, viewGroup, false);
        return new TaskHomeViewHolder(mView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int i, TaskListResponse.TaskItem taskItem) {
        if(viewHolder instanceof TaskHomeViewHolder){
            TaskHomeViewHolder taskHomeViewHolder = (TaskHomeViewHolder)viewHolder;
            taskHomeViewHolder.tv_name.setText(taskItem.taskName);
            taskHomeViewHolder.tv_task_item_promotion.setText(getItemTitle(taskItem.taskType));//设置标题

            //针对判断公式 (做一次异常捕获)
            try {
                //需要量
                float need=0;
                // targetSums and finishNums are strings, so a null or non-numeric value throws
                // here and the catch below shows the raw strings instead.
                need=Float.valueOf(taskItem.targetSums);
                //完成量
                float current=Float.valueOf(taskItem.finishNums);
                float needCurrent=need-current;//相差量
                // Going past the target clamps the remainder to 0. A target of 100 with 120
                // finished shows 0 rather than -20.
                if (needCurrent<0){
                    needCurrent=0;
                }


                //针对促销里的金额
                if (taskItem.taskType == typePromotion&&taskItem.numOrMoney==1){
                    taskHomeViewHolder.tv_task_item_sell.setText(getType(taskItem.taskType, taskItem.numOrMoney, DeviceIntentUtils.formatMoneyStr(current), ""+DeviceIntentUtils.formatMoneyStr(needCurrent)));
                }else {
                    taskHomeViewHolder.tv_task_item_sell.setText(getType(taskItem.taskType, taskItem.numOrMoney, taskItem.finishNums, (int)needCurrent + ""));
                }
            }catch(Exception e){
                taskHomeViewHolder.tv_task_item_sell.setText(getType(taskItem.taskType, taskItem.numOrMoney, taskItem.finishNums,taskItem.targetSums));
            }

            try {
                String endTime=taskItem.endTime;
                if (endTime!=null){
                    // A string shorter than ten characters throws StringIndexOutOfBoundsException,
                    // and the catch then shows the whole value. When endTime is null the time view
                    // is not set at all.
                    endTime=  endTime.substring(0,10);//截取日期部分
                    taskHomeViewHolder.tv_task_item_time.setText(getFormatData(context, R.string.task_item_time, endTime));
                }
            }catch(Exception e){
                taskHomeViewHolder.tv_task_item_time.setText(getFormatData(context, R.string.task_item_time, taskItem.endTime));
            }


            float percent=0;
            try {
                float tmpTotal=taskItem.finishPer;
                // finishPer is treated as a percentage, scaled to the range 0 to 1 and clamped, so
                // 150 becomes 1 and -5 becomes 0.
                percent=tmpTotal/100;
                if (percent>1){
                    percent=1;
                }else if(percent<0){
                    percent=0;
                }
            }catch (NumberFormatException e){
                percent=0;
            }

            // A finishPer of 50 gives percent 0.5 and a progress of -180, which is the percent
            // times 360 degrees passed negated. The centre label uses the raw finishPer, so a
            // value above 100 is shown as it is even though the ring is clamped.
            RingProgressDrawable mDrawable=new RingProgressDrawable.Builder().setContext(context)
                    .setRingWidth(DensityUtils.getDip2x(context))//设置圆环圈宽度
                    .setOutlineColor(resources.getColor(R.color.radian))//圆环边颜色
                    .setRingColor(resources.getColor(android.R.color.holo_green_light))//圆环颜色
                    .setCenterColor(resources.getColor(android.R.color.holo_blue_dark))//中间色
                    .setProgress(-(int) (percent * 360))//按完成百分比设置进度角度
                    .setMoneyStr(taskItem.taskGold+"金币")//设置金币文字
                    .setContentStr(taskItem.finishPer+"%")
                    .create();
            taskHomeViewHolder.iv_schedule.setImageDrawable(mDrawable);
            // The animation starts on every bind, including when a recycled row is bound again
            // during scrolling.
            ReportAnimationHelper.prepareStyle2Animation(context,mDrawable).start();
        }
    }

    /**
     * Holds the five child views found once per inflated task_home_item row.
     */
    class TaskHomeViewHolder extends BaseRecyclerAdapter<TaskListResponse.TaskItem>.HeaderViewHolder {
        public TextView tv_name; //任务项名称
        public ImageView iv_schedule; //任务进度
        public TextView tv_task_item_sell; //营销、促销、招募信息
        public TextView tv_task_item_time; // 任务截止时间
        public TextView tv_task_item_promotion; //任务类型

        public TaskHomeViewHolder(View itemView) {
            super(itemView);
            tv_name=(TextView)itemView.findViewById(R.id.tv_task_item_name);
            iv_schedule=(ImageView)itemView.findViewById(R.id.iv_task_item_schedule);
            tv_task_item_sell=(TextView)itemView.findViewById(R.id.tv_task_item_sell);
            tv_task_item_time=(TextView)itemView.findViewById(R.id.tv_task_item_time);
            tv_task_item_promotion=(TextView)itemView.findViewById(R.id.tv_task_item_promotion);
        }
    }
}
