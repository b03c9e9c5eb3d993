/*
 * Shows the team dashboard: an earnings block plus four cards for tasks, orders, team and
 * customers, each filled from its own ApiRequest. onCreateView binds the views through initViews.
 * onActivityCreated first writes the titles and zero placeholders, then fires one request for each
 * permitted menu code, and onRefresh fires them again. Each JSON reply comes back through
 * requestJsonObject and is routed by its request code to the matching card. Clicks on the cards
 * are gated by the same permission codes, and onDestroy cancels any outstanding requests.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.CustomerListActivity;
import com.veltavel.microPos.Activity.TaskManagerActivity;
import com.veltavel.microPos.Activity.TeamAddActivity;
import com.veltavel.microPos.Activity.TeamMineActivity;
import com.veltavel.microPos.Activity.TeamMineProfitActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.PermissionMenuManager;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.NoPaddingTextView;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.team.GoldEarningsResponse;
import com.veltavel.microPos.team.MemberStatResponse;
import com.veltavel.microPos.team.OrderStatResponse;
import com.veltavel.microPos.team.TeamSummaryResponse;
import com.veltavel.microPos.team.TeamTaskStatResponse;
import com.google.gson.Gson;

public class TeamDetailsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ErrorCallback {

    /**
     * Request codes are handed to each ApiRequest and come back in requestJsonObject and Error;
     * that is how a reply is matched to its card.
     */
    private static final int REQ_EARNINGS = 1;
    private static final int REQ_TEAM = 2;
    private static final int REQ_ORDERS = 3;
    private static final int REQ_TASKS = 4;
    private static final int REQ_CUSTOMER_COUNT = 112;
    private TextView tvTeamCustomerSale;
    private View teamTaskBonusLeftView;
    private View teamTaskBonusRightView;
    private View teamNameCustomerView;
    private View teamCustomerView;
    private ImageView ivLeftTaskFlag;
    private ImageView ivRightTaskFlag;
    private ImageView ivLeaderFlag;
    private ImageView ivNameCustomerBg;
    private ImageView ivCustomerBg;
    private RelativeLayout saleLayout;
    /**
     * The handles are kept only so that onDestroy can cancel them; each call to initNetWork
     * replaces them, so only the latest request of each kind is held.
     */
    private ApiRequest customerDataTask;
    private ApiRequest earningsTask;
    private ApiRequest teamSalesTask;
    private ApiRequest salesTask;
    private ApiRequest taskStatisTask;
    private PermissionMenuManager permissionHelper;

    private TextView bonusNum;
    private NoPaddingTextView goldNum;
    private TextView earnAll;
    private TextView balance;

    private TextView leftTaskTitle;
    private TextView leftCompletedTitle;
    private TextView leftCompletedNum;
    private TextView leftCompletingNum;

    private TextView rightTaskTitle;
    private TextView rightCompletedTitle;
    private TextView rightCompletedNum;
    private TextView rightCompletingTitle;
    private TextView rightCompletingNum;

    private TextView nameTitle;
    private TextView nameSaleNum;
    private TextView leaderName;
    private TextView teamNum;

    private TextView customerTitle;
    private TextView customerIncrease;
    private TextView customerNum;

    /**
     * The left and right task cards, and also the team-name and customer cards, include layouts
     * that share child ids, so every lookup goes through that card's own container view.
     */
    private void initViews(View v) {
        permissionHelper = new PermissionMenuManager(context);
        saleLayout = (RelativeLayout) v.findViewById(R.id.rl_team_details_sale);
        bonusNum = (TextView) v.findViewById(R.id.tv_team_details_bonus_num);
        goldNum = (NoPaddingTextView) v.findViewById(R.id.tv_team_details_gold);
        earnAll = (TextView) v.findViewById(R.id.tv_team_earn_all);
        balance = (TextView) v.findViewById(R.id.tv_team_balance);
        teamTaskBonusLeftView = v.findViewById(R.id.team_task_bonus_left);
        leftTaskTitle = (TextView) teamTaskBonusLeftView.findViewById(R.id.tv_team_task_bonus_title);
        leftCompletedTitle = (TextView) teamTaskBonusLeftView.findViewById(R.id.tv_team_task_bonus_completed_title);
        leftCompletedNum = (TextView) teamTaskBonusLeftView.findViewById(R.id.tv_team_task_bonus_completed_num);
        leftCompletingNum = (TextView) teamTaskBonusLeftView.findViewById(R.id.tv_team_task_bonus_completing_num);
        ivLeftTaskFlag = (ImageView) teamTaskBonusLeftView.findViewById(R.id.iv_team_task_bonus_flag);
        teamTaskBonusRightView = v.findViewById(R.id.team_task_bonus_right);
        rightTaskTitle = (TextView) teamTaskBonusRightView.findViewById(R.id.tv_team_task_bonus_title);
        rightCompletedTitle = (TextView) teamTaskBonusRightView.findViewById(R.id.tv_team_task_bonus_completed_title);
        rightCompletedNum = (TextView) teamTaskBonusRightView.findViewById(R.id.tv_team_task_bonus_completed_num);
        rightCompletingTitle = (TextView) teamTaskBonusRightView.findViewById(R.id.tv_team_task_bonus_completing_title);
        rightCompletingNum = (TextView) teamTaskBonusRightView.findViewById(R.id.tv_team_task_bonus_completing_num);
        ivRightTaskFlag = (ImageView) teamTaskBonusRightView.findViewById(R.id.iv_team_task_bonus_flag);
        teamNameCustomerView = v.findViewById(R.id.team_name_customer_name);
        nameTitle = (TextView) teamNameCustomerView.findViewById(R.id.tv_name_customer_title);
        nameSaleNum = (TextView) teamNameCustomerView.findViewById(R.id.tv_name_customer_sale_num);
        leaderName = (TextView) teamNameCustomerView.findViewById(R.id.tv_team_name_leader_name);
        teamNum = (TextView) teamNameCustomerView.findViewById(R.id.tv_team_team_num);
        ivNameCustomerBg = (ImageView) teamNameCustomerView.findViewById(R.id.iv_team_name_customer_bg);
        ivLeaderFlag = (ImageView) teamNameCustomerView.findViewById(R.id.iv_team_name_leader_flag);
        // Both the team-name card and the customer card contain a team section and a customer
        // section. This card shows only its name section, and the customer card below does the
        // reverse.
        LinearLayout llTeamCustomer = (LinearLayout) teamNameCustomerView.findViewById(R.id.ll_team_customer);
        LinearLayout llTeamName = (LinearLayout) teamNameCustomerView.findViewById(R.id.ll_team_name);
        llTeamCustomer.setVisibility(View.GONE);
        llTeamName.setVisibility(View.VISIBLE);
        teamCustomerView = v.findViewById(R.id.team_name_customer_customer);
        customerTitle = (TextView) teamCustomerView.findViewById(R.id.tv_name_customer_title);
        customerIncrease = (TextView) teamCustomerView.findViewById(R.id.tv_name_customer_sale_num);
        customerNum = (TextView) teamCustomerView.findViewById(R.id.tv_team_customer_num);
        tvTeamCustomerSale = (TextView) teamCustomerView.findViewById(R.id.tv_team_customer_sale);
        ivCustomerBg = (ImageView) teamCustomerView.findViewById(R.id.iv_team_name_customer_bg);
        LinearLayout llTeamCustomer2 = (LinearLayout) teamCustomerView.findViewById(R.id.ll_team_customer);
        LinearLayout llTeamName2 = (LinearLayout) teamCustomerView.findViewById(R.id.ll_team_name);
        llTeamCustomer2.setVisibility(View.VISIBLE);
        llTeamName2.setVisibility(View.GONE);

        Toolbar mToolBar = initToolbar(v, null);
        setToolbarTitle(mToolBar, getString(R.string.team_details_team_title));
        setMenuItemVisible(mToolBar.getMenu(), R.id.action_notification, true);
        mToolBar.setNavigationIcon(R.mipmap.bg_white);
        // The add button is wired up only when the "dky_3.0_10" permission is granted; otherwise
        // the item gets the blank icon and no click listener.
        if (PermissionMenuManager.getJurisdiction(context, "dky_3.0_10")) {
            mToolBar.getMenu().findItem(R.id.action_notification).setIcon(R.mipmap.store_manager_add);
            mToolBar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_notification:
                            openActivity(TeamAddActivity.class, null);
                            break;
                    }
                    // Returning false leaves the click unconsumed, so the menu's usual item
                    // handling still runs after the activity is opened.
                    return false;
                }
            });
        } else {
            mToolBar.getMenu().findItem(R.id.action_notification).setIcon(R.mipmap.bg_white);
        }
        saleLayout.setOnClickListener(this);
        teamTaskBonusRightView.setOnClickListener(this);
        teamCustomerView.setOnClickListener(this);
        teamTaskBonusLeftView.setOnClickListener(this);
        teamNameCustomerView.setOnClickListener(this);
    }

    @Override
    public void Error(String msg, int requestCode) {
        // Every failure shows its message as a toast whatever the request code, and the affected
        // card keeps its current text.
        ToastUtils.toast(context, msg);
    }

    /**
     * Writes the titles and zero placeholders before any data arrives; each "0" is passed to
     * setTextForeground together with the orange colour, in the same way the live values are
     * passed later.
     */
    protected void applyStaticTexts() {
        ivLeftTaskFlag.setBackgroundResource(R.mipmap.team_team_bg);
        ivRightTaskFlag.setBackgroundResource(R.mipmap.team_bonus_bg);
        ivNameCustomerBg.setBackgroundResource(R.mipmap.team_name_bg);
        ivCustomerBg.setBackgroundResource(R.mipmap.team_customer_bg);
        leftTaskTitle.setText(getString(R.string.team_details_mine_task));
        leftCompletedTitle.setText(getString(R.string.team_details_completed_title));
        ((TextView) teamTaskBonusLeftView.findViewById(R.id.tv_team_task_bonus_completing_title)).setText(getString(R.string.team_details_completing_title));
        rightTaskTitle.setText(getString(R.string.team_details_mine_achieve));
        rightCompletedTitle.setText(getString(R.string.team_details_pay_order));
        rightCompletingTitle.setText(getString(R.string.team_details_no_pay_order));
        nameTitle.setText(getString(R.string.team_details_mine_team_name));
        nameSaleNum.setText(DeviceIntentUtils.setTextForeground(getString(R.string.team_details_today_sale) + "    " + 0 + " 元", "0", getResources().getColor(R.color.text_color_ff8f28)));
        customerTitle.setText(getString(R.string.team_details_mine_customer));
        customerIncrease.setText(DeviceIntentUtils.setTextForeground(getString(R.string.team_details_today_increase) + "    " + 0 + " 人", "0", getResources().getColor(R.color.text_color_ff8f28)));
    }

    /**
     * Sends one request for each TEAM_MENU code that getHomePageMenu returns; codes with no case
     * are ignored, and a repeated code sends again and replaces that handle.
     */
    public void initNetWork() {
        PermissionMenuManager manager = new PermissionMenuManager(context);
        for (String menu : manager.getHomePageMenu("TEAM_MENU")) {
            switch (menu) {
                case "dky_3.0_12"://我的团队
                    // The team summary is requested only when the stored team id is not "0";
                    // otherwise the team-name card keeps its placeholders.
                    if (!UserPrefs.getTeamId(context).equals("0")) {
                        teamSalesTask = ApiRequest.myTeamSales(this, REQ_TEAM);
                    }
                    break;
                case "dky_3.0_11"://我的收益
                    earningsTask = ApiRequest.myEarnings(this, REQ_EARNINGS);
                    break;
                case "dky_3.0_13"://我的销售
                    salesTask = ApiRequest.mySales(this, REQ_ORDERS);
                    break;
                case "dky_3.0_14"://团队任务
                    taskStatisTask = ApiRequest.getTaskStatis(this, REQ_TASKS);
                    break;
                case "dky_3.0_16"://我的客户
                    // Only the customer request carries the current user id as an extra argument.
                    customerDataTask = ApiRequest.getCustomerMenuData(this, REQ_CUSTOMER_COUNT, UserPrefs.getUserUserId(context));
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The placeholders go in before the requests are sent, so a reply can overwrite them but
        // never be overwritten by them; the views exist already because onCreateView runs first.
        applyStaticTexts();
        initNetWork();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each card checks its own TEAM_MENU code before it opens a screen: sale block "dky_3.0_11",
     * left tasks "dky_3.0_14", right orders "dky_3.0_13", team "dky_3.0_12", customers
     * "dky_3.0_16". If the check fails, a toast is shown and break skips the navigation.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.rl_team_details_sale:
                if (!permissionHelper.isHavePermission("TEAM_MENU", "dky_3.0_11")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                openActivity(TeamMineProfitActivity.class, null);
                break;
            case R.id.team_task_bonus_left:
                if (!permissionHelper.isHavePermission("TEAM_MENU", "dky_3.0_14")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                openActivity(TaskManagerActivity.class, null);
                break;
            case R.id.team_task_bonus_right:
                if (!permissionHelper.isHavePermission("TEAM_MENU", "dky_3.0_13")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                bundle = new Bundle();
                // The orders card opens the same activity as the tasks card; the only difference
                // is this todaySell flag.
                bundle.putBoolean("todaySell", true);
                openActivity(TaskManagerActivity.class, bundle);
                break;
            case R.id.team_name_customer_name:
                if (!permissionHelper.isHavePermission("TEAM_MENU", "dky_3.0_12")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                openActivity(TeamMineActivity.class, null);
                break;
            case R.id.team_name_customer_customer:
                if (!permissionHelper.isHavePermission("TEAM_MENU", "dky_3.0_16")) {
                    ToastUtils.toast(context, "您没有权限");
                    break;
                }
                openActivity(CustomerListActivity.class, null);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the shared toolbar menu, hides search, and shows the notification item with the
        // add icon.
        inflater.inflate(R.menu.base_toolbar_menu, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(true).setIcon(R.mipmap.store_manager_add);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating against the container with attachToRoot false gives the root the container's
        // layout params without adding it twice.
        View v = inflater.inflate(R.layout.team_details_activity, container,false);
        initViews(v);
        return v;
    }


    @Override
    public void onDestroy() {
        if (customerDataTask != null) {
            customerDataTask.cancel(true);
        }
        if (earningsTask != null) {
            earningsTask.cancel(true);
        }
        if (teamSalesTask != null) {
            teamSalesTask.cancel(true);
        }
        if (salesTask != null) {
            salesTask.cancel(true);
        }
        if (taskStatisTask != null) {
            taskStatisTask.cancel(true);
        }
        if (customerDataTask != null) {
            customerDataTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Sends every permitted request again; the handles from the earlier round are replaced.
        initNetWork();
    }

    /**
     * Parses with Gson by request code. A null response or null data returns early and leaves the
     * card's previous text in place. Numbers are turned into text by appending "".
     */
    @Override
    public void requestJsonObject(String json, int requestCode) {
        Gson gson = new Gson();
        switch (requestCode) {
            case REQ_EARNINGS:
                GoldEarningsResponse goldEarningsResponse = gson.fromJson(json, GoldEarningsResponse.class);
                if (goldEarningsResponse != null) {
                    GoldEarningsResponse.GoldEarnings goldEarnings = goldEarningsResponse.data;
                    if (goldEarnings == null) {
                        return;
                    }
                    bonusNum.setText(goldEarnings.goldRank + "");
                    goldNum.setText(goldEarnings.todayEarnings + "");
                    earnAll.setText(goldEarnings.totalEarnings + "");
                    balance.setText(goldEarnings.surplusGold + "");
                }
                break;
            case REQ_TEAM:
                TeamSummaryResponse teamSummaryResponse = gson.fromJson(json, TeamSummaryResponse.class);
                if (teamSummaryResponse != null) {
                    TeamSummaryResponse.TeamSummary teamSummary = teamSummaryResponse.data;
                    if (teamSummary == null) {
                        return;
                    }
                    nameTitle.setText(teamSummary.teamName);
                    // For example, todaySales 120 gives the today-sale label, four spaces, then
                    // "120  元", and "120" is passed as the substring to colour orange.
                    nameSaleNum.setText(DeviceIntentUtils.setTextForeground(getString(R.string.team_details_today_sale) + "    " + teamSummary.todaySales + "  元", teamSummary.todaySales + "", getResources().getColor(R.color.text_color_ff8f28)));
                    // The leader is shown as "我" only when the stored user name is non-null and
                    // equals teamLeader; in every other case the raw teamLeader value is shown,
                    // which may be null.
                    String teamLeaderStr = (teamSummary.teamLeader != null && UserPrefs.getUserUserName(context) != null && UserPrefs.getUserUserName(context).equals(teamSummary.teamLeader)) ? "我" : teamSummary.teamLeader;
                    leaderName.setText("队长：" + teamLeaderStr);
                    teamNum.setText("队伍人数：" + teamSummary.teamNums + "  人");
                    // The leader flag stays hidden until a team summary arrives.
                    ivLeaderFlag.setVisibility(View.VISIBLE);
                }
                break;
            case REQ_ORDERS:
                OrderStatResponse orderStatResponse = gson.fromJson(json, OrderStatResponse.class);
                if (orderStatResponse != null) {
                    OrderStatResponse.OrderStat orderStat = orderStatResponse.data;
                    if (orderStat == null) {
                        return;
                    }
                    rightCompletedNum.setText(orderStat.payOrders + "  个");
                    rightCompletingNum.setText(orderStat.unPayOrders + "  个");
                }
                break;
            case REQ_TASKS:
                TeamTaskStatResponse teamTaskStatResponse = gson.fromJson(json, TeamTaskStatResponse.class);
                if (teamTaskStatResponse != null) {
                    TeamTaskStatResponse.TeamTaskStat teamTaskStat = teamTaskStatResponse.data;
                    if (teamTaskStat == null) return;
                    leftCompletedNum.setText(teamTaskStat.allFinishTaskNums + "  个");
                    leftCompletingNum.setText(teamTaskStat.haveTaskNums + "  个");
                }
                break;

            case REQ_CUSTOMER_COUNT:
                MemberStatResponse memberStatResponse = gson.fromJson(json, MemberStatResponse.class);
                // Checks the response and its data in a single condition, unlike the other cases,
                // which check them in two steps.
                if (memberStatResponse == null || memberStatResponse.data == null) {
                    return;
                }
                customerIncrease.setText(DeviceIntentUtils.setTextForeground(getString(R.string.team_details_today_increase) + "    " + memberStatResponse.data.userNumToday + "  人", memberStatResponse.data.userNumToday + "", getResources().getColor(R.color.text_color_ff8f28)));
                customerNum.setText(memberStatResponse.data.userTotal + " 人");
                // userPaidToday is turned into a String, passed through formatSt and then
                // formatMoneyStr, and " 元" is appended.
                tvTeamCustomerSale.setText(DeviceIntentUtils.formatMoneyStr(DeviceIntentUtils.formatSt(String.valueOf(memberStatResponse.data.userPaidToday))) + " 元");
                break;
        }
    }
}
