/*
 * Shows one task's report. initLogic sends a detail request for the task id read from the intent
 * while the shared progress dialog is up, and requestJsonObject fills the views from the parsed
 * TaskPage and keeps that page. The finished and unfinished rows pass the stored page to
 * ReportTaskPopup, so their clicks do nothing until a response with data has arrived. The views
 * bound in initData must exist before a response can be shown, and onDestroy cancels the pending
 * request.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.Animation.ReportAnimationHelper;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.MagicProgressBar;
import com.veltavel.microPos.Widget.ReportTaskPopup;
import com.veltavel.microPos.Widget.RiseNumberTextView;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model.task.TaskPage;
import com.veltavel.microPos.model.task.TaskPage.TaskInfo;
import com.veltavel.microPos.network.ApiRequest;

/**
 * 报表里的任务详情：任务进度和参与员工；点已完成或未完成打开员工排行弹窗。
 * 打开者传 "taskId"。
 */
public class RptTaskDetailsActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {

    /**
     * Request code for the single detail request; requestJsonObject ignores the code because no
     * other request goes through this activity.
     */
    private final int detailRequest = 1;
    // 员工完成状态，传给 ReportTaskPopup
    private final int statusNotDone = 0;
    private final int statusDone = 1;
    /**
     * Task type codes compared with TaskInfo.taskType; they select both the type label and the
     * format of the progress text.
     */
    private final int typePromotion = 1;
    private final int typeGoods = 2;
    private final int typeRecruit = 3;
    /**
     * Factor applied to the starting scale while a row is pressed, e.g. a row at scale 1.0 shrinks
     * to 0.95 and one at 1.2 shrinks to 1.14.
     */
    private static final float PRESSED_SCALE = 0.95f;

    private ImageView pictureView;
    private TextView nameView;
    private TextView typeView;
    private TextView salesView;
    private TextView endTimeView;
    private TextView empView;
    private TextView finishView;
    private TextView noFinishView;
    private MagicProgressBar progressBar;
    private RiseNumberTextView progressNumView;

    private String taskId;
    /**
     * Stays null until a response with non-null data is parsed, which is what keeps onClick from
     * opening a popup too early.
     */
    private TaskPage taskPage;
    private ApiRequest detailTask;

    @Override
    protected void initViews() {
        setContentView(R.layout.rpt_task_details_activity);
        // Passed unchanged to the request and to each popup; nothing here checks whether the extra
        // was supplied.
        taskId = getIntent().getStringExtra("taskId");
    }

