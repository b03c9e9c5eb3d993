/*
 * Seeds paid orders into the server's posOrders table, logs in from the demo panel and reads the
 * Report tab's figures as the time and store filter changes. Robolectric does not pass results
 * between activities, so openFilter starts the filter with the intent the toolbar sent and confirm
 * hands the filter's result back to the main screen; each edit made in between goes through
 * onlyStore or pickDay. The tall screen qualifier gives the store list room to lay out every row,
 * because onlyStore walks only the rows that are laid out. The figures are checked again on each
 * screen that reads the saved filter.
 */
package com.veltavel.microPos.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.Activity.DistributionActivity;
import com.veltavel.microPos.Activity.InterludeActivity;
import com.veltavel.microPos.Activity.LoginActivity;
import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.Activity.RptFilterActivity;
import com.veltavel.microPos.Activity.RptStoreActivity;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The Report tab's figures and the time/store filter they are read with. */
@Config(qualifiers = "h1000dp")
public class ReportOverviewTest extends AppTest {

    /** The boss logged in from the demo panel, on the Report tab once its figures are in. */
    public static View reportTab(MainActivity[] main) {
        // By default the demo boss account is used, which sees four stores.
        return reportTab(main, R.id.ly_store_boss);
    }

    /**
     * The main screen comes back through the one-element array, while the tab's view is returned.
     */
    static View reportTab(MainActivity[] main, int demoAccount) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.tv_login_demo);
        click(login, demoAccount);
        main[0] = next(next(login, InterludeActivity.class), MainActivity.class);
        View tab = main[0].getSupportFragmentManager().findFragmentByTag(main[0].getString(R.string.report_form)).getView();
        // Both figures come from separate requests, so the tab is ready only when both are filled
        // in.
        settle(() -> !text(tab, R.id.tv_report_store).isEmpty() && !text(tab, R.id.tv_report_distribution_money).isEmpty());
        return tab;
    }

    /** A paid cashier order of the store, taken by the user days ago. */
    public static void sale(StubServer server, int storeId, int userId, double amount, int daysAgo) {
        // Orders are matched by store, user, status and payDate; status 1 marks the order as paid.
        JsonObject o = new JsonObject();
        o.addProperty("storeId", storeId);
        o.addProperty("userId", userId);
        o.addProperty("payAmount", amount);
        o.addProperty("status", 1);
        // LocalDate prints year-month-day, so daysAgo 0 gives today at 10:00 and 5 gives five days
        // earlier.
        o.addProperty("payDate", LocalDate.now().minusDays(daysAgo) + " 10:00:00");
        server.data().table("posOrders").add(o);
    }

    /** The filter opened from the screen's toolbar, and the request it was opened with. */
    public static RptFilterActivity openFilter(Activity from, Toolbar toolbar, IntentForResult[] sent) {
        toolbar.getMenu().performIdentifierAction(R.id.action_notification, 0);
        // The filter is started for a result, and that record is kept so confirm can answer it.
        settle(() -> (sent[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        RptFilterActivity filter = start(RptFilterActivity.class, sent[0].intent);
        ListView list = filter.findViewById(R.id.lv_rpt_filter_store);
        // The wait lasts until at least one store row sits between the headers and footers; the
        // extra settle lets the remaining requests come back, so the saved choice is shown.
        settle(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        settle();
        return filter;
    }

    /** Confirms the filter and hands its result back to the screen that opened it. */
    public static void confirm(Activity from, RptFilterActivity filter, IntentForResult sent) {
        click(filter, R.id.tv_rpt_filter_confirm);
        // The filter finishes once the choice is accepted, after setting its result.
        assertTrue(filter.isFinishing());
        // The filter's result code and intent go to the main screen's onActivityResult, as the
        // system would deliver them.
        shadowOf(from).receiveResult(sent.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        settle();
    }

    /** Only this store chosen in the filter. */
    static void onlyStore(RptFilterActivity filter, String name) {
        // The filter opens with every store chosen, so this click clears them before one is
        // picked.
        click(filter, R.id.rl_rpt_filter_all);
        ListView list = filter.findViewById(R.id.lv_rpt_filter_store);
        // Header and footer rows have no store name view and are passed over.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_reposrt_store_name) != null && text(row, R.id.tv_reposrt_store_name).equals(name)) {
                row.performClick();
            }
        }
        assertEquals("已选1家门店", text(filter.getWindow().getDecorView(), R.id.tv_rpt_filter_count));
    }

    /** Picks a day on the calendar the range box opens. */
    static void pickDay(RptFilterActivity filter, int box, LocalDate day) {
        click(filter, box);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so a day in March is set with month 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void theTabSumsTheChosenStoresOrdersOverTheChosenRange() {
        // The 城西店 has no orders of its own: these are all it sells.
        sale(server, 3331, 10001, 1, 0);
        sale(server, 3331, 10001, 10, 5);
        sale(server, 3331, 10001, 100, 20);
        MainActivity[] main = new MainActivity[1];
        View tab = reportTab(main);
        // The boss sees all four stores before any filter is applied.
        assertEquals("4", text(tab, R.id.tv_report_store));
        Toolbar toolbar = tab.findViewById(R.id.toolbar);
        IntentForResult[] sent = new IntentForResult[1];

        RptFilterActivity filter = openFilter(main[0], toolbar, sent);
        assertEquals("已选4家门店", text(filter.getWindow().getDecorView(), R.id.tv_rpt_filter_count));
        onlyStore(filter, "城西店");
        click(filter, R.id.tv_rpt_filter_seven);
        confirm(main[0], filter, sent[0]);
        // The store count drops to 1 once the request made with the new filter has come back.
        settle(() -> text(tab, R.id.tv_report_store).equals("1"));
        assertEquals("11.00", text(tab, R.id.tv_report_sell));
        assertEquals("2", text(tab, R.id.tv_order_statistics));

        // The filter opens with the store kept; a wider range takes in the older order.
        filter = openFilter(main[0], toolbar, sent);
        assertEquals("已选1家门店", text(filter.getWindow().getDecorView(), R.id.tv_rpt_filter_count));
        click(filter, R.id.tv_rpt_filter_thirty);
        confirm(main[0], filter, sent[0]);
        settle(() -> text(tab, R.id.tv_report_sell).equals("111.00"));
        assertEquals("3", text(tab, R.id.tv_order_statistics));
        // Opened again, the panel shows the range in force.
        tab.findViewById(R.id.report_rovering).performClick();
        tab.findViewById(R.id.report_rovering).performClick();
        assertEquals("统计时间：近30天", text(tab, R.id.tv_hovering_time));

        // Each report reads the saved filter back.
        tab.findViewById(R.id.rl_report_store).performClick();
        // The store report reads the saved filter itself, so it lists only that store with its
        // thirty-day sales.
        RptStoreActivity stores = next(main[0], RptStoreActivity.class);
        ViewGroup rows = stores.findViewById(R.id.recycler_view);
        settle(() -> rows.getChildCount() == 1);
        assertEquals("城西店", text(rows.getChildAt(0), R.id.report_store_storeName));
        assertEquals("销售额：111.00元", text(rows.getChildAt(0), R.id.tv_report_store_sell));

        filter = openFilter(main[0], toolbar, sent);
        click(filter, R.id.tv_rpt_filter_today);
        confirm(main[0], filter, sent[0]);
        settle(() -> text(tab, R.id.tv_report_sell).equals("1.00"));
    }

    @Test
    public void aCustomRangeIsPickedOnTheCalendarAndAWrongOrEmptyOneIsRefusedOrShowsNothing() {
        sale(server, 3331, 10001, 100, 20);
        MainActivity[] main = new MainActivity[1];
        View tab = reportTab(main);
        Toolbar toolbar = tab.findViewById(R.id.toolbar);
        IntentForResult[] sent = new IntentForResult[1];
        RptFilterActivity filter = openFilter(main[0], toolbar, sent);
        onlyStore(filter, "城西店");
        View start = filter.findViewById(R.id.rl_rpt_filter_start);

        // A day after today is not taken: today is put instead.
        pickDay(filter, R.id.rl_rpt_filter_start, LocalDate.now().plusDays(3));
        assertEquals("不能选择今天以后的日期", toast());
        assertEquals(LocalDate.now().toString(), text(start, R.id.tv_rpt_filter_start));
        assertEquals(R.drawable.report_filter_bg_time, shadowOf(start.getBackground()).getCreatedFromResId());
        // Closing the end's calendar with no day leaves its box as it was.
        click(filter, R.id.rl_rpt_filter_end);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(R.drawable.report_filter_textview_right_normal,
                shadowOf(filter.findViewById(R.id.rl_rpt_filter_end).getBackground()).getCreatedFromResId());
        click(filter, R.id.tv_rpt_filter_confirm);
        assertEquals("请选择开始日期和结束日期", toast());

        // The end is set 21 days back while the start is still today, so the start is later than
        // the end and the filter stays open.
        pickDay(filter, R.id.rl_rpt_filter_end, LocalDate.now().minusDays(21));
        click(filter, R.id.tv_rpt_filter_confirm);
        assertEquals("开始日期不能晚于结束日期", toast());
        assertFalse(filter.isFinishing());

        // A range from 25 to 21 days ago takes in the store but not the order made 20 days ago, so
        // sales are 0.00.
        pickDay(filter, R.id.rl_rpt_filter_start, LocalDate.now().minusDays(25));
        confirm(main[0], filter, sent[0]);
        settle(() -> text(tab, R.id.tv_report_store).equals("1"));
        assertEquals("0.00", text(tab, R.id.tv_report_sell));
        filter = openFilter(main[0], toolbar, sent);
        // The start of 25 days ago is kept by the saved filter, and moving the end to 20 days ago
        // takes in the 100.00 order.
        pickDay(filter, R.id.rl_rpt_filter_end, LocalDate.now().minusDays(20));
        confirm(main[0], filter, sent[0]);
        settle(() -> text(tab, R.id.tv_report_sell).equals("100.00"));
        assertEquals("1", text(tab, R.id.tv_order_statistics));

        // A range with nothing in it: the figures are nought and the lists empty.
        filter = openFilter(main[0], toolbar, sent);
        // With one store chosen, this click chooses all four again, as the store count of 4
        // confirms.
        click(filter, R.id.rl_rpt_filter_all);
        // A past month in which no order was placed.
        pickDay(filter, R.id.rl_rpt_filter_start, LocalDate.of(2020, 1, 1));
        pickDay(filter, R.id.rl_rpt_filter_end, LocalDate.of(2020, 1, 31));
        confirm(main[0], filter, sent[0]);
        settle(() -> text(tab, R.id.tv_report_store).equals("4"));
        settle(() -> text(tab, R.id.tv_report_sell).equals("0.00") && text(tab, R.id.tv_order_statistics).equals("0"));
        // This figure prints as 0 rather than 0.00.
        assertEquals("0", text(tab, R.id.tv_report_distribution_money));
        tab.findViewById(R.id.rl_report_distribution).performClick();
        DistributionActivity distribution = next(main[0], DistributionActivity.class);
        settle(() -> distribution.findViewById(R.id.ll_not_data_root).getVisibility() == View.VISIBLE);
        // The distribution screen builds its heading from the range that was picked.
        assertEquals("2020-01-01至2020-01-31收益", text(distribution.getWindow().getDecorView(), R.id.change_text_revenue));
        assertEquals("0.0", text(distribution.getWindow().getDecorView(), R.id.tv_order_total));
    }

    @Test
    public void aShopOwnersTabAndFilterCoverOnlyHisStore() {
        MainActivity[] main = new MainActivity[1];
        // The shop owner account sees only one store, in the tab and in the filter alike.
        View tab = reportTab(main, R.id.ly_store_shopowner);
        assertEquals("1", text(tab, R.id.tv_report_store));
        IntentForResult[] sent = new IntentForResult[1];
        RptFilterActivity filter = openFilter(main[0], tab.findViewById(R.id.toolbar), sent);
        assertEquals("已选1家门店", text(filter.getWindow().getDecorView(), R.id.tv_rpt_filter_count));
        ListView list = filter.findViewById(R.id.lv_rpt_filter_store);
        // Exactly one store row lies between the list's headers and footers.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("滨江店", text(list, R.id.tv_reposrt_store_name));
    }
}
