/*
 * Shows the user's earnings screen: a header view with a total, a surplus count, a week/month/all
 * period selector and a pie chart, above a paged list of gold income records. Every request goes
 * through ApiRequest with a request code, and its JSON comes back to requestJsonObject or Error,
 * which branch on that code. Picking a period sets days, resets page to 1, and reloads both the
 * chart and the list. The chart takes a three-step path: setupChart opens a fresh Realm,
 * updateProfitData writes three percentage rows, and drawPieChart reads them back into pie data.
 * The fields page and days are shared by the selector, load-more, refresh and Error.
 */
package com.veltavel.microPos.Activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TeamProfitAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.LoadMoreListener;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.task.GoldStatResponse;
import com.veltavel.microPos.task.StoreRankResponse;
import com.veltavel.microPos.task.TaskIncomeResponse;
import com.veltavel.microPos.team.GoldRecordResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.realm.implementation.RealmPieData;
import com.github.mikephil.charting.data.realm.implementation.RealmPieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.RealmDemoData;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.List;

public class TeamMineProfitActivity extends BaseActivity implements View.OnClickListener,ErrorCallback ,LoadMoreListener ,RefreshListener{

    /**
     * Request codes are passed with each ApiRequest call and handed back with its response, so the
     * switches in requestJsonObject and Error can tell the replies apart.
     */
    private static final int REQUEST_PROFIT = 1;
    private static final int REQUEST_TASK_SORT = 2;
    private static final int REQUEST_GOLD_DETAIL = 3;
    private static final int REQUEST_APPLY = 4;

    private static final int REQUEST_GOLD_CHAT = 112;
    private ApiRequest taskSortTask;
    private ApiRequest profitTask;
    TextView profitAllTextView;
    private TextView profitAllValue;
    private TextView payCountText;
    private RelativeLayout myProfitLayout;

    /**
     * The period sent with both the chart and list requests: 7 for the week tab, 30 for the month
     * tab and 0 for the cumulative tab.
     */
    int days = 7;
    /**
     * The 1-based list page. onLoadMore increments it, refresh and period changes reset it to 1,
     * and Error steps it back when a later page fails.
     */
    int page = 1;
    private final int pageSize = 10;

    private PieChart mineChart;

    private TeamProfitAdapter adapter;
    private PullLoadMoreRecyclerView recyclerView;
    private NoDataLayoutHelper notDataHelper;
    private View headView;
    /**
     * Reopened by setupChart for each chart response, and closed in onPause, in onDestroy and
     * before each reopen.
     */
    protected Realm realm;


    @Override
    protected void initViews() {
        setContentView(R.layout.team_mine_profit_head);
        //widget 初始化
        //上拉下拉初始化
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.onDoInRefresh();
        // The header is inflated without a parent and later set as the adapter's header row. For
        // that reason its widgets below are looked up on headView rather than on the activity.
        headView=LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.team_mine_head_profit,null);
        recyclerView.setLinearLayout();
        LinearLayout team_mine_profitBack=(LinearLayout)findViewById(R.id.ll_task_title_left);
        if (team_mine_profitBack!=null){
            team_mine_profitBack.setOnClickListener(view -> finish());
        }
        TextView toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        if (toolbar_title!=null){
            toolbar_title.setText(ResourceStringUtils.getStringResources(activityContext,R.string.team_main_mine_profit));

        }
        profitAllTextView=(TextView)headView.findViewById(R.id.tv_profit_all_text);
        profitAllValue = (TextView)headView.findViewById(R.id.tv_profit_all);
        payCountText = (TextView)headView.findViewById(R.id.tv_team_main_achievement_payCount);
        RadioGroup group = (RadioGroup) headView.findViewById(R.id.rg_order);
        RadioButton leftButton = (RadioButton) group.findViewById(R.id.rg_left);
        RadioButton centerButton = (RadioButton) group.findViewById(R.id.rg_center);
        RadioButton rightButton = (RadioButton) group.findViewById(R.id.rg_right);

