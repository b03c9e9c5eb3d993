/*
 * Logs in and drives the Team tab's profit page: the sub-tabs an account's function codes allow,
 * and today's gold and records. It also covers the weekly and all-time pie chart of
 * TeamMineProfitActivity, the running-balance records behind it, and the gold ranking with its
 * store-scope popup. The file holds the static helpers the achievement tests import: teamTab
 * switches the tab host and waits for the fragment's view, view returns an activity's decor view,
 * list unwraps a PullLoadMoreRecyclerView, and row binds one adapter row on its own. The expected
 * numbers are sums of the server's seeded gold records, and the chart slices are whole percents of
 * the period's total.
 */
package com.veltavel.microPos.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.Gson;
import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.Activity.TaskRankingActivity;
import com.veltavel.microPos.Activity.TeamMineDetailProActivity;
import com.veltavel.microPos.Activity.TeamMineProfitActivity;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.FragmentTabHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Team tab's profit page: my gold, its chart and records, and the gold ranking. */
public class TeamProfitTest extends AppTest {

    /** Switches to the Team tab and returns its view. */
    public static View teamTab(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(main.getString(R.string.team));
        // The fragment gets its view only after the tab switch, so this waits for a non-null view
        // rather than returning null.
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.team)).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.team)).getView();
    }

    public static View view(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static RecyclerView list(View root, int id) {
        return ((PullLoadMoreRecyclerView) root.findViewById(id)).getRecyclerView();
    }

    /** Row i of the list as its adapter shows it. */
    public static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound for position i, so rows that are off screen or not
        // yet laid out can still be read; the view is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static float slice(PieChart chart, int i) {
        // Entry i of the chart's first data set; in the profit test slices 0, 1 and 2 are compared
        // with the member, order and task gold.
        return ((IDataSet<?>) chart.getData().getDataSetByIndex(0)).getEntryForIndex(i).getVal();
    }

    @Test
    public void theTeamTabShowsOnlyTheSubTabsTheAccountsCodesAllow() {
        // The maker's role loses the profit code, dky_3.0_11.
        server.data().find("roles", "roleId", 14).add("funcList", new Gson().toJsonTree(new int[]{3, 4, 12, 13, 16, 17}));
        MainActivity main = logIn("18111111111", "123456");
        View tab = teamTab(main);
        settle(() -> tab.findViewById(R.id.vp_head_viewPager) != null);
        assertEquals(View.GONE, tab.findViewById(R.id.tv_profit_title).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_achievement_title).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_team_title).getVisibility());
        // Without the profit code the profit page's views are absent from the tab altogether, not
        // merely hidden.
        assertNull(tab.findViewById(R.id.rl_team_details_sale));
    }

    @Test
    public void profitPageShowsTheMakersGoldTodaysRecordsTheChartAndTheRunningBalance() {
        MainActivity main = logIn("18111111111", "123456");
        View tab = teamTab(main);
        RecyclerView today = list(tab, R.id.pullLoadMoreRecyclerView);
        settle(() -> today.getAdapter().getItemCount() == 4 && text(tab, R.id.tv_all_team_num).length() > 0);
        // Today a task reward of 200, an order share of 14 and 5 for a new member; 100 were taken out yesterday.
        assertEquals("219", text(tab, R.id.tv_golds_num));
        // All-time earnings are today's 219 plus the 100 withdrawn yesterday, while the balance
        // stays at 219.
        assertEquals("319", text(tab, R.id.tv_earn_all));
        assertEquals("219", text(tab, R.id.tv_balance));
        assertEquals("1", text(tab, R.id.tv_all_employee_num));
        assertEquals("1", text(tab, R.id.tv_all_team_num));
        assertEquals("任务名称：绿茶礼盒促销", text(row(today, 2), R.id.tv_order_number));
        assertEquals("推荐下单消费", text(row(today, 3), R.id.tv_consumption_type));
        assertEquals("收益比例：10.0%", text(row(today, 3), R.id.tv_profit_proportion));

        tab.findViewById(R.id.rl_team_details_sale).performClick();
        TeamMineProfitActivity profit = next(main, TeamMineProfitActivity.class);
        PieChart chart = profit.findViewById(R.id.mine_chart);
        settle(() -> chart.getData() != null);
        // This week: member 5, orders 14, tasks 300 of 319, in whole percents.
        assertEquals("319", text(view(profit), R.id.tv_profit_all));
        // 5, 14 and 300 of 319 are 1.6, 4.4 and 94.0 percent, shown rounded as 2, 4 and 94.
        assertEquals(2f, slice(chart, 0), 0);
        assertEquals(4f, slice(chart, 1), 0);
        assertEquals(94f, slice(chart, 2), 0);
        settle(() -> text(view(profit), R.id.tv_team_main_achievement_payCount).length() > 0);
        assertEquals("219", text(view(profit), R.id.tv_team_main_achievement_payCount));

        profit.findViewById(R.id.rl_my_profit).performClick();
        TeamMineDetailProActivity detail = next(profit, TeamMineDetailProActivity.class);
        RecyclerView records = list(view(detail), R.id.pullLoadMoreRecyclerView);
        // Six records in all. Because the withdrawal of 100 leaves a balance of 0, the records
        // before it must have brought the balance to exactly 100.
        settle(() -> records.getAdapter().getItemCount() == 6);
        // Newest first, each with the balance after it.
        assertEquals("+5", text(row(records, 1), R.id.tv_MineProfit_count));
        assertEquals("219", text(row(records, 1), R.id.tv_mineProfit_money));
        assertEquals("-100", text(row(records, 4), R.id.tv_MineProfit_count));
        assertEquals("金币提现", text(row(records, 4), R.id.tv_mineProfit_taskName));
        assertEquals("0", text(row(records, 4), R.id.tv_mineProfit_money));
        assertEquals("完成任务奖励", text(row(records, 5), R.id.tv_member_Name));
    }

    @Test
    public void thePeriodTabsPickTheChartAndTheRecordsOfTheirDays() {
        MainActivity main = logIn("16333333333", "123456");
        teamTab(main).findViewById(R.id.rl_team_details_sale).performClick();
        TeamMineProfitActivity profit = next(main, TeamMineProfitActivity.class);
        PieChart chart = profit.findViewById(R.id.mine_chart);
        RecyclerView records = list(view(profit), R.id.pullLoadMoreRecyclerView);
        settle(() -> chart.getData() != null);
        // This week a captain's reward of 30 and 5 for a new member; the task reward of 50 is older.
        assertEquals("35", text(view(profit), R.id.tv_profit_all));
        // 30 of 35 is 85.7 percent, rounded to 86 in slice 1. The task reward falls outside the
        // week, so slice 2 is 0.
        assertEquals(86f, slice(chart, 1), 0);
        assertEquals(0f, slice(chart, 2), 0);

        profit.findViewById(R.id.rg_right).performClick();
        // rg_right switches to all time: 85 is the week's 35 plus the task reward of 50, and one
        // more record appears.
        settle(() -> text(view(profit), R.id.tv_profit_all).equals("85") && records.getAdapter().getItemCount() == 4);
        assertEquals("累计收益：", text(view(profit), R.id.tv_profit_all_text));
        // 50 of 85 is 58.8 percent, rounded to 59.
        assertEquals(59f, slice(chart, 2), 0);
        assertEquals("任务名称：元旦推广", text(row(records, 3), R.id.tv_order_number));
        assertEquals("队长奖励", text(row(records, 1), R.id.tv_sell_type));

        profit.findViewById(R.id.rg_left).performClick();
        // rg_left goes back to the week's total of 35 and its three records.
        settle(() -> text(view(profit), R.id.tv_profit_all).equals("35") && records.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theRankingShowsMyGoldTheBestOfTodayAndTheMonthAndSwitchesToAllStores() {
        MainActivity main = logIn("18111111111", "123456");
        View tab = teamTab(main);
        settle(() -> tab.findViewById(R.id.rl_ranking_view) != null);
        tab.findViewById(R.id.rl_ranking_view).performClick();
        TaskRankingActivity ranking = next(main, TaskRankingActivity.class);
        ListView list = ranking.findViewById(R.id.listView);
        // The header names and the list come from separate loads, so the wait covers both.
        settle(() -> list.getAdapter().getCount() > 3 && text(view(ranking), R.id.tv_ranking_month_name).length() > 0);
        // My gold here is the all-time 319, not today's 219.
        assertEquals("319", text(view(ranking), R.id.tv_ranking_my_gold));
        assertEquals("第1名 / 共6人", text(view(ranking), R.id.tv_ranking_num));
        assertEquals("完成任务2个", text(view(ranking), R.id.tv_ranking_task_num));
        assertEquals("赵创客", text(view(ranking), R.id.tv_ranking_today_name));
        assertEquals("219金果", text(view(ranking), R.id.tv_ranking_today_gold));
        assertEquals("319金果", text(view(ranking), R.id.tv_ranking_month_gold));
        // The two headers, the column titles, the staff of this store by gold and the footer.
        assertEquals(10, list.getAdapter().getCount());
        // The four fixed rows put the top staff member at index 3, so index 4 is the second by
        // gold.
        View second = list.getAdapter().getView(4, null, list);
        assertEquals("张店员", text(second, R.id.tv_ranking_item_name));
        assertEquals("85", text(second, R.id.tv_ranking_item_gold));

        click(ranking, R.id.rlname_root);
        // The scope choice appears as a PopupWindow, found through the application's shadow.
        PopupWindow scope = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        scope.getContentView().findViewById(R.id.tv_pop_all_store).performClick();
        // Over all stores the list grows to 12 rows: the same four fixed rows plus eight staff,
        // matching the count of eight in the ranking text.
        settle(() -> list.getAdapter().getCount() == 12 && text(view(ranking), R.id.tv_ranking_num).equals("第1名 / 共8人"));
        assertEquals("全部排行", text(view(ranking), R.id.tv_task_title_bar_name));
    }
}
