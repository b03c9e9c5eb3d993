/*
 * Shows one task's details, the current user's rank and a ranking list, and lets the user share
 * the task or open its custom link. Intent extras read in initViews (task id, type, count-or-money
 * flag, optional link) set the labels, the adapter's number format and the share button text. Each
 * onResume and each pull-to-refresh calls getTaskListSort, which sends three requests with codes 1
 * to 3. Replies return through requestJsonObject, which fills the header, the rank line or the
 * list according to that code. The share button either sends a promotion request (code 4), whose
 * reply opens TaskIntentActivity, or shows a share dialog built from the detail reply.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.config.AppConfig;
import com.veltavel.microPos.Adapter.TaskDetailAdapter2;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Animation.ReportAnimationHelper;
import com.veltavel.microPos.Widget.MagicProgressBar;
import com.veltavel.microPos.Widget.RiseNumberTextView;
import com.veltavel.microPos.Widget.XListView;
import com.veltavel.microPos.Widget.dialog.ShareCodeDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.task.TaskDetailResponse;
import com.veltavel.microPos.task.TaskRankResponse;
import com.veltavel.microPos.task.UserRankResponse;

public class TaskDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener, ErrorCallback {


    private TextView typeView;// 类型
    private TextView stateView;// 状态
    private TextView goodsView;//  金币数
    private TextView goalView;// 目标

    private ImageView pictureView;// 图片
    private TextView goodNameView;// 商品名称
    private TextView salesView;// 销售 个数

    private MagicProgressBar progressBar;// 进度条
    private RiseNumberTextView progressNumView;// 进度条区域

    private TextView endTimeView;// 结束时间
    private TextView contentView;// 活动简介

    /**
     * Built in requestJsonObject case 1 from the detail reply; it stays null until that reply
     * arrives.
     */
    private String shareUrl;//url
    private String taskId;// 任务id
    /**
     * Matches MODE_ONE to MODE_THREE; read from the intent, with 1 when the extra is missing.
     */
    private int taskType; //任务类型
    /**
     * For sales tasks 0 means the target counts items and any other value means a money amount;
     * read from the intent, with 1 when the extra is missing.
     */
    private int numOrMoney;// 数量 金额

    private TaskDetailAdapter2 adapter;
    private XListView listView;

    private static final int TYPE_PROMOTION = 1;
    private static final int TYPE_GOODS = 2;
    private static final int TYPE_RECRUIT = 3;
    private static final int TYPE_DEFAULT = 4;

    private NoDataLayoutHelper noDataHelper;
    private TextView staffRankView;// 排名
    /**
     * Not null after initViews; an empty string means the task has no custom link, which decides
     * both the button text and what a click does.
     */
    private String customLink = "";
    private Button shareButton;
    private final int STATE_NONE = 0;
    private final int STATE_ONE = 1;
    private final int MODE_ONE = 1;// 推广网页任务
    private final int MODE_TWO = 2;// 销售商品任务
    private final int MODE_THREE = 3;// 招募任务
    private final int MODE_DEFAULT = 2;

    private ShareCodeDialog shareDialog;

    private ApiRequest taskRequest;
    private ApiRequest detailRequest;
    private ApiRequest rankRequest;

    // 标题栏
    private void setupTitleBar() {
        ToolbarHelper helper = new ToolbarHelper(this);

        helper.setComeBackIcon(R.mipmap.come_back);

        helper.setCustomMiddleTitle(ResourceStringUtils.getStringResources(activityContext, R.string.task_detail), R.color.text_color_333333);

    }

    @Override
    public void Error(String msg, int requestCode) {
        setStopXList();
        ToastUtils.toast(activityContext, msg);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.task_details_activity);
        taskId = getIntent().getStringExtra("taskId");
        customLink = getIntent().getStringExtra("customLink");
        // A missing extra becomes an empty string, so the later equals calls on customLink have a
        // value to work on.
        if (customLink == null) {
            customLink = "";
        }
        taskType = getIntent().getIntExtra("taskType", 1);
        numOrMoney = getIntent().getIntExtra("numOrMoney", 1);

    }

    @Override
    protected void initData() {
        setupTitleBar();
        listView = (XListView) findViewById(R.id.listView);
        // include布局里面的
        RelativeLayout floatLayout = (RelativeLayout) findViewById(R.id.rl_rank_title);
        if (floatLayout != null) {
            floatLayout.setVisibility(View.INVISIBLE);
        }
        // The header is inflated without a parent and added before setAdapter, which older
        // ListView versions require; it scrolls above the ranking rows.
        View headView = LayoutInflater.from(this).inflate(R.layout.task_details_head, null);
        listView.addHeaderView(headView);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        adapter = new TaskDetailAdapter2(activityContext);
        // Tells the adapter whether to show whole numbers; money-based sales tasks and unknown
        // types get false (see isInteger).
        adapter.setInteger(isInteger(taskType, numOrMoney));
        listView.setAdapter(adapter);
        adapter.setTitleName(getType(taskType, numOrMoney));

        // The included rank title bar starts invisible and is handed to the list as its floating
        // title.
        listView.setFloatTitle(floatLayout);

        typeView = (TextView) headView.findViewById(R.id.tv_reposrtSales_tag);
        // 进行中

        stateView = (TextView) headView.findViewById(R.id.tv_task_detail_underway);
        goodsView = (TextView) headView.findViewById(R.id.tv_task_detail_goods);
        goalView = (TextView) headView.findViewById(R.id.tv_task_detail_goal);
        pictureView = (ImageView) headView.findViewById(R.id.report_task_detail_picture);
        goodNameView = (TextView) headView.findViewById(R.id.tv_task_detail_good);
        salesView = (TextView) headView.findViewById(R.id.tv_report_taskdetail_sales);
        progressBar = (MagicProgressBar) headView.findViewById(R.id.report_task_progresBar);
        progressNumView = (RiseNumberTextView) headView.findViewById(R.id.report_task_progress);
        endTimeView = (TextView) headView.findViewById(R.id.tv_task_detail_endTime);
        contentView = (TextView) headView.findViewById(R.id.tv_task_detail_content);
        RelativeLayout detailLayout = (RelativeLayout) headView.findViewById(R.id.rl_taskdetail);

        staffRankView = (TextView) headView.findViewById(R.id.tv_task_details_staff_ranking);
        detailLayout.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.btn_task_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(this);
        }
        TextView stateTextView = (TextView) findViewById(R.id.tv_task_state);
        if (stateTextView != null) {
            stateTextView.setText(getType(taskType, numOrMoney));
        }
    }


    @Override
    protected void initListeners() {
        noDataHelper = new NoDataLayoutHelper(this);
        // Starts with the no-data layout in its has-data state; case 3 of requestJsonObject
        // switches it when the list comes back empty or fails.
        noDataHelper.setNotDataLayout(false, true);

    }

    @Override
    protected void initLogic() {
        // The button text follows the task type. A promotion task with a custom link gets "go"
        // text instead of "share", matching the branch in onClick. Other types keep the layout's
        // text.
        switch (taskType) {
            case MODE_ONE:
                if (customLink.equals("")) {
                    shareButton.setText("分享文章");
                } else {
                    shareButton.setText("点击前往");
                }
                break;
            case MODE_TWO:
                shareButton.setText("分享商品");
                break;
            case MODE_THREE:
                shareButton.setText("分享注册");
                break;
            default:
                break;
        }
    }

    /**
     * 根据type 获取item标题
     *
     * @param type
     * @return
     */
    public String getItemTitle(int type) {
        String str = "";
        // Unknown types fall back to the same label as type 2.
        switch (type) {
            case 1:
                str = "营销";
                break;
            case 2:
                str = "促销";
                break;
            case 3:
                str = "招募";
                break;
            default:
                str = "促销";
                break;

        }

        return str;
    }

    /**
     * 根据状态获取，进行中、已结束
     *
     * @param status
     * @return
     */
    public String getState(int status) {
        // Only status 2 counts as in progress; any other value, including 0, shows as ended.
        return status == 2 ? "进行中" : "已结束";
    }

    /**
     * 根据type 得到显示的目标数
     *
     * @param taskType
     * @param numOrMoney
     * @return
     */
    public String getTarget(int taskType, int numOrMoney, String target) {


        String result = "";
        // Types outside 1 to 3 leave the result empty. For type 2, flag 0 picks the item-count
        // format and any other value picks the money format.
        switch (taskType) {

            case 1:
                result = getFormatData(R.string.task_detail_target_next, target);
                break;
            case 2:
                if (numOrMoney == 0) {
                    result = getFormatData(R.string.task_detail_target_piece, target);
                } else {
                    result = getFormatData(R.string.task_detail_target_money, target);
                }
                break;
            case 3:
                result = getFormatData(R.string.task_detail_target_person, target);
                break;
        }
        return result;
    }

    /**
     * 获取任务排名
     */
    public void getTaskListSort() {
        // The three calls are fired back to back with codes 1, 2 and 3, which requestJsonObject
        // switches on. Each call keeps its own handle so all three can be cancelled.
        detailRequest = ApiRequest.getTaskDetail(this, 1, taskType, taskId);
        rankRequest = ApiRequest.getTaskListSort(this, 2, taskId, numOrMoney);
        taskRequest = ApiRequest.getDetailEmp(this, 3, taskId, numOrMoney);
    }

    /**
     * 根据taskType，得到列表title
     *
     * @return
     */
    public String getType(int taskType, int numOrMoney) {

        // Column title for the ranking list and the state label. Type 1 with flag 0 gets the read
        // label, and unknown types keep the sold default.
        String type = "已售";
        switch (taskType) {
            case 1:
                type = numOrMoney == 0 ? "已阅" : "已售";

                break;

            case 2:
                type = "已售";

                break;
            case 3:
                type = "已招";

                break;
        }
        return type;
    }

    /**
     * 根据taskType，numomonye，显示销售数
     *
     * @param taskType
     * @return
     */
    public String getType(int taskType, int numOrMoney, String finishNum, String targetNum) {


        String result = "";
        // finishNum is the done amount, and targetNum is whatever second figure the caller passes.
        // requestJsonObject passes the remaining amount, or the raw target when the numbers cannot
        // be parsed. Types outside 1 to 3 give an empty string.
        switch (taskType) {
            case 1:
                result = getFormatData(R.string.task_item_yue, finishNum, targetNum);
                break;

            case 2:

                if (numOrMoney == 0) {
                    result = getFormatData(R.string.task_item_sell, finishNum, targetNum);
                } else {
                    result = getFormatData(R.string.task_item_sell_money, finishNum, targetNum);
                }
                break;
            case 3:
                result = getFormatData(R.string.task_item_zhao, finishNum, targetNum);
                break;
        }


        return result;
    }

    public boolean isInteger(int taskType, int numOrMoney) {
        // True when figures are whole numbers: types 1 and 3 always, type 2 only when counting
        // items (flag 0), and any other type false.
        boolean result = true;
        switch (taskType) {
            case 1:
                result = true;
                break;
            case 2:
                result = numOrMoney == 0;
                break;
            case 3:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_task_share:
                // A promotion task with a custom link does not share. It sends request code 4, and
                // the reply to that in requestJsonObject opens TaskIntentActivity.
                if (taskType == 1 && !customLink.equals("")) {
                    ApiRequest.doPromotionTask(this, 4, taskId);
                } else {
                    // Only a sales task whose detail reply gave a non-empty logo keeps that logo;
                    // every other case switches to the store logo.
                    if (logoUrl.equals("") || taskType == 1 || taskType == 3) {
                        logoUrl = UserPrefs.getUserStoreLogo(activityContext);
                    }
                    // The dialog is created once and reused, so it keeps the URL, title and logo
                    // from the first click. The goodNameView text serves as both title and
                    // content.
                    if (shareDialog == null) {
                        shareDialog = new ShareCodeDialog(activityContext, shareUrl, goodNameView.getText().toString(), goodNameView.getText().toString(), shareUrl, logoUrl);
                        shareDialog.setCustomContent("完成任务", "邀请好友面对面扫一扫进入任务目标页面,或将链接分享至微信");//shareContent
                        shareDialog.setListShare(AppConfig.STORE_TASK_DETAIL_SHARE_PLATFORM);
                        shareDialog.setsceneQrStatus(1);
                    }
                    shareDialog.dialogShow();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels each of the three requests that getTaskListSort started; a field is still null
        // if no request was ever sent.
        if (taskRequest != null) {
            taskRequest.cancel(true);
        }
        if (detailRequest != null) {
            detailRequest.cancel(true);
        }
        if (rankRequest != null) {
            rankRequest.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        // The list is not paged, so load-more only ends the indicator.
        setStopXList();
    }

    @Override
    public void onRefresh() {
        getTaskListSort();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from TaskIntentActivity.
        getTaskListSort();

    }

    /**
     * Set from the detail reply, and possibly replaced by the store logo in onClick before it goes
     * to the share dialog.
     */
    private String logoUrl = "";

    @Override
    public void requestJsonObject(String json, int requestCode) {

        // Every reply ends the list's pull indicators first, whatever its code.
        setStopXList();
        switch (requestCode) {
            case 1:
                // Code 1 is the task detail that fills the header.
                TaskDetailResponse response = gson.fromJson(json, TaskDetailResponse.class);
                if (json != null && response.code == ApiConstants.SUCCESS && response.data != null) {
                    TaskDetailResponse.TaskDetail detail = response.data;
                    typeView.setText(getItemTitle(detail.taskType));
                    stateView.setText(getState(detail.status));
                    goodsView.setText(getFormatData(R.string.report_task_detail_goods, detail.taskGold));

                    logoUrl = detail.logoUrl;
                    ImageLoaderHelper.displayImage(logoUrl, pictureView, R.mipmap.icon120);
                    // The name prefix follows the type from the intent, while the other labels use
                    // detail.taskType from the reply.
                    if (taskType == 1) {
                        goodNameView.setText("营销名称：" + detail.taskName);
                    } else if (taskType == 2) {
                        goodNameView.setText("促销名称：" + detail.taskName);
                    } else if (taskType == 3) {
                        goodNameView.setText("招募名称：" + detail.taskName);
                    }
                    ReportAnimationHelper.toReportTaskProgress(progressBar, detail.finishPer);
                    ReportAnimationHelper.toReportTaskTextView(progressNumView, detail.finishPer);

                    try {
                        // Remaining is target minus finished, clamped at 0. For example, target
                        // "50" and finished "12.5" give 37.5, shown as "37" after the int cast,
                        // while finished "60" gives 0. A null or non-numeric figure throws and
                        // drops into the catch.
                        float targetSum = Float.valueOf(detail.targetSums);
                        float finishNum = Float.valueOf(detail.finishNums);
                        float morethenSum = targetSum - finishNum;

                        if (morethenSum < 0) {
                            morethenSum = 0;
                        }
                        // Money-based sales tasks format the target, finished and remaining
                        // figures as money. The others show the raw target and the whole-number
                        // remaining amount.
                        if (detail.taskType == 2 && detail.numOrMoney == 1) {
                            goalView.setText(getTarget(detail.taskType, detail.numOrMoney, DeviceIntentUtils.formatMoneyStr(Float.valueOf(detail.targetSums))));
                            salesView.setText(getType(detail.taskType, detail.numOrMoney, DeviceIntentUtils.formatMoneyStr(finishNum), DeviceIntentUtils.formatMoneyStr(morethenSum) + ""));
                        } else {
                            goalView.setText(getTarget(detail.taskType, detail.numOrMoney, detail.targetSums));
                            salesView.setText(getType(detail.taskType, detail.numOrMoney, detail.finishNums, (int) morethenSum + ""));
                        }
                    } catch (Exception e) {
                        // Fallback when parsing fails: the raw target stands in for the remaining
                        // amount.
                        salesView.setText(getType(detail.taskType, detail.numOrMoney, detail.finishNums, detail.targetSums));
                        goalView.setText(getTarget(detail.taskType, detail.numOrMoney, detail.targetSums));
                    }
                    // Shows only the first 10 characters, and only when the value is longer than
                    // 10; shorter or null values leave the view unchanged.
                    if (detail.endTime != null && detail.endTime.length() > 10) {
                        String endTime = detail.endTime.substring(0, 10);
                        endTimeView.setText(getFormatData(R.string.report_task_detail_endtime, endTime));
                    }
                    contentView.setText(detail.taskIntroduction);

                    // The share link carries the content id, task id and the logged-in user. Type
                    // 2 adds the store id and an empty salesid. Type 3 appends with '&' and no
                    // '?'.
                    if (taskType == MODE_ONE) {
                        shareUrl = detail.shareUrl + "?" + "id=" + detail.contentId + "&taskId=" + detail.taskId + "&employeeId=" + MicroApplication.getLoginUserId();
                    } else if (taskType == MODE_TWO) {
                        shareUrl = detail.shareUrl + "?" + "id=" + detail.contentId + "&storeid=" + MicroApplication.getStoreId() + "&salesid=" + "" + "&employeeId=" + MicroApplication.getLoginUserId();
                    } else if (taskType == MODE_THREE) {
                        shareUrl = detail.shareUrl + "&storeid=" + MicroApplication.getStoreId() + "&taskId=" + detail.taskId + "&userId=" + MicroApplication.getLoginUserId();
                    }
                }
                break;
            case 2:
                // 获取排名
                UserRankResponse rankResponse = gson.fromJson(json, UserRankResponse.class);
                if (json != null && rankResponse.code == ApiConstants.SUCCESS && rankResponse.data != null) {
                    staffRankView.setText(getFormatData(R.string.task_detail_rankint, rankResponse.data.userRank, rankResponse.data.totalUserNum));
                }

                break;
            case 3:
                // Code 3 is the ranking rows; an empty or failed reply shows the no-data layout
                // instead.
                TaskRankResponse taskRankResponse = gson.fromJson(json, TaskRankResponse.class);
                if (taskRankResponse != null && taskRankResponse.code == ApiConstants.SUCCESS && taskRankResponse.data != null && taskRankResponse.data.size() > 0) {
                    adapter.addList(taskRankResponse.data);
                    noDataHelper.setNotDataLayout(false, true);
                } else {
                    noDataHelper.setNotDataLayout(true, true);
                }
                break;
            case 4:
                // Code 4 means the promotion request succeeded, so the custom link opens in
                // TaskIntentActivity.
                Intent intent = new Intent(activityContext, TaskIntentActivity.class);
                intent.putExtra("customLink", customLink);
                startActivityForResult(intent, 0);
                break;

            default:
                break;
        }

    }

    /**
     * Called on every reply and every error, so neither pull indicator keeps running.
     */
    public void setStopXList() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

}