        leftButton.setText("本周");
        centerButton.setText("本月");
        rightButton.setText("累计");

        myProfitLayout=(RelativeLayout)headView.findViewById(R.id.rl_my_profit);
        myProfitLayout.setOnClickListener(this);

        // Each branch sets days before calling loadGoldDetailList, because that method reads the
        // field. loadGoldChat takes its period as an argument, so in the cumulative branch it does
        // not matter that days is assigned after it. Resetting page to 1 makes the list response
        // replace the old rows instead of appending to them.
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rg_left:
                    days = 7;
                    loadGoldChat(7);
                    page = 1;
                    loadGoldDetailList();
                    profitAllTextView.setText("本周累计收益：");
                    break;
                case R.id.rg_right:
                    loadGoldChat(0);
                    days = 0;
                    page = 1;
                    loadGoldDetailList();
                    profitAllTextView.setText("累计收益：");
                    break;
                case R.id.rg_center:
                    days = 30;
                    loadGoldChat(30);
                    page = 1;
                    loadGoldDetailList();
                    profitAllTextView.setText("本月累计收益：");
                    break;
                default:
                    break;
            }
        });

        mineChart = (PieChart) headView.findViewById(R.id.mine_chart);

    }


    @Override
    protected void initData() {
        //绑定数据(view)
        notDataHelper=new NoDataLayoutHelper(this);
        notDataHelper.setNotDataLayout(false,false);

        adapter=new TeamProfitAdapter(activityContext);
        // The header row carries the totals, the selector and the chart, and the income records
        // scroll below it.
        adapter.setHeaderView(headView);
        adapter.setAdatperType(1);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more gestures call back into onRefresh and onLoadMore here.
        recyclerView.setOnPullLoadMoreListener(TeamMineProfitActivity.this);
    }

    @Override
    protected void initLogic() {
        //请求网络数据
        initNetWork();
    }

    /**
     * Starts the rank and surplus requests and the chart request for the current days. The income
     * list is not requested here; it is loaded by the selector, refresh or load-more.
     */
    public void initNetWork(){

        taskSortTask = ApiRequest.getTaskSort(this, REQUEST_TASK_SORT);

        profitTask = ApiRequest.myEarningsDetail(this, REQUEST_PROFIT, 1, 1);

        loadGoldChat(days);//拿饼型图的数据

    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
           case R.id.rl_my_profit:
               openActivity(TeamMineDetailProActivity.class,null);
              break;
       }
    }

    /**
     * Sends the chart request for the given period, not the days field. The reply is handled under
     * REQUEST_GOLD_CHAT.
     */
    private void loadGoldChat(int days) {
        ApiRequest.getNewEarningsDetailChat(this,REQUEST_GOLD_CHAT, days);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消网络声明的任务
        if(taskSortTask!=null){
            taskSortTask.cancel(true);
        }

        if(profitTask!=null){
            profitTask.cancel(true);
        }
        if (realm!=null){
            realm.close();
        }
    }

    @Override
    public void Error(String RspMsg, int requestCode) {
        //错误处理
        ToastUtils.toast(activityContext,RspMsg);
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again.
        // For example, if page 3 fails, page drops to 2, and the next onLoadMore requests 3 again.
        if (requestCode == REQUEST_GOLD_DETAIL && page > 1) {
            page--;
        }
        // Ends the pull/load spinner whichever request failed.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        switch (requestCode){
            case REQUEST_PROFIT:
                GoldRecordResponse response = gson.fromJson(json, GoldRecordResponse.class);
                if(response != null){
                    if ( response.data != null) {
                        // Only the surplusGold value of the earnings detail is shown, in the
                        // header's pay-count text.
                        payCountText.setText(response.data.surplusGold + "");
                    }
                }
                break;
            case REQUEST_TASK_SORT:
                StoreRankResponse rankResponse = gson.fromJson(json, StoreRankResponse.class);
                if (rankResponse.data!=null){
                }
                break;
            case REQUEST_GOLD_DETAIL:
                TaskIncomeResponse taskIncomeResponse=gson.fromJson(json,TaskIncomeResponse.class);
                if (taskIncomeResponse!=null){
                  TaskIncomeResponse.TaskIncomeData taskIncomeData=taskIncomeResponse.data;
                    if (taskIncomeData!=null){
                        List<TaskIncomeResponse.TaskIncomeData.TaskIncomeRecord> dataslist=taskIncomeData.datas;
                        // On page 1 the old rows are cleared before anything else, so an empty
                        // first page leaves the list empty. It also clears stale rows after a
                        // period switch.
                        if (page==1){
                            if (adapter.getListData()!=null) {
                                adapter.getListData().clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if(dataslist!=null&&dataslist.size()>0){
                            if (page==1){
                                adapter.addReDatas(dataslist);
                            }else {
                                adapter.addReDatas(dataslist,pageSize);
                            }
                        }
                        // After each list response the no-data layout is switched according to
                        // whether the adapter now holds data.
                        if (adapter.blnDataBind()){
                            notDataHelper.setNotDataLayout(true, true);
                        }else {
                            notDataHelper.setNotDataLayout(false,true);
                        }
                      recyclerView.setPullLoadMoreCompleted();
                    }
                }
                break;
            case REQUEST_GOLD_CHAT:
                GoldStatResponse gold = gson.fromJson(json, GoldStatResponse.class);
                // Any missing level of the reply leaves the chart and total as they were.
                if (gold != null && gold.data != null && gold.data.goldChatData != null) {
                    GoldStatResponse.GoldStatData.GoldChatData mData = gold.data.goldChatData;
                    setupChart(mineChart, mData);
                }
                break;
            case REQUEST_APPLY:
                ToastUtils.toast(activityContext, "申请成功");
                break;

        }
    }

    /**
     * Reads back every RealmDemoData row that updateProfitData wrote. It uses "value" as the slice
     * size, "xIndex" as the slice position and "xValue" as the slice label.
     */
    private void drawPieChart(int profit,int salePro,int taskPro) {
        RealmResults<RealmDemoData> results =
                realm.allObjects(RealmDemoData.class);
        RealmPieDataSet<RealmDemoData> dataSet =
                new RealmPieDataSet<>(results, "value", "xIndex");
        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS_widget_Team_Mine8);
        dataSet.setLabel("Example market share");
        dataSet.setSliceSpace(2f);
        RealmPieData data =
                new RealmPieData(results, "xValue", dataSet);
        styleDataSet(data);//设置各种饼型图的间隔段数据显示
        // These calls run after styleDataSet, so they override its text size and color. The only
        // lasting effect of styleDataSet is the percent formatter.
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(12f);
        mineChart.setData(data);
        mineChart.animateY(1400);
        setPieCenterText("收益构成");
    }
    private void setPieCenterText(String yourData) {
        SpannableString spannableString = new SpannableString(yourData);
        // Each span covers characters 0 to 4, which is exactly the four-character "收益构成". A
        // shorter string would make setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(new RelativeSizeSpan(0.9f), 0, 4, 0);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4, 0);
        spannableString.setSpan(new ForegroundColorSpan(ColorTemplate.getGry51()), 0, 4, 0);
        mineChart.setCenterText(spannableString);
        mineChart.setDescription("");
    }

    /**
     * Reads the page and days fields, so callers must set them before calling.
     */
    final void loadGoldDetailList(){
        ApiRequest.getUserGoldDetailList(this,REQUEST_GOLD_DETAIL, page, pageSize, days);
    }

    /**
     * 设置饼型图数据
     * @param goldChatData
     */
    protected void updateProfitData(GoldStatResponse.GoldStatData.GoldChatData goldChatData) {
        // These defaults of 1 are kept when all three gold values are zero, which gives three
        // equal slices.
        float visitor=1;
        float orderChat=1;
        float taskPro=1;
        float sum_value=goldChatData.orderGold+goldChatData.memberGold + goldChatData.taskGold;
        if (sum_value == 0) {
        }else {
            // Example: order 50, member 30 and task 20 give a sum of 100, so orderChat is 50,
            // visitor is 30 and taskPro is 20. The task share is taken as the remainder so the
            // three add up to 100 before rounding.
            orderChat = goldChatData.orderGold / (float) sum_value * 100;
            visitor = goldChatData.memberGold / (float) sum_value * 100;
            taskPro = 100 -visitor-orderChat;
        }
        // The old rows are removed and the three new ones written in a single transaction. The
        // clear and copyToRealm calls must run inside it.
        realm.beginTransaction();
        realm.clear(RealmDemoData.class);
        // Slice order is member, order, task, and each position i is stored as the row's index.
        // The shares are rounded to whole percent, so for example 33.33 becomes 33.
        int[] xValues = new int[]{
                (int) Math.round(visitor),
                (int) Math.round(orderChat),
                (int) Math.round(taskPro),
        };
        String[] value = new String[]{"", "", ""};
        for (int i = 0; i < xValues.length; i++) {
            float yValue = xValues[i];
            RealmDemoData realmDemoData = new RealmDemoData(yValue, i, value[i]);
            realm.copyToRealm(realmDemoData);
        }
        realm.commitTransaction();
        // Final copies so the touch lambda can capture them.
        final float memberShare = visitor;
        final float orderShare = orderChat;
        final float taskShare = taskPro;
        // 任一占比为 0 时拦截图表的触摸事件
        mineChart.setOnTouchListener((view, event) ->
                (int) memberShare == 0 || (int) orderShare == 0 || (int) taskShare == 0);
        drawPieChart((int) visitor, (int) orderChat, (int) taskPro);
    }

    /**
     * 收益构成
     */
    protected void setupChart(Chart<?> chart, GoldStatResponse.GoldStatData.GoldChatData goldChatData) {
        // The raw total is shown even when it is zero or negative. In that case setDrawvlaue is
        // passed false.
        profitAllValue.setText(goldChatData.totalGold+"");
        if (goldChatData.totalGold <= 0) {
            mineChart.setDrawvlaue(false);
        } else {
            mineChart.setDrawvlaue(true);
        }
        chart.setTouchEnabled(true);
        // Only bar and line charts take this branch, so the axis setup is skipped for the pie
        // chart passed from requestJsonObject.
        if (chart instanceof BarLineChartBase) {
            BarLineChartBase mChart = (BarLineChartBase) chart;
            mChart.setDrawGridBackground(false);
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);
            mChart.setPinchZoom(false);
            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.removeAllLimitLines();
            leftAxis.setTextSize(8f);
            leftAxis.setTextColor(Color.DKGRAY);
            leftAxis.setValueFormatter(new PercentFormatter());
            XAxis rightAxis = mChart.getXAxis();
            rightAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            rightAxis.setTextSize(8f);
            rightAxis.setTextColor(Color.DKGRAY);
            mChart.getAxisRight().setEnabled(false);

        }

        // Each chart response tries to delete the realm file before reopening it, so rows from an
        // earlier period do not carry over. A failed delete is only logged.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(this).name("myrealm.realm").build();
        try {
            Realm.deleteRealm(realmConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Realm.setDefaultConfiguration(realmConfig);
        if (realm!=null){
            realm.close();
        }
        // The Realm must be open before updateProfitData, which writes to it and then draws from
        // it.
        realm = Realm.getInstance(realmConfig);
        updateProfitData(goldChatData);

    }

    protected void styleDataSet(ChartData dataSet) {
        dataSet.setValueTextSize(8f);
        dataSet.setValueTextColor(Color.DKGRAY);
        dataSet.setValueFormatter(new PercentFormatter());
    }

    @Override
    public void onLoadMore() {
        //加载更多
        page ++;
        loadGoldDetailList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (realm!=null){
            realm.close();
        }
    }

    @Override
    public void onRefresh() {
        // Only the list is reloaded from page 1; the chart and totals are left as they are.
        page=1;
        loadGoldDetailList();

    }
}