    @Override
    protected void initData() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.task_detail));

        pictureView = (ImageView) findViewById(R.id.report_task_detail_picture);
        nameView = (TextView) findViewById(R.id.tv_rpt_task_name);
        typeView = (TextView) findViewById(R.id.tv_rpt_task_type);
        salesView = (TextView) findViewById(R.id.tv_rpt_task_sales);
        endTimeView = (TextView) findViewById(R.id.tv_rpt_task_endtime);
        empView = (TextView) findViewById(R.id.tv_rpt_task_emp);
        finishView = (TextView) findViewById(R.id.tv_rpt_task_finish);
        noFinishView = (TextView) findViewById(R.id.tv_rpt_task_nofinish);
        progressBar = (MagicProgressBar) findViewById(R.id.report_task_progresBar);
        progressNumView = (RiseNumberTextView) findViewById(R.id.report_task_progress);
    }

    @Override
    protected void initListeners() {
        View finishLayout = findViewById(R.id.rl_rpt_task_finish);
        View noFinishLayout = findViewById(R.id.rl_rpt_task_nofinish);
        finishLayout.setOnClickListener(this);
        noFinishLayout.setOnClickListener(this);
        // Each row's scale at setup time is captured here, so release restores that value rather
        // than assuming 1.0.
        finishLayout.setOnTouchListener(RptTaskDetailsActivityTouchListener.create(finishLayout.getScaleX(), finishLayout.getScaleY()));
        noFinishLayout.setOnTouchListener(RptTaskDetailsActivityTouchListener.create(noFinishLayout.getScaleX(), noFinishLayout.getScaleY()));
    }

    @Override
    protected void initLogic() {
        // Dismissed by requestJsonObject or by Error, whichever arrives.
        baseDialog.show();
        detailTask = ApiRequest.getTaskReportDetail(this, detailRequest, taskId);
    }

    /**
     * 按下时缩小，抬起或取消时恢复到 scaleX、scaleY；不消费事件，点击照常触发。
     */
    static boolean handleTouch(float scaleX, float scaleY, View view, MotionEvent ev) {
        // Other actions such as ACTION_MOVE leave the scale alone, so a finger sliding off the row
        // keeps it shrunk until UP or CANCEL arrives.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setScaleX(scaleX * PRESSED_SCALE);
                view.setScaleY(scaleY * PRESSED_SCALE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // 详情返回前没有任务数据，弹窗无从显示
        if (taskPage == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_rpt_task_finish:
                // The finished row passes statusDone and the unfinished row statusNotDone; both
                // pass the same task id and page.
                new ReportTaskPopup(activityContext, statusDone, taskId, taskPage).showRptTaskPop();
                break;
            case R.id.rl_rpt_task_nofinish:
                new ReportTaskPopup(activityContext, statusNotDone, taskId, taskPage).showRptTaskPop();
                break;
        }
    }

    /**
     * Only codes 1 and 3 have their own label; code 2 and any unknown code fall to the goods
     * label.
     */
    private String getTypeName(int taskType) {
        switch (taskType) {
            case typePromotion:
                return ResourceStringUtils.getStringResources(activityContext, R.string.rpt_task_type_promotion);
            case typeRecruit:
                return ResourceStringUtils.getStringResources(activityContext, R.string.rpt_task_type_recruit);
            default:
                return ResourceStringUtils.getStringResources(activityContext, R.string.rpt_task_type_goods);
        }
    }

    /**
     * 已完成数 / 目标数，按金额计的销售任务显示为金额
     */
    private String getSales(TaskInfo info) {
        // Promotion and recruit tasks show plain counts. Goods tasks show counts when numOrMoney
        // is 0 and amounts otherwise, with each value run through formatSt and then
        // formatMoneyStr.
        switch (info.taskType) {
            case typePromotion:
                return getFormatData(R.string.task_item_yue, info.finishNums, info.targetSums);
            case typeGoods:
                if (info.numOrMoney == 0) {
                    return getFormatData(R.string.task_item_sell, info.finishNums, info.targetSums);
                }
                return getFormatData(R.string.task_item_sell_money,
                        DeviceIntentUtils.formatMoneyStr(DeviceIntentUtils.formatSt(info.finishNums)),
                        DeviceIntentUtils.formatMoneyStr(DeviceIntentUtils.formatSt(info.targetSums)));
            case typeRecruit:
                return getFormatData(R.string.task_item_zhao, info.finishNums, info.targetSums);
        }
        // Reached for any taskType other than 1, 2 or 3, which leaves the sales line blank.
        return "";
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        baseDialog.dismiss();
        TaskPage page = gson.fromJson(json, TaskPage.class);
        // A null page or null data leaves the views unfilled and taskPage null, so the rows stay
        // inert.
        if (page == null || page.data == null) {
            return;
        }
        taskPage = page;
        TaskInfo info = page.data;
        ImageLoaderHelper.displayImage(info.logoUrl, pictureView, R.mipmap.icon120);
        nameView.setText(info.taskName);
        typeView.setText(getTypeName(info.taskType));
        salesView.setText(getSales(info));
        // Only the first ten characters of endTime are shown; a null or shorter value leaves the
        // end-time view as laid out.
        if (info.endTime != null && info.endTime.length() >= 10) {
            endTimeView.setText(getFormatData(R.string.report_task_detail_endtime, info.endTime.substring(0, 10)));
        }
        // The same finishPer drives both the bar and the counting number, so the two always agree.
        ReportAnimationHelper.toReportTaskProgress(progressBar, info.finishPer);
        ReportAnimationHelper.toReportTaskTextView(progressNumView, info.finishPer);
        empView.setText(getFormatData(R.string.rpt_task_emp_nums, info.taskEmpNums));
        finishView.setText(getFormatData(R.string.rpt_task_finish_emp, info.finishEmpNums));
        noFinishView.setText(getFormatData(R.string.rpt_task_nofinish_emp, info.noFinishEmpNums));
    }

    @Override
    public void Error(String msg, int requestCode) {
        // There is no retry here; the page stays empty and taskPage stays null.
        baseDialog.dismiss();
        ToastUtils.toast(activityContext, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detailTask is null only if initLogic never ran.
        if (detailTask != null) {
            detailTask.cancel(true);
        }
    }
}
