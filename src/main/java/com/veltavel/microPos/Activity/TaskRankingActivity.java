/*
 * Shows the gold ranking screen by sending three requests for the current scope: the user's own
 * gold summary, the day and month best employees, and a paged employee ranking. Each reply comes
 * back to requestJsonObject or Error under the request id it was sent with. The first two replies
 * fill the header rows and the third fills the list. A popup under the title switches rankType
 * between all stores and this store, then reloads from page 1. Pull-to-refresh resets page to 1
 * and sets refreshing, so the next ranking reply replaces the list instead of appending to it.
 */
package com.veltavel.microPos.Activity;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TaskRankingAdapter;
import com.veltavel.microPos.Animation.ReportAnimationHelper;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Widget.XListView;
import com.veltavel.microPos.task.EmployeeRankResponse;
import com.veltavel.microPos.task.EmployeeTaskListResponse;
import com.veltavel.microPos.task.TeamTaskSummaryResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务金币排名
 */
public class TaskRankingActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener , ErrorCallback {

    /**
     * Request ids passed to ApiRequest and matched again in requestJsonObject and Error to tell
     * the three replies apart.
     */
    private static final int MY_GOLD_TYPE = 1;
    private static final int BEST_EMP_TYPE = 2;
    private static final int EMP_RANK_TYPE = 3;

    /**
     * 排名范围：2-全部门店，3-本门店
     */
    private int rankType = 3;
    /**
     * One-based page of the ranking list. It goes up on load-more and back down when that request
     * fails.
     */
    private int page = 1;
    private int pageSize = 20;

    private XListView listView;
    private LinearLayout floatTitleLayout;
    private ApiRequest taskRequest;
    private ApiRequest goldRequest;
    private ApiRequest bestRequest;
    private TextView  myGoldText,rankNumText,taskNumText,
            todayNameText,todayGoldText,monthNameText,monthGoldText,titleNameText;

    private TaskRankingAdapter rankAdapter;
    /**
     * Set before a page-1 reload so the next successful ranking reply clears rankList before
     * adding rows. Every ranking reply with data, and an empty reply on page 1, clears it again.
     */
    private boolean refreshing;
    /**
     * Holds every ranking row loaded so far across pages. The adapter is handed this whole list
     * each time.
     */
    private ArrayList<EmployeeRankResponse.EmployeeRank> rankList = new ArrayList<>();
    private NoDataLayoutHelper notDataHelper;


    PopupWindow popupWindow;
    View titleView;
    private ImageView titleArrowImg;

