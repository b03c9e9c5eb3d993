/*
 * Checks the Store tab's tickets screen, which holds e-ticket records in two lists inside child
 * fragments and coupon records in a separate list. post changes the server's data over HTTP before
 * the screen opens, so the screen loads those records. row and rows read list contents by binding
 * holders directly, and confirm delivers the filter screen's result by hand. One test checks
 * today's counts and lists. The other picks a ticket and a day in the filter, and checks that each
 * choice is stored in preferences, with tickets and coupons keeping separate days.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.Fragment.StoreTicketFragment;
import com.veltavel.microPos.PullRecyClerView.LoadMoreRecyclerView;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The e-ticket and coupon verification records on the Store tab's "tickets" screen, and their filter. */
public class VerificationRecordsTest extends AppTest {

    /** Sends an action to the stand-in as the app does and checks it succeeded. */
    public static void post(StubServer server, String action, String form) throws IOException {
        // Opens the action's URL under the server's base URL, the same way the app builds its
        // requests.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + action).openConnection();
        // With output enabled, writing the form body turns the request into a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // Reads the reply byte by byte until the stream ends with -1.
            for (int b; (b = in.read()) >= 0; ) reply.write(b);
        }
        // Fails with the full reply as its message unless the JSON contains "code":0.
        assertTrue(reply.toString("UTF-8"), reply.toString("UTF-8").contains("\"code\":0"));
    }

    /** Row n of a list, bound afresh. */
    public static View row(RecyclerView list, int n) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call creates and binds a new holder of the right view type for position n. This
        // works for rows that were never laid out. The returned view is detached from the list,
        // but the click listeners set while binding still fire.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(n));
        adapter.bindViewHolder(holder, n);
        return holder.itemView;
    }

    /** Each row's two texts, in code order. */
    private static String rows(RecyclerView list, int first, int second) {
        List<String> l = new ArrayList<>();
        for (int n = 0; n < list.getAdapter().getItemCount(); n++)
            l.add(text(row(list, n), first) + " " + text(row(list, n), second));
        // Sorting makes the comparison independent of the order the server or adapter returns rows
        // in.
        Collections.sort(l);
        return l.toString();
    }

    private static String shown(Activity activity, int id) {
        // Searching from the decor view also finds views outside the content area, such as those
        // in the toolbar.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static RecyclerView ticketList(StoreTicketActivity tickets, int pageType) {
        // The ticket lists live in child fragments of the "ticketTab" fragment. The right one is
        // matched by its pageType argument.
        for (Fragment f : tickets.getSupportFragmentManager().findFragmentByTag("ticketTab").getChildFragmentManager().getFragments())
            if (f instanceof StoreTicketFragment && f.getArguments().getInt("pageType") == pageType)
                return ((LoadMoreRecyclerView) f.getView().findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // Fails the test if no fragment has that pageType yet.
        throw new AssertionError("no list " + pageType);
    }

    private static RecyclerView couponList(StoreTicketActivity tickets) {
        // The coupon list sits in the activity itself, not in a fragment.
        return ((LoadMoreRecyclerView) tickets.findViewById(R.id.loadMoreRecyclerView)).getRecyclerView();
    }

    private StoreTicketActivity openTickets() {
        MainActivity main = logIn("16344444444", "123456");
        View tab = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store)).getView();
        // The ticket entry is searched under the store pager, not the whole tab view.
        tab.findViewById(R.id.store_viewpager).findViewById(R.id.ll_ticket).performClick();
        return next(main, StoreTicketActivity.class);
    }

    /** Confirms the filter and hands its result back to the tickets screen. */
    private static void confirm(StoreTicketActivity tickets, TicketFilterActivity filter) {
        click(filter, R.id.tv_report_filter_title);
        // Robolectric does not deliver results on its own. The filter's own start intent serves as
        // the request, so the tickets screen matches it to the request it made.
        shadowOf(tickets).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void ticketsAndCouponsVerifiedTodayAtTheStoreAreCountedAndListed() throws Exception {
        // Both verifications are posted before the screen opens, so its first load already
        // includes them.
        post(server, "eticket/destroyEticket", "eticketNo=DZ10000003&verifyStoreId=1516&verifyUserId=10005");
        post(server, "coupon/destroy", "storeId=1516&userId=10005&cardId=880000000001");
        StoreTicketActivity tickets = openTickets();
        RecyclerView verified = ticketList(tickets, 1), booked = ticketList(tickets, 2);
        // The total count and both lists load separately. The wait holds until all three show two
        // entries.
        settle(() -> shown(tickets, R.id.verification_count).equals("2")
                && verified.getAdapter().getItemCount() == 2 && booked.getAdapter().getItemCount() == 2);
        assertEquals("1张", shown(tickets, R.id.tv_barVartion_count));
        assertEquals("1张", shown(tickets, R.id.tv_pubarVartion_count));
        assertEquals("[券码：DZ10000002 预约核销, 券码：DZ10000003 普通核销]", rows(verified, R.id.tv_ticketQr, R.id.tv_ticketStatus));
        // Today's bookings: one still locked, one used.
        assertEquals("2", shown(tickets, R.id.tv_bespeakCount));
        assertEquals("1张", shown(tickets, R.id.tv_lockingBesCount));
        assertEquals("[券码：DZ10000001 已锁定, 券码：DZ10000002 未锁定]", rows(booked, R.id.tv_ticketQr, R.id.tv_ticketStatus));

        // rg_right switches to the coupon records.
        click(tickets, R.id.rg_right);
        settle(() -> couponList(tickets).getAdapter().getItemCount() == 2);
        assertEquals("2张", shown(tickets, R.id.tv_couponVerCount));
        assertEquals("[券码:880000000001 陈收银, 券码:880000000005 陈收银]", rows(couponList(tickets), R.id.tv_couponCode, R.id.tv_couponPerson));
    }

    @Test
    public void theFilterPicksOneTicketOrAnotherDayAndIsKeptForNextTime() {
        StoreTicketActivity tickets = openTickets();
        RecyclerView verified = ticketList(tickets, 1);
        // Without any posts, the pageType 1 list starts with a single record.
        settle(() -> verified.getAdapter().getItemCount() == 1);

        click(tickets, R.id.tv_ticket_filter);
        TicketFilterActivity filter = next(tickets, TicketFilterActivity.class);
        RecyclerView choices = ((PullLoadMoreRecyclerView) filter.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        settle(() -> choices.getAdapter().getItemCount() == 3);
        // Picks the third filter choice before choosing a day.
        row(choices, 2).performClick();
        click(filter, R.id.rl_ticketFiltertime);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // DatePickerDialog months are zero-based, hence the minus one.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date callback queued by the positive button, so the screen shows the new day
        // before confirming.
        shadowOf(Looper.getMainLooper()).idle();
        confirm(tickets, filter);
        // Yesterday one 观影兑换券 was verified here.
        settle(() -> shown(tickets, R.id.verification_count).equals("1")
                && text(row(verified, 0), R.id.tv_ticketQr).equals("券码：DZ10000004"));
        assertEquals("筛选范围：观影兑换券", shown(tickets, R.id.tv_fileter));
        // The chosen day is stored as an ISO date under the "tocketTime" key.
        assertEquals(yesterday.toString(), PreferencesUtil.getSharedPreferences(tickets, "tocketTime"));

        // The choice is kept: opened again, the filter has the same ticket picked.
        click(tickets, R.id.tv_ticket_filter);
        TicketFilterActivity again = next(tickets, TicketFilterActivity.class);
        RecyclerView choices2 = ((PullLoadMoreRecyclerView) again.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        settle(() -> choices2.getAdapter().getItemCount() == 3);
        assertEquals(yesterday.toString(), shown(again, R.id.tv_ticketFiltertime));
        TextView picked = row(choices2, 2).findViewById(R.id.tv_reposrt_store_name);
        assertEquals("观影兑换券", picked.getText().toString());
        // On reopening, the kept choice is marked by the highlight text colour, not just by its
        // position.
        assertEquals(again.getResources().getColor(R.color.color_0b9fff), picked.getCurrentTextColor());

        // Coupons have their own day.
        click(tickets, R.id.rg_right);
        settle(() -> couponList(tickets).getAdapter().getItemCount() == 1);
        click(tickets, R.id.tv_ticket_filter);
        TicketFilterActivity coupons = next(tickets, TicketFilterActivity.class);
        // The coupon filter still shows today, because the ticket day was stored under a different
        // key.
        assertEquals(LocalDate.now().toString(), shown(coupons, R.id.tv_ticketFiltertime));
        click(coupons, R.id.rl_ticketFiltertime);
        DatePickerDialog picker2 = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker2.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(tickets, coupons);
        settle(() -> text(row(couponList(tickets), 0), R.id.tv_couponCode).equals("券码:880000000004"));
        assertEquals("1张", shown(tickets, R.id.tv_couponVerCount));
        // The coupon day is stored separately under "couponTime".
        assertEquals(yesterday.toString(), PreferencesUtil.getSharedPreferences(tickets, "couponTime"));
    }
}
