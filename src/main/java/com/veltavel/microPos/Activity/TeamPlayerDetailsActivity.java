/*
 * Shows one team member's details: a header with a 7/30/90-day sales total and line chart, above a
 * paged list of that member's tasks, plus a toolbar action that removes the member from the team.
 * initLogic reads the intent extras employeeId, teamId, id and userId. employeeId drives the sales
 * and task requests, while teamId and id feed the delete request. Every reply returns to
 * requestJsonObject or Error with its request code, and salesDays and page hold the state that the
 * selector, refresh and load-more share.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TaskHomeAdapter2;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.LineChartHelper;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Widget.dialog.StatusDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.task.TaskListResponse;
import com.veltavel.microPos.team.SaleTrendResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队管理--团队成员--成员详情
 */
public class TeamPlayerDetailsActivity extends BaseActivity implements ErrorCallback, RefreshListener {
    private ToolbarHelper titleBar;

    /**
     * Request codes that are sent with each ApiRequest call and echoed back to route the reply.
     */
    private final int REQUEST_SALES =1;
    private final int REQUEST_TASK_LIST =2;
    private final int REQUEST_DELETE=3;
    private final int REQUEST_DEFAULT = 1;

    private PullLoadMoreRecyclerView recyclerView;

    private ApiRequest salesTask, taskListTask, deleteTask;

    private String employeeId,userId;
    private String memberId;
    private int teamId;
    private LineChart lineChart;
    private LineChartHelper lineChartHelper;
    private TextView totalSaleText;
    TextView saleTimeText;
    private TaskHomeAdapter2 adapter;

    /**
     * The sales period in days sent with the sales request. The 7, 30 and 90 radio buttons set it.
     */
    int salesDays = 7;
    /**
     * The 1-based task list page. onLoadMore increments it, onRefresh resets it to 1, and Error
     * reverts it after a failed later page.
     */
    private int page = 1;
    private NoDataLayoutHelper notDataHelper;

