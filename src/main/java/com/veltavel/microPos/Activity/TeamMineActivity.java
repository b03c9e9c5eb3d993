/*
 * Shows the current user's team: its name, leader, head count and finished tasks, today's sales
 * with a ranking list, and a pie chart that splits sales between employees and micro-employees.
 * onResume requests team info. Its response in requestJsonObject stores teamInfo, refreshes the
 * menu, fills the labels, requests the sales ranking and builds the chart, so teamInfo must be set
 * before loadSalesRank, setupChart or saveSalesRealmData run. Chart data goes through a Realm file
 * that setupChart deletes and refills on each load, and the realm opened there is closed in
 * onPause. Failures reach Error, which clears the progress dialog and shows a toast.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.config.AppConfig;
import com.veltavel.microPos.Adapter.TeamRankingAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Manager.FullyLinearLayoutManager;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.BarberScrollView;
import com.veltavel.microPos.Widget.dialog.ShareCodeDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.team.SalesRankResponse;
import com.veltavel.microPos.team.TeamInfoResponse;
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

import org.apache.commons.lang.StringUtils;

/**
 * 团队信息
 */
public class TeamMineActivity extends BaseActivity implements View.OnClickListener, BarberScrollView.OnScrollListener, ErrorCallback {

    //团队信息
    private static final int MY_TEAM_INFO_REQUEST = 112;
    //今日战报
    private static final int SALES_RANK_REQUEST = 113;

    private ToolbarHelper titleBar;

    private RecyclerView rankRecyclerView;

    BarberScrollView scrollView;
    /**
     * teamInfoLayout's top is the highest position lowerLayout may sit at; onScroll moves
     * lowerLayout down with the scroll once the offset passes that point.
     */
    private LinearLayout teamInfoLayout, lowerLayout;
    private TextView teamNameView, leaderView, teamNumView, taskView, todaySalesView;
    /**
     * Set by the sales ranking response: the no-data view is shown when rankList is null or empty
     * and hidden otherwise.
     */
    private NoDataLayoutHelper emptyViewHelper;

    /**
     * Kept so onDestroy can cancel requests that are still running.
     */
    private ApiRequest teamInfoTask, salesRankTask;
    private TeamRankingAdapter salesRankAdapter;

    /**
     * Built on the first invite and then reused, so its link and text keep the team data from that
     * first build.
     */
    private ShareCodeDialog shareDialog;

    private RelativeLayout playersLayout;

    private PieChart pieChart;
    /**
     * Null until a team info response with data arrives; the invite dialog, the menu items, the
     * member list and the sales request all depend on it.
     */
    private TeamInfoResponse.TeamInfo teamInfo = null;
    //数据库
    protected Realm realm;

    /* 绑定数据*/
    private void bindTeamInfo(TeamInfoResponse response) {
        //　队长
        String leader = StringUtils.isEmpty(response.data.teamLeader) ? "暂无队长" : response.data.teamLeader;
        // 团队名称
        String teamName = StringUtils.isEmpty(response.data.teamName) ? "暂无团队名" : response.data.teamName;
        // An empty team name or leader falls back to placeholder text above, so the value passed
        // for coloring is never empty.
        teamNameView.setText(DeviceIntentUtils.setTextForeground(getString(R.string.store_team_mine_name) + teamName, teamName, getResources().getColor(R.color.text_color_636363)));//团队名称


        leaderView.setText(DeviceIntentUtils.setTextForeground(getString(R.string.store_team_mine_leader) + leader, leader, getResources().getColor(R.color.text_color_636363)));// 队长
        // Each label is the string resource plus the value, and the value alone is passed again
        // with the color; for example, teamNums 8 gives the resource text followed by "8 人", with
        // "8" as the colored part.
        teamNumView.setText(DeviceIntentUtils.setTextForeground(getString(R.string.store_team_mine_team_num) + response.data.teamNums + " 人", response.data.teamNums + "", getResources().getColor(R.color.text_color_636363)));//团队人数
        taskView.setText(DeviceIntentUtils.setTextForeground(getString(R.string.store_team_mine_task) + response.data.finishTask + " 个", response.data.finishTask + "", getResources().getColor(R.color.text_color_636363)));//完成任务
    }

