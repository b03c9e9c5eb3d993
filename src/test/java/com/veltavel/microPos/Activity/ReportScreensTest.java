/*
 * Drives the Report tab's report screens under Robolectric against the test server and checks what
 * each report lists, how it sorts, searches and filters, and what a row opens. Each test seeds the
 * server's tables (a sale, a purchase, a customer, task progress) before a load or between two
 * loads. It then reaches the tab through reportTab and opens a report with open, which taps the
 * tab's card, takes the started activity and waits out its first pull-to-refresh. rows, row and
 * popup read back list rows and the latest popup window. Conditional settle waits stand in for
 * fixed delays, because the screens fill in only after their replies arrive.
 */
package com.veltavel.microPos.Activity;

import static com.veltavel.microPos.Fragment.ReportOverviewTest.confirm;
import static com.veltavel.microPos.Fragment.ReportOverviewTest.openFilter;
import static com.veltavel.microPos.Fragment.ReportOverviewTest.reportTab;
import static com.veltavel.microPos.Fragment.ReportOverviewTest.sale;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.LocalDate;

/** The reports the Report tab opens: stores, staff and makers, profit distribution, statistics. */
@Config(qualifiers = "h1000dp")
public class ReportScreensTest extends AppTest {

    /**
     * open reads main[0], so each test hands this array to reportTab before opening a report; the
     * one-element array lets that static helper give back the logged-in activity as well as the
     * tab view it returns.
     */
    private MainActivity[] main = new MainActivity[1];

    /** The report the tab's card opens, once its first load is over. */
    private <T extends Activity> T open(View tab, int card, Class<T> type) {
        // The card starts the report; next then takes that started activity as the given type, so
        // a wrong card fails there rather than at a later assertion.
        tab.findViewById(card).performClick();
        T screen = next(main[0], type);
        settle();
        // A report layout without a pull frame gives null here, and the wait below then passes at
        // once instead of failing.
        PtrFrameLayout pull = screen.findViewById(R.id.ptr_frame);
        // Waits until the first refresh has ended; without it, rows and totals could be read while
        // the reply is still outstanding. The extra settle after it lets the list bind the rows
        // that reply delivered.
        settle(() -> pull == null || !pull.isRefreshing());
        settle();
        return screen;
    }

    private static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    /**
     * Child n is the nth row on screen, which is the nth item only while the list sits at its top;
     * the tests here never scroll these report lists.
     */
    private static String row(ViewGroup rows, int n, int id) {
        return text(rows.getChildAt(n), id);
    }