    /**
     * Creates the popup lazily on the first tap and only shows or hides it after that. The arrow
     * starts its rotation whenever the popup opens and rotates back whenever it closes.
     */
    final void togglePopup(View titleView) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                ReportAnimationHelper.taskRankRotateAnimationEnd(titleArrowImg);
                popupWindow.dismiss();
            } else {
                ReportAnimationHelper.taskRankRotateAnimationStart(titleArrowImg);
                popupWindow.showAsDropDown(titleView);
            }
        } else {
            ReportAnimationHelper.taskRankRotateAnimationStart(titleArrowImg);
            showPopwindow(titleView);
        }
    }

    @Override
    public void Error(String errorInfo, int requestID) {
        baseDialog.dismiss();
        switch (requestID) {
            case MY_GOLD_TYPE:
                LogUtils.e("我的金币 error："+errorInfo);
                break;
            case BEST_EMP_TYPE:
                LogUtils.e("最佳员工 error："+errorInfo);
                break;
            case EMP_RANK_TYPE:
                LogUtils.e("员工排名 error："+errorInfo);
                // Ends the list's refresh and load-more indicators for the ranking request only,
                // since the header requests never started them.
                setStopXList();
                // Rolls back the page that onLoadMore advanced, so the next load-more asks for the
                // same page again. For example, a failed page 3 sets page to 2, and the next pull
                // requests 3 once more.
                if (page > 1) {
                    page--;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the scope popup at full width below the title, wires both scope options to onClick,
     * and shows it at once.
     */
    protected void showPopwindow(View titleView) {
        View contentView = getLayoutInflater().inflate(R.layout.popwin_pull_frame, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Rotates the arrow back however the popup closes, including an outside tap because the
        // popup is focusable.
        popupWindow.setOnDismissListener(() -> ReportAnimationHelper.taskRankRotateAnimationEnd(titleArrowImg));
        // 触摸弹窗内容时收起正在显示的弹窗
        contentView.setOnTouchListener((touchedView, event) -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                togglePopup(this.titleView);
            }
            // Returning false lets the touch carry on to the two option views, so their click
            // listeners still fire.
            return false;
        });
        TextView storeText = (TextView) contentView.findViewById(R.id.tv_pop_store);
        TextView allStoreText = (TextView) contentView.findViewById(R.id.tv_pop_all_store);
        storeText.setOnClickListener(this);
        allStoreText.setOnClickListener(this);
        popupWindow.showAsDropDown(titleView);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.task_ranking_activity);
    }

    @Override
    protected void initData() {
        titleView = findViewById(R.id.rank_title);
        listView = (XListView)findViewById(R.id.listView);
        floatTitleLayout = (LinearLayout)findViewById(R.id.rl_rank_title);
        // The floating title starts hidden and is handed to the list below, which then manages it.
        floatTitleLayout.setVisibility(View.INVISIBLE);

        View headView = LayoutInflater.from(TaskRankingActivity.this).inflate(R.layout.task_ranking_head, null);
        listView.addHeaderView(headView);
        listView.setXListViewListener(TaskRankingActivity.this);
        // Load-more stays off until the first ranking page with rows arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        rankAdapter = new TaskRankingAdapter(TaskRankingActivity.this);
        listView.setAdapter(rankAdapter);

        listView.setFloatTitle(floatTitleLayout);

        myGoldText = (TextView)headView.findViewById(R.id.tv_ranking_my_gold);
        rankNumText = (TextView)headView.findViewById(R.id.tv_ranking_num);
        taskNumText = (TextView)headView.findViewById(R.id.tv_ranking_task_num);
        todayNameText = (TextView)headView.findViewById(R.id.tv_ranking_today_name);
        todayGoldText = (TextView)headView.findViewById(R.id.tv_ranking_today_gold);
        monthNameText = (TextView)headView.findViewById(R.id.tv_ranking_month_name);
        monthGoldText = (TextView)headView.findViewById(R.id.tv_ranking_month_gold);

        titleArrowImg = (ImageView) findViewById(R.id.iv_task_title_bar_name_img);

        findViewById(R.id.rlname_root).setOnClickListener(this);
        findViewById(R.id.rl_task_title_bar_Left).setOnClickListener(this);
        titleNameText = (TextView)findViewById(R.id.tv_task_title_bar_name);

        notDataHelper = new NoDataLayoutHelper(TaskRankingActivity.this);
        notDataHelper.setNotDataLayout(true,true);
    }

    @Override
    protected void initListeners() {
        // Sends the first round of requests as soon as listeners are set up.
        getTaskGoldEmpSort(true);
    }

    @Override
    protected void initLogic() {

    }

    /**
     * Fires all three requests at once with the current rankType; only the ranking request uses
     * page and pageSize. Refresh, load-more and a scope change all resend the two header requests
     * as well.
     */
    public void getTaskGoldEmpSort(boolean isDialog){
        goldRequest = ApiRequest.getTaskGoldSort(TaskRankingActivity.this,MY_GOLD_TYPE,rankType);
        bestRequest = ApiRequest.getTaskGoldBest(TaskRankingActivity.this,BEST_EMP_TYPE,rankType);
        taskRequest = ApiRequest.getTaskGoldEmpSort(TaskRankingActivity.this,EMP_RANK_TYPE,rankType,page,pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlname_root:
                togglePopup(titleView);
                break;
            case R.id.rl_task_title_bar_Left:
                finish();
                break;
            case R.id.tv_pop_store:
                setPopwindowClick(3);
                break;
            case R.id.tv_pop_all_store:
                setPopwindowClick(2);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any request still pending when the screen closes.
        goldRequest.cancel(true);
        bestRequest.cancel(true);
        taskRequest.cancel(true);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request so the reply asks for the next page.
        page++;
        getTaskGoldEmpSort(false);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Page 1 plus refreshing makes the reply replace the list rather than append to it.
        page = 1;
        getTaskGoldEmpSort(false);
    }

    @Override
    public void requestJsonObject(String jsonObject, int requestID) {
        baseDialog.dismiss();
        switch (requestID) {
            case MY_GOLD_TYPE:
                TeamTaskSummaryResponse teamTaskSummaryRes = gson.fromJson(jsonObject, TeamTaskSummaryResponse.class);
                if (teamTaskSummaryRes != null && teamTaskSummaryRes.code == ApiConstants.SUCCESS){
                    if (teamTaskSummaryRes.data != null){
                        TeamTaskSummaryResponse.TeamTaskSummary myGold = teamTaskSummaryRes.data;

                        myGoldText.setText("" + myGold.totalGold);

                        // Fills the rank line with the user's position and the total employee
                        // count, in that order.
                        String rankNumStr = getFormatData(R.string.task_ranking_num,myGold.sort,myGold.allEmpNums);
                        rankNumText.setText(rankNumStr);

                        String taskNumStr = getFormatData(R.string.task_ranking_task_num,myGold.totalFinishTaskNums);
                        taskNumText.setText(taskNumStr);
                    }
                }

                break;
            case BEST_EMP_TYPE:
                EmployeeTaskListResponse empTaskRes = gson.fromJson(jsonObject, EmployeeTaskListResponse.class);
                if (empTaskRes != null && empTaskRes.code == ApiConstants.SUCCESS){
                    if (empTaskRes.data != null){
                        List<EmployeeTaskListResponse.EmployeeTaskItem> taskList = empTaskRes.data;
                        for (EmployeeTaskListResponse.EmployeeTaskItem item : taskList){
                            // The item titled "今日最佳" fills the today row. Any other title fills
                            // the month row, so if several such items arrive, the last one wins.
                            if (item.title.equals("今日最佳")){
                                todayNameText.setText(item.empName);
                                todayGoldText.setText(getFormatData(R.string.task_ranking_best_gold,item.totalGold));
                            }else{
                                monthNameText.setText(item.empName);
                                monthGoldText.setText(getFormatData(R.string.task_ranking_best_gold,item.totalGold));
                            }
                        }
                    }
                }
                break;
            case EMP_RANK_TYPE:
                setStopXList();
                LogUtils.e("员工排名："+jsonObject);
                EmployeeRankResponse empRankRes = gson.fromJson(jsonObject, EmployeeRankResponse.class);
                // A reply counts as data only when it parses, reports success and carries at least
                // one row.
                if (empRankRes != null && empRankRes.code == ApiConstants.SUCCESS
                        && empRankRes.data != null && empRankRes.data.size() > 0){
                    if (refreshing){
                        refreshing = false;
                        rankList.clear();
                    }
                    rankList.addAll(empRankRes.data);
                    // Passes the full accumulated list, not just the new page. For example, after
                    // pages 1 and 2 of 20 rows each, the adapter gets 40 rows.
                    rankAdapter.addList(rankList);
                    // Load-more is turned on once any page has rows.
                    listView.setPullLoadEnable(true);
                    notDataHelper.setNotDataLayout(false,true);
                }else{
                    // An empty or failed first page clears the list and shows the no-data layout.
                    // An empty later page keeps the rows already shown.
                    if (page == 1){
                        refreshing = false;
                        rankList.clear();
                        rankAdapter.addList(rankList);
                        notDataHelper.setNotDataLayout(true,true);
                    }else {
                        notDataHelper.setNotDataLayout(false, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换排名范围并刷新数据
     * @param type 2--全部门店，3--本门店
     */
    public void setPopwindowClick(int type){
        // Switching scope always restarts at page 1.
        page = 1;
        rankType = type;
        getTaskGoldEmpSort(true);
        // Set after the requests are issued but before any reply is handled, so the new scope's
        // first ranking page replaces the old scope's rows.
        refreshing = true;
        switch (type){
            case 2:
                titleNameText.setText(ResourceStringUtils.getStringResources(this, R.string.task_rank_all));
                break;
            case 3:
                titleNameText.setText(ResourceStringUtils.getStringResources(this,R.string.task_rank_store));
                break;
            default:
                break;
        }

        // Rotates the arrow back explicitly before dismissing the popup.
        ReportAnimationHelper.taskRankRotateAnimationEnd(titleArrowImg);

        popupWindow.dismiss();
    }

    public void setStopXList(){
        // Delays stopping the list indicators by 500 ms on the calling thread's looper, even when
        // a reply arrives at once.
        Handler stopHandler = new Handler();
        stopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        },500);
    }
}