    /**
     * Styles the center text in two parts: the first five characters form a gray heading, and
     * everything after them uses the bold data color except the last character, which is gray
     * again. With "今日销售额\n12.5元" (11 chars), countEnd is 6, so indexes 5 to 9 hold the newline and
     * the amount and index 10 holds the unit. value needs at least five characters for the spans
     * to fit.
     */
    private void setPieCenterText(String value) {

        SpannableString s = new SpannableString(value);
        int countStrat = 5;
        // s.length() - countEnd equals countStrat, so the data spans start right after the
        // heading.
        int countEnd = value.length() - countStrat;
        s.setSpan(new RelativeSizeSpan(1.1f), 0, countStrat, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, countStrat, 0); //字体样式
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getGry51()), 0, countStrat, 0);//字体颜色

        s.setSpan(new StyleSpan(Typeface.BOLD), s.length() - countEnd, s.length() - 1, 0); //数据字体样式
        s.setSpan(new RelativeSizeSpan(1.1f), s.length() - countEnd, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getGryF28()), s.length() - countEnd, s.length() - 1, 0);//数据颜色
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getGry51()), s.length() - 1, s.length(), 0);     //结尾字体颜色

        pieChart.setCenterText(s);
        pieChart.setDescription("");
    }

    /* 显示邀请对话框 */
    private void showInviteDialog() {
        // Does nothing until team info has loaded.
        if (teamInfo != null) {
            if (shareDialog == null) {
                // The link is the stored employee path with the team id and the user id added; the
                // same string is passed as both the link and the last dialog argument.
                String shareUri = UserPrefs.geTckyEmployeePath(activityContext) + "&teamId=" + teamInfo.teamId + DeviceIntentUtils.getUserId(this);
                String shareContent = UserPrefs.getUserStoreName(activityContext) + teamInfo.teamLeader + "邀请你加入" + teamInfo.teamName + "！";
                String shareTitle = teamInfo.teamName + "队员邀请~";
                shareDialog = new ShareCodeDialog(activityContext, shareUri, shareContent, shareTitle, shareUri);
                shareDialog.setCustomContent(R.string.store_team_mine_apply, R.string.store_team_mine_rank_apply_tip);
                shareDialog.setListShare(AppConfig.STORE_TEAM_MINE_SHARE_PLATFORM);
            }
            shareDialog.dialogShow();
        }
    }

    /*加载团队信息*/
    private void loadTeamInfo() {
        // The response returns to requestJsonObject under MY_TEAM_INFO_REQUEST; this runs on every
        // onResume, so coming back to the screen reloads the whole page.
        teamInfoTask = ApiRequest.myTeamInfo(this, MY_TEAM_INFO_REQUEST);
    }

    /*加载今日战报*/
    private void loadSalesRank() {
        // Asks for page 1 with 20 entries and needs a non-null teamInfo, which holds because the
        // team info handler calls this only after its null check.
        salesRankTask = ApiRequest.getTeamTodaySalesRank(this, SALES_RANK_REQUEST, teamInfo.teamId, 1, 20);
    }

    /**
     * 初始化饼状图数据
     */
    private void initPieChartData() {
        // Reads back the two rows that saveSalesRealmData just wrote: slice sizes come from each
        // row's value field, positions from xIndex, and labels from xValue.
        final RealmResults<RealmDemoData> results =
                realm.allObjects(RealmDemoData.class);
        RealmPieDataSet dataSet = new RealmPieDataSet(results, "value", "xIndex");
        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS_widget);
        dataSet.setLabel("Example market share");
        dataSet.setSliceSpace(2f);
        RealmPieData data = new RealmPieData(results,
                "xValue", dataSet);
        // setupDataSet applies the percent formatter with small gray text, and the next two lines
        // then override the color and size while keeping the formatter.
        setupDataSet(data);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(12f);
        pieChart.setData(data);
        // Animates the slices in over 1400 ms.
        pieChart.animateY(1400);
    }

    @Override
    public void Error(String str, int requestCode) {
        // Clears the progress dialog shown in initListeners, whichever request failed.
        baseDialog.dismiss();
        ToastUtils.toast(activityContext, str);
    }

    /*饼状图数据*/
    protected void setupChart(Chart<?> chart) {
        // Returns without building the chart when combined sales are zero or less; the response
        // handler first turns an all-zero pair into 1 and 1, so only totals that are non-positive
        // for other reasons stop here.
        float temp = teamInfo.employeeSales + teamInfo.microEmployeeSales;
        if (temp <= 0) return;
        chart.setTouchEnabled(true);
        // The axis settings apply only to bar and line charts; a pie chart skips this block.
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

            XAxis xl = mChart.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setTextSize(8f);
            xl.setTextColor(Color.DKGRAY);
            mChart.getAxisRight().setEnabled(false);
        }
        // Each load starts from an empty Realm file: the old file is deleted, a failed delete is
        // only logged, and the configuration becomes the default before the instance used by the
        // next two calls is opened.
        RealmConfiguration config = new RealmConfiguration.Builder(this)
                .name("myrealm.realm")
                .build();
        try {
            Realm.deleteRealm(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Realm.setDefaultConfiguration(config);
        realm = Realm.getInstance(config);
        // Writing must come before initPieChartData, which reads what is written here.
        saveSalesRealmData();
        initPieChartData();
    }

    /**
     * Shared value text style: 8 point dark gray with percent formatting.
     */
    protected void setupDataSet(ChartData dataSet) {
        dataSet.setValueTextSize(8f);
        dataSet.setValueTextColor(Color.DKGRAY);
        dataSet.setValueFormatter(new PercentFormatter());
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.team_mine_layout);
    }

    @Override
    protected void initData() {
        titleBar = new ToolbarHelper(this);
        titleBar.setBackgroundResource(R.color.bg_color_white);
        titleBar.setComeBackIcon();
        titleBar.setCustomMiddleTitle(getString(R.string.store_team_mine_info_title), R.color.text_color_333333);

        rankRecyclerView = (RecyclerView) findViewById(R.id.rv_team_mine);

        scrollView = (BarberScrollView) findViewById(R.id.sv_team_mine);
        teamInfoLayout = (LinearLayout) findViewById(R.id.ll_team_mine1);
        lowerLayout = (LinearLayout) findViewById(R.id.ll_team_mine2);

        LinearLayout myTeamView = (LinearLayout) findViewById(R.id.ll_team_mine_team_details);
        teamNameView = (TextView) findViewById(R.id.tv_team_mine_name);
        leaderView = (TextView) findViewById(R.id.tv_team_mine_lead);
        taskView = (TextView) findViewById(R.id.tv_team_mine_complete);
        teamNumView = (TextView) findViewById(R.id.tv_team_mine_num);
        todaySalesView = (TextView) findViewById(R.id.tv_team_mine_sale);

        // Scroll offsets feed onScroll, which keeps lowerLayout pinned.
        scrollView.setOnScrollListener(this);
        if (myTeamView != null) {
            myTeamView.setOnClickListener(this);
        }
        View view = findViewById(R.id.parent_layout);
        // 布局完成后按当前滚动位置摆放下方布局
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> onScroll(scrollView.getScrollY()));
        //成员列表布局
        playersLayout = (RelativeLayout) findViewById(R.id.rl_List_of_players);
        if (playersLayout != null) {
            playersLayout.setOnClickListener(this);
        }
        // 图标
        pieChart = (PieChart) findViewById(R.id.mine_chart);
    }

    @Override
    protected void initListeners() {
        emptyViewHelper = new NoDataLayoutHelper(this);
        // Starts in the same state the ranking handler uses for a non-empty list, until the sales
        // ranking arrives.
        emptyViewHelper.setNotDataLayout(false, true);

        salesRankAdapter = new TeamRankingAdapter(activityContext);
        rankRecyclerView.setAdapter(salesRankAdapter);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(activityContext);
        manager.setOrientation(FullyLinearLayoutManager.VERTICAL);
        rankRecyclerView.setLayoutManager(manager);
        // The progress dialog stays up until requestJsonObject or Error dismisses it.
        baseDialog.show();
    }

    @Override
    protected void initLogic() {
    }

    /**
     * 保存统计的数据
     */
    protected void saveSalesRealmData() {
        // Converts the two sales totals into percentages that sum to 100: 30 and 70 give 30 and
        // 70, and the 1 and 1 substituted for zero sales give 50 and 50.
        float employeeSales = teamInfo.employeeSales;//员工销售额
        float microEmployeeSales = teamInfo.microEmployeeSales;//分销商销售额
        float number = employeeSales + microEmployeeSales;
        float employeeSaleRate = employeeSales / number * 100;//员工销售额占比
        float microEmployeeSalesRate = 100 - employeeSaleRate;//分销商销售额占比
        // All rows are cleared and rewritten in one transaction, so the chart sees exactly two
        // rows, index 0 for employeeSales and index 1 for microEmployeeSales, both with empty
        // labels.
        realm.beginTransaction();
        realm.clear(RealmDemoData.class);
        float[] xValue = {employeeSaleRate, microEmployeeSalesRate};
        String[] value = {"", ""};
        for (int i = 0; i < xValue.length; i++) {
            RealmDemoData realmData = new RealmDemoData(xValue[i], i, value[i]);
            realm.copyToRealm(realmData);
        }
        realm.commitTransaction();
        // 任一占比为 0 时拦截饼状图的触摸事件
        pieChart.setOnTouchListener((touchedView, event) -> employeeSaleRate == 0 || microEmployeeSalesRate == 0);
    }

    @Override
    public void onClick(View v) {
        // Only the member list row is handled; it opens the list with the team id and does nothing
        // before team info has loaded.
        switch (v.getId()) {
            case R.id.rl_List_of_players://成员列表
                if (teamInfo == null) {
                    break;
                }
                Intent listIntent = new Intent(TeamMineActivity.this, TeamListActivity.class);
                listIntent.putExtra("team_team_id", teamInfo.teamId);
                startActivityForResult(listIntent, 0);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs first with teamInfo null, which hides both items, and again after each
        // invalidateOptionsMenu call in the team info handler.
        getMenuInflater().inflate(R.menu.base_toolbar_menu, menu);
        // 是队长并且允许扫码进团
        if (teamInfo != null && 1 == teamInfo.allowedRecruit && 1 == teamInfo.isLeader) {
            // The search slot is reused as the QR invite button.
            menu.findItem(R.id.action_search).setIcon(R.mipmap.team_rank_code);
            menu.findItem(R.id.action_search).setVisible(true);
        } else {
            menu.findItem(R.id.action_search).setVisible(false);
        }
        // 队长可以审核
        if (teamInfo != null && 1 == teamInfo.isLeader) {
            // The notification slot is reused as the join request review button.
            menu.findItem(R.id.action_notification).setIcon(R.mipmap.team_rank_check);
            menu.findItem(R.id.action_notification).setVisible(true);
        } else {
            menu.findItem(R.id.action_notification).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests when the screen is destroyed.
        if (teamInfoTask != null) {
            teamInfoTask.cancel(true);
        }
        if (salesRankTask != null) {
            salesRankTask.cancel(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Visible only to a leader whose team has allowedRecruit set to 1.
            case R.id.action_search: //二维码分享邀请
                showInviteDialog();
                break;
            case R.id.action_notification:
                // Opens join request review and passes the current teamInfo object as the extra;
                // the item is visible only when teamInfo is loaded and the user is the leader.
                Intent intent = new Intent(TeamMineActivity.this, TeamMemberRequestActivity.class);
                intent.putExtra("team_team_id", teamInfo);
                startActivity(intent);
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the realm opened by setupChart; onResume reloads team info, and that load opens a
        // fresh realm.
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTeamInfo();
    }

    @Override
    public void onScroll(int t) {
        // Pins lowerLayout: it stays at teamInfoLayout's top until the scroll offset passes that
        // point, then follows the offset. With teamInfoLayout at 300, a scroll of 100 keeps it at
        // 300, and a scroll of 450 moves it to 450.
        int top = Math.max(t, teamInfoLayout.getTop());
        lowerLayout.layout(0, top, lowerLayout.getWidth(), top + lowerLayout.getHeight());
    }

    @Override
    public void requestJsonObject(String responseString, int requestCode) {
        // Any response closes the progress dialog.
        if (baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        switch (requestCode) {
            case MY_TEAM_INFO_REQUEST: //团队信息
                TeamInfoResponse response = gson.fromJson(responseString, TeamInfoResponse.class);
                if (response != null) {
                    teamInfo = response.data;
                    //无权限隐藏团队成员
                    if (null == teamInfo || (teamInfo != null && 1 != teamInfo.isLeader)) {
                        // Hidden when there is no team or the user is not the leader; nothing on
                        // this screen shows it again.
                        playersLayout.setVisibility(View.GONE);
                    }
                    // Without team data the menu is still refreshed so its items hide, and nothing
                    // more is loaded.
                    if (teamInfo == null) {
                        invalidateOptionsMenu();
                        break;
                    }
                    //设置饼状图
                    if (teamInfo.microEmployeeSales == 0.00 && teamInfo.employeeSales == 0.00) {
                        // With both sales at zero the total would be zero and setupChart would
                        // skip the chart; 1 and 1 give an even split instead, and the chart's
                        // value drawing is switched off.
                        teamInfo.microEmployeeSales = 1f;
                        teamInfo.employeeSales = 1f;
                        pieChart.setDrawvlaue(false);
                    }
                    // The order matters: the menu and labels use teamInfo, loadSalesRank needs its
                    // teamId, and setupChart reads the sales values that may have been replaced
                    // above.
                    invalidateOptionsMenu();
                    bindTeamInfo(response);
                    loadSalesRank();
                    setupChart(pieChart);
                }
                break;

            case SALES_RANK_REQUEST: //今日战报
                SalesRankResponse salesRankResponse = gson.fromJson(responseString, SalesRankResponse.class);
                if (salesRankResponse != null) {
                    // The amount is formatted once for the label text and again as the part
                    // colored with the orange color resource.
                    todaySalesView.setText(DeviceIntentUtils.setTextForeground(getString(R.string.store_team_mine_team_sale) + DeviceIntentUtils.getFloat2Sting(salesRankResponse.data.todaySales) + "元", DeviceIntentUtils.getFloat2Sting(salesRankResponse.data.todaySales) + "", getResources().getColor(R.color.bg_color_ff8208)));
                    if (salesRankResponse.data.rankList != null && salesRankResponse.data.rankList.size() > 0) {
                        emptyViewHelper.setNotDataLayout(false, true);
                    } else {
                        emptyViewHelper.setNotDataLayout(true, true);
                    }
                    // The text starts with the five-character heading that setPieCenterText styles
                    // separately.
                    setPieCenterText("今日销售额" + "\n" + salesRankResponse.data.todaySales + "元");
                }
                break;
        }
    }
}