    private static PopupWindow popup() {
        // The settle lets the popup that the preceding tap asked for actually show, so the latest
        // popup recorded for the application is that one and not an older one.
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theStoreReportRanksTheStoresSearchesThemAndOpensOnesDetails() {
        // One sale of 5000 is seeded before loading; it is what lifts its store to the top of the
        // sales ranking, with 5000.00 on its row.
        sale(server, 3331, 10001, 5000, 0);
        RptStoreActivity stores = open(reportTab(main), R.id.rl_report_store, RptStoreActivity.class);
        ViewGroup rows = rows(stores);
        settle(() -> rows.getChildCount() == 4);
        assertEquals("城西店", row(rows, 0, R.id.report_store_storeName));
        assertEquals("销售额：5000.00元", row(rows, 0, R.id.tv_report_store_sell));
        // The sales header again: the least first.
        click(stores, R.id.rl_store_sell);
        // Tapping the header a second time turns the order round, so the store that led with 5000
        // is now the last of the four rows.
        settle(() -> row(rows, 3, R.id.report_store_storeName).equals("城西店"));

        EditText search = stores.findViewById(R.id.et_toolbar_search);
        search.setText("滨江");
        // The search runs on the keyboard's search action rather than on each keystroke, so
        // setting the text alone would not filter the list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> rows.getChildCount() == 1);
        assertEquals("滨江店", row(rows, 0, R.id.report_store_storeName));
        search.setText("");
        // An empty search brings back all four stores, so the search text is no lasting filter on
        // the list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> rows.getChildCount() == 4);

        // Row 3, after the ascending sort, is the store with the seeded sale. Its details
        // therefore show 5000.00 in sales, with one order and one staff member, all from that
        // single sale.
        rows.getChildAt(3).performClick();
        RptStoreDdtailsActivity details = next(stores, RptStoreDdtailsActivity.class);
        settle(() -> text(details.getWindow().getDecorView(), R.id.tv_details_name).equals("城西店"));
        View page = details.getWindow().getDecorView();
        assertEquals("5000.00", text(page, R.id.tv_details_sell));
        assertEquals("1", text(page, R.id.tv_details_indent));
        assertEquals("1", text(page, R.id.tv_details_staff));
    }

    @Test
    public void theEmployeeReportRanksStaffAndMakersBySales() {
        // Two sales at the same store by two different users, 3000 and 2000, so the staff ranking
        // has a clear leader at 3000.00.
        sale(server, 1516, 10009, 3000, 0);
        sale(server, 1516, 10006, 2000, 0);
        RptEmployeeActivity report = open(reportTab(main), R.id.rl_report_employee, RptEmployeeActivity.class);
        ViewGroup staff = report.findViewById(R.id.lst_orderstatistics);
        settle(() -> staff.getChildCount() > 0);
        assertEquals("吴仓管", text(staff.getChildAt(0), R.id.ranking_Name));
        assertEquals("3000.00", text(staff.getChildAt(0), R.id.ranking_order_count));
        // The page's top figure is the leader's amount, 3000.00, the same as the first row's.
        assertEquals("3000.00", text(report.getWindow().getDecorView(), R.id.tv_person_Max));

        click(report, R.id.rl_rpt_storeemp);
        RptEmployeeMoreActivity more = next(report, RptEmployeeMoreActivity.class);
        ViewGroup all = rows(more);
        // The full list shows all six staff rows, where the tab page may show fewer; the leader is
        // still first.
        settle(() -> all.getChildCount() == 6);
        assertEquals("吴仓管", row(all, 0, R.id.ranking_Name));

        ((RadioButton) report.findViewById(R.id.rg_right)).setChecked(true);
        settle();
        // The maker page is taken as the second fragment, so this lookup depends on the report
        // adding its staff fragment before its maker fragment.
        View makerPage = report.getSupportFragmentManager().getFragments().get(1).getView();
        ViewGroup makers = makerPage.findViewById(R.id.lst_orderstatistics);
        settle(() -> makers.getChildCount() == 2);
        assertEquals("刘创客", text(makers.getChildAt(0), R.id.ranking_Name));
        // The makers' entry opens the same full-list activity, this time with the two maker rows.
        click(report, R.id.rl_rpt_maker);
        more = next(report, RptEmployeeMoreActivity.class);
        ViewGroup allMakers = rows(more);
        settle(() -> allMakers.getChildCount() == 2);
        assertEquals("刘创客", row(allMakers, 0, R.id.ranking_Name));
    }

    @Test
    public void theDistributionReportListsTheStoresPurchasesAndAnOrdersGoods() {
        // A purchase for the store, dated today, with one goods line: 4 units, goods total 300,
        // took total 400 and profit 100. The popup checks below rest on these numbers.
        server.data().table("purchases").add(JsonParser.parseString("{order_no:'D2999', store_id:3331, supplier_name:'山泉茶园', orderTime:'"
                + LocalDate.now() + " 09:00:00', freight_paid:10, goods:[{goods_name:'白茶', quantity:4, goods_total:300, took_total:400, profit_total:100}]}").getAsJsonObject());
        DistributionActivity report = open(reportTab(main), R.id.rl_report_distribution, DistributionActivity.class);
        RecyclerView rows = rows(report);
        // The header row, then the orders, the latest first.
        settle(() -> rows.getChildCount() == 3);
        // The header row's order count is 2: the seeded order plus one other order already on the
        // server for today.
        assertEquals("2", text(rows.getChildAt(0), R.id.tv_order_nums));
        assertEquals("D2999", row(rows, 1, R.id.distribut_order));
        rows.getChildAt(1).performClick();
        View goods = popup().getContentView();
        assertEquals("白茶", text(goods, R.id.goods_name));
        assertEquals("x4", text(goods, R.id.quantity));
        // 25.0% is the profit over the took total: 100 / 400 = 0.25. Over the goods total of 300
        // it would have been 33.3%.
        assertEquals("25.0%", text(goods, R.id.profit_ratio));
        // Dismissed so that the filter steps below act on the report screen and not behind an open
        // popup.
        popup().dismiss();

        // Its own filter: the last 7 days take in an older order.
        IntentForResult[] sent = new IntentForResult[1];
        // sent receives the for-result intent that the filter was started with, which confirm
        // needs to send the chosen range back to the report.
        RptFilterActivity filter = openFilter(report, report.findViewById(R.id.toolbar), sent);
        click(filter, R.id.tv_rpt_filter_seven);
        confirm(report, filter, sent[0]);
        // Five items are the header plus the four orders that the header then counts over the last
        // 7 days. The adapter count is checked because not all of them need be laid out as
        // children.
        settle(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals("7天收益", text(rows.getChildAt(0), R.id.change_text_revenue));
        assertEquals("4", text(rows.getChildAt(0), R.id.tv_order_nums));
    }

    @Test
    public void salesOrderAndMemberStatisticsFollowTheStoresOrdersAndMembers() {
        // One tab view serves all three reports here; its own figures are loaded once and are not
        // refreshed in this test.
        View tab = reportTab(main);
        RptSellActivity sales = open(tab, R.id.rl_report_sell, RptSellActivity.class);
        View page = sales.getWindow().getDecorView();
        settle(() -> rows(sales).getChildCount() == 4);
        // The amount before the sale, so the test depends only on the 5000 it adds and not on the
        // seeded total.
        double before = Double.parseDouble(text(page, R.id.tv_rpt_sell_amount));
        sale(server, 3331, 10001, 5000, 0);
        ((PullLoadMoreRecyclerView) sales.findViewById(R.id.pullLoadMoreRecyclerView)).onDoInRefresh();
        // Waiting for the store with the new sale to lead the ranking shows that the manual
        // refresh has come back; only then is the total read.
        settle(() -> row(rows(sales), 0, R.id.ranking_Name).equals("城西店"));
        // The expected total is the earlier one plus 5000, with two decimals, the way the screen
        // prints it.
        assertEquals(String.format("%.2f", before + 5000), text(page, R.id.tv_rpt_sell_amount));

        RptOrderStaticsActivity orders = open(tab, R.id.rl_report_order, RptOrderStaticsActivity.class);
        settle(() -> rows(orders).getChildCount() == 4);
        // The report's order count is the tab's figure plus one. The tab's figure still predates
        // this test's sale, and it is parsed as a double and cut to an int so that a decimal form
        // of the count still compares.
        assertEquals(String.valueOf((int) (Double.parseDouble(text(tab, R.id.tv_order_statistics)) + 1)),
                text(orders.getWindow().getDecorView(), R.id.tv_rpt_order_nums));

        RptMemberActivity members = open(tab, R.id.rl_report_member, RptMemberActivity.class);
        page = members.getWindow().getDecorView();
        // page is assigned twice, so the lambdas below cannot capture it; this copy is effectively
        // final and can be captured.
        View shown = page;
        // Both counts must be non-empty before parsing, or parseInt would throw a
        // NumberFormatException on an empty text.
        settle(() -> rows(members).getChildCount() == 4 && !text(shown, R.id.tv_rpt_member_total).isEmpty()
                && !text(shown, R.id.tv_rpt_member_new).isEmpty());
        int total = Integer.parseInt(text(page, R.id.tv_rpt_member_total)), added = Integer.parseInt(text(page, R.id.tv_rpt_member_new));
        // A customer of the store created today, so one refresh should raise both the total and
        // the new-member count by exactly one.
        server.data().table("customers").add(JsonParser.parseString("{customerId:29999, customerPhone:'13899999999', storeId:3331, createTime:'"
                + LocalDate.now() + " 09:00:00'}").getAsJsonObject());
        ((PullLoadMoreRecyclerView) members.findViewById(R.id.pullLoadMoreRecyclerView)).onDoInRefresh();
        // The total and the new members come back in two replies.
        settle(() -> text(shown, R.id.tv_rpt_member_total).equals(String.valueOf(total + 1))
                && text(shown, R.id.tv_rpt_member_new).equals(String.valueOf(added + 1)));
    }

    @Test
    public void taskStatisticsListTheTasksAndATasksTakersDoneOrNot() {
        // Marks one taker's progress on task 601 as finished today, with 60 done; the task then
        // has two finished takers out of four.
        for (JsonObject p : server.data().table("taskProgress")) {
            if (p.get("taskId").getAsInt() == 601 && p.get("userId").getAsInt() == 10003) {
                p.addProperty("finishNums", 60);
                p.addProperty("finishTime", LocalDate.now() + " 08:00:00");
            }
        }
        RptTaskStatisticsActivity tasks = open(reportTab(main), R.id.rl_report_task, RptTaskStatisticsActivity.class);
        ViewGroup underway = tasks.findViewById(R.id.lv_rpt_task_underway);
        // The task checked sits at child 1, so the wait needs at least two children before reading
        // it.
        settle(() -> underway.getChildCount() > 1);
        assertEquals("春季新品推广", text(underway.getChildAt(1), R.id.tv_report_task_goods));
        // 50% agrees with the detail screen below: two of the four takers have finished.
        assertEquals("50%", text(underway.getChildAt(1), R.id.tv_report_task_finish));

        underway.getChildAt(1).performClick();
        RptTaskDetailsActivity details = next(tasks, RptTaskDetailsActivity.class);
        View page = details.getWindow().getDecorView();
        // The finish count is the last field checked; waiting for it to be filled keeps the three
        // counts from being read before the reply has come.
        settle(() -> !text(page, R.id.tv_rpt_task_finish).isEmpty());
        assertEquals("参与员工：4人", text(page, R.id.tv_rpt_task_emp));
        assertEquals("已完成：2人", text(page, R.id.tv_rpt_task_finish));
        assertEquals("未完成：2人", text(page, R.id.tv_rpt_task_nofinish));

        click(details, R.id.rl_rpt_task_finish);
        ViewGroup done = popup().getContentView().findViewById(R.id.rv_rpt_task);
        // The finished-takers popup lists just the two who are done, so its list settles at two
        // rows.
        settle(() -> done.getChildCount() == 2);
        assertEquals("张店员", text(done.getChildAt(0), R.id.tv_ranking_item_name));
        assertEquals("赵创客", text(done.getChildAt(1), R.id.tv_ranking_item_name));
    }
}