    @Override
    protected void initViews() {
        setContentView(R.layout.teampleayer_activity_main);
        titleBar = new ToolbarHelper(this);
        titleBar.setBackgroundResource(R.color.bg_color_white);
        titleBar.setComeBackIcon();
        titleBar.setCustomMiddleTitle(getString(R.string.team_pleayer_title),R.color.text_color_333333);

        recyclerView=
                (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
    }

    @Override
    protected void initData() {
        //绑定数据
        View headView = LayoutInflater.from(activityContext).inflate(R.layout.teampleayer_header, null);
        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(false);
        adapter=new TaskHomeAdapter2(activityContext);
        adapter.setHeaderView(headView);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(TeamPlayerDetailsActivity.this);
        // The clicked item is cast to TaskListResponse.TaskItem, and four of its fields are passed
        // to TaskDetailsActivity in the bundle.
        adapter.setOnItemClickListener((position, item) -> {
            if (item != null) {
                TaskListResponse.TaskItem taskItem = (TaskListResponse.TaskItem) item;
                Bundle bundle = new Bundle();
                bundle.putString("taskId", taskItem.taskId);
                bundle.putInt("taskType", taskItem.taskType);
                bundle.putInt("numOrMoney", taskItem.numOrMoney);
                bundle.putString("customLink", taskItem.customLink);
                openActivity(TaskDetailsActivity.class, bundle);
            }
        });

        RadioGroup group = (RadioGroup) headView.findViewById(R.id.rg_order);
        RadioButton leftButton = (RadioButton) group.findViewById(R.id.rg_left);
        RadioButton centerButton = (RadioButton) group.findViewById(R.id.rg_center);
        RadioButton rightButton = (RadioButton) group.findViewById(R.id.rg_right);

        leftButton.setText("7天");
        centerButton.setText("30天");
        rightButton.setText("90天");

        // Each branch sets salesDays first because inintNetWork reads the field. saleTimeText is
        // only assigned further down, but the listener runs only on check changes after initData,
        // by which time it is set.
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rg_left:
                    salesDays = 7;
                    saleTimeText.setText("7天销售额：");
                    inintNetWork();
                    break;
                case R.id.rg_right:
                    salesDays = 90;
                    saleTimeText.setText("90天销售额：");
                    inintNetWork();
                    break;
                case R.id.rg_center:
                    salesDays = 30;
                    saleTimeText.setText("30天销售额：");
                    inintNetWork();
                    break;
                default:
                    break;
            }
        });


        lineChart = (LineChart) headView.findViewById(R.id.chart1);
        lineChartHelper = new LineChartHelper(activityContext);

        totalSaleText = (TextView) headView.findViewById(R.id.tv_totalSale);
        saleTimeText = (TextView) headView.findViewById(R.id.tv_saleTime);

        notDataHelper=new NoDataLayoutHelper(this);
        notDataHelper.setNotDataLayout(true,true);
    }

    @Override
    protected void initLogic() {
        //请求数据
        employeeId = getIntent().getStringExtra("employeeId");
        // Integer.parseInt throws NumberFormatException if the teamId extra is missing or not a
        // number.
        teamId = Integer.parseInt(getIntent().getStringExtra("teamId"));
        memberId = getIntent().getStringExtra("id");
        userId=getIntent().getStringExtra("userId");
        // The sales request and the first task page are loaded in parallel.
        inintNetWork();
        loadTaskList();
    }
    public void inintNetWork() {
        // The progress dialog shown here is dismissed in requestJsonObject or Error, whatever the
        // request code.
        baseDialog.show();
        salesTask = ApiRequest.getEmployeeSalesByDate(this,
                REQUEST_SALES, employeeId, salesDays);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.base_toolbar_menu, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        // The shared toolbar menu is reused: search is hidden and the notification item becomes
        // the remove-member button handled in onOptionsItemSelected.
        menu.findItem(R.id.action_notification).setIcon(R.mipmap.team_pleayer_remove);
        return true;
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        // For every reply, the pull state ends and the dialog closes before the code branches.
        recyclerView.setPullLoadMoreCompleted();
        baseDialog.dismiss();
        switch (requestCode) {
            case REQUEST_SALES:
                SaleTrendResponse response = gson.fromJson(json, SaleTrendResponse.class);
                if(response!=null){
                    if(response.data!=null){
                        totalSaleText.setText(response.data.totalSale + "");

                        List<SaleTrendResponse.SaleTrendData.SaleTrendPoint> list = response.data.saleList;
                        if(list!=null && list.size()>0){
                            //需要反一下
                            List<SaleTrendResponse.SaleTrendData.SaleTrendPoint> newlist=new ArrayList<SaleTrendResponse.SaleTrendData.SaleTrendPoint>();
                            // The list is copied in reverse, so a response of [d3, d2, d1] is
                            // charted as [d1, d2, d3].
                            for(int i=list.size()-1;i>=0;i--){
                                newlist.add(list.get(i));
                            }
                            drawSalesChart(newlist);
                        }
                    }
                }
                break;
            case REQUEST_TASK_LIST:
                TaskListResponse taskListResponse = gson.fromJson(json, TaskListResponse.class);

                List<TaskListResponse.TaskItem> listData = taskListResponse.data;


                // An empty or missing list changes nothing, so rows already shown stay and the
                // no-data layout is not touched here.
                if(listData!=null && listData.size()>0){
                    if (page == 1) {
                        if (adapter.getListData() != null) {
                            adapter.getListData().clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (listData != null && listData.size() > 0) {
                        if (page == 1) {
                            adapter.addReDatas(listData);
                        } else {
                            // Later pages are passed with size 10, the same page size loadTaskList
                            // requests.
                            adapter.addReDatas(listData, 10);
                        }
                    }
                    if (adapter.blnDataBind()) {
                        notDataHelper.setNotDataLayout(true, true);
                    } else {
                        notDataHelper.setNotDataLayout(false, true);
                    }
                    recyclerView.setPullLoadMoreCompleted();
                }
                break;

            case REQUEST_DELETE:
                // After a successful delete, the server's msg field is shown and the screen
                // closes.
                String msg = JsonUtils.jsonString(json, "msg");
                ToastUtils.toast(activityContext,msg);
                finish();
                break;
        }
    }

    private void drawSalesChart(List<SaleTrendResponse.SaleTrendData.SaleTrendPoint> list) {
        //非空判断已经在上面处理过，这里不判空
        ArrayList<String> xList = new ArrayList<>();
        ArrayList<Entry> yList = new ArrayList<>();
        // A point's x index is its position in xList. Null points are skipped and use up no index.
        for (int i = 0; i < list.size(); i++) {
            SaleTrendResponse.SaleTrendData.SaleTrendPoint data = list.get(i);
            if (data != null) {
                xList.add(data.dateTime);
                // The index comes from xList's size, not from i. For example, [p0, null, p2] gives
                // indexes 0 and 1.
                yList.add(new Entry(data.salesAmount, xList.size() - 1));
            }

        }
        // initLineChart sets up the chart and returns it, and the data is set on that returned
        // chart.
        lineChartHelper.initLineChart(lineChart).setData(lineChartHelper.getLineData(xList, yList));
    }


    private void loadTaskList() {
        LogUtils.e("task_page="+page+"=employeeId="+employeeId);
        // Requests the current page of employeeId's tasks, 10 per page.
        taskListTask = ApiRequest.getEmpTaskList(this,
                REQUEST_TASK_LIST, 0, page, 10, employeeId);
    }
    @Override
    public void onLoadMore() {
        page++;
        loadTaskList();

    }

    @Override
    public void onRefresh() {
        // Refresh reloads both the first task page and the sales chart for the current salesDays.
        page = 1;
        loadTaskList();
        inintNetWork();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiedSwitchStatements
        switch (id) {
            case R.id.action_notification:
                // Only the right (confirm) button goes on to removeMember; the left button just
                // closes the dialog.
                final StatusDialog statusDialog=new StatusDialog(activityContext);
                statusDialog.show();
                statusDialog.setTitleText("你确定将该队员移出团队吗？");
                statusDialog.setTitleColor(R.color.text_color_fD5050);
                statusDialog.setLeftText("取消");
                statusDialog.setRightText("确认");
                statusDialog.setLeftIcon(R.drawable.shape_store_queue_editor_cancel);
                statusDialog.setRightIcon(R.drawable.shape_store_queue_editor_confirm);
                statusDialog.setLeftColor(R.color.bg_color_009bff);
                statusDialog.setRightColor(R.color.bg_color_white);
                statusDialog.setOnStatusClickListener(new StatusDialog.SelectorDialogListener() {
                    @Override
                    public void leftClick() {
                        statusDialog.dismiss();
                    }

                    @Override
                    public void rightClick() {
                        statusDialog.dismiss();
                        removeMember();
                    }
                });
                break;
        }

        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
    private void removeMember(){
        // If userId matches the logged-in user, a toast is shown and no delete request is sent. A
        // null userId skips this check.
        if(userId!=null && userId.equals(MicroApplication.getLoginUserId())){
            ToastUtils.toast(activityContext,"当前员工为队长，不可移除!");
            return;
        }
        deleteTask=ApiRequest.deleteTeamMember(this,REQUEST_DELETE,teamId, memberId);
    }
    @Override
    public void Error(String RspMsg, int requestCode) {
        ToastUtils.toast(activityContext, RspMsg);
        baseDialog.dismiss();
        // Reverts the load-more increment so the same task page is retried next time.
        if (requestCode == REQUEST_TASK_LIST && page > 1) {
            page--;
        }
        // After any failed request the list is redrawn and the no-data layout updated from the
        // adapter's current contents.
        adapter.notifyDataSetChanged();
        //判断集合中的数据是否为空
        if (adapter.blnDataBind()) {
            notDataHelper.setNotDataLayout(true, true);
        } else {
            notDataHelper.setNotDataLayout(false, true);
        }
        recyclerView.setPullLoadMoreCompleted();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each request that was started, so no reply arrives after the activity is
        // destroyed.
        if (salesTask != null) {
            salesTask.cancel(true);
        }
        if (taskListTask != null) {
            taskListTask.cancel(true);
        }
        if(deleteTask!=null){
            deleteTask.cancel(true);
        }
    }
}
