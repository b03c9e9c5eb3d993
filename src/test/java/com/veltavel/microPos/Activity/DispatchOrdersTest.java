/*
 * Exercises the screens for orders dispatched to a store. dispatched() logs in, switches to the
 * Store tab and opens the pull screen, whose first fragment lists orders still to take and whose
 * second lists taken ones. open() waits for a number on the first tab, clicks its row and returns
 * the details screen through MallOrdersTest.details. The tests then act on that screen and read
 * receiveStatus in the dispatches table: 0 untaken, 1 taken, 2 refused.
 */
package com.veltavel.microPos.Activity;

import static com.veltavel.microPos.Activity.MallOrdersTest.details;
import static com.veltavel.microPos.Activity.MallOrdersTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.FragmentTabHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Orders the head office dispatches to a store: take them in time or refuse them with a reason. */
public class DispatchOrdersTest extends AppTest {

    /** The dispatched orders from the Store tab's grid. */
    private static StoreOrderPullActivity dispatched(String phone) {
        MainActivity main = logIn(phone, "123456");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(main.getString(R.string.store));
        // Lets the tab switch attach the Store fragment before findFragmentByTag looks it up.
        settle();
        Fragment store = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store));
        store.getView().findViewById(R.id.rl_order_pull).performClick();
        return next(main, StoreOrderPullActivity.class);
    }

    private static RecyclerView tab(StoreOrderPullActivity pull, int tab) {
        // The fragment index follows the pull screen's tab order: 0 is to take, 1 is taken.
        return pull.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recycler_view);
    }

    private static String rows(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        // Only laid-out children are read, so a row scrolled out of view would be missing from the
        // string.
        for (int i = 0; i < list.getChildCount(); i++) b.append(' ').append(text(list.getChildAt(i), R.id.tv_order_number));
        return b.toString().trim();
    }

    private static MallOnlineOrdersDetailsActivity open(StoreOrderPullActivity pull, String number) {
        RecyclerView list = tab(pull, 0);
        settle(() -> rows(list).contains(number));
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.tv_order_number).equals(number)) list.getChildAt(i).performClick();
        return details(pull);
    }

    private JsonObject dispatch(int id) {
        return server.data().find("dispatches", "dispatchId", id);
    }

    @Test
    public void aStoreTakesAnOrderDispatchedToIt() {
        StoreOrderPullActivity pull = dispatched("16344444444");
        settle(() -> rows(tab(pull, 1)).equals("B1000000009"));
        MallOnlineOrdersDetailsActivity detail = open(pull, "B1000000008");
        // An untaken order turns the two buttons into take and refuse and shows the countdown.
        assertEquals("接单", shown(detail, R.id.confirmation_of_receipt));
        assertEquals("拒绝接单", shown(detail, R.id.onliner_print_small_ticket));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_count_down).getVisibility());
        click(detail, R.id.confirmation_of_receipt);
        // The confirm dialog's right-hand button confirms taking the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_status_right).performClick();
        settle(detail::isFinishing);
        assertEquals("接单成功", toast());
        assertEquals(1, dispatch(9002).get("receiveStatus").getAsInt());

        // A fresh start from the same intent reloads both tabs from the server.
        StoreOrderPullActivity again = start(StoreOrderPullActivity.class, pull.getIntent());
        settle(() -> rows(tab(again, 1)).equals("B1000000008 B1000000009"));
        assertEquals("", rows(tab(again, 0)));
    }

    @Test
    public void theSearchFindsADispatchedOrderByNumber() {
        StoreOrderPullActivity pull = dispatched("16344444444");
        ((Toolbar) pull.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        StoreOrderPullSerchActivity search = next(pull, StoreOrderPullSerchActivity.class);
        // Part of a number is enough: 0009 matches B1000000009.
        type(search, R.id.et_orderpull_search, "0009");
        click(search, R.id.tv_search_commit);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        settle(() -> rows(list).equals("B1000000009"));
    }

    @Test
    public void anOrderNotTakenInTimeCanNoLongerBeTaken() {
        StoreOrderPullActivity pull = dispatched("16344444444");
        // The order must be listed before its dispatchTime moves, since open() clicks a row
        // already shown.
        settle(() -> rows(tab(pull, 0)).equals("B1000000008"));
        // Five seconds are left to take the order.
        dispatch(9002).addProperty("dispatchTime", LocalDateTime.now().minusMinutes(30).plusSeconds(5)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // With dispatchTime 29m55s ago and a 30-minute window, the countdown starts near 5 s and
        // hides when it runs out.
        MallOnlineOrdersDetailsActivity detail = open(pull, "B1000000008");
        settle(() -> detail.findViewById(R.id.rl_count_down).getVisibility() == View.GONE);
        // Once expired, the take button turns into print and the refuse button is hidden.
        assertEquals("打印小票", shown(detail, R.id.confirmation_of_receipt));
        assertEquals(View.GONE, detail.findViewById(R.id.onliner_print_small_ticket).getVisibility());
        // The button prints as it says: with no printer picked yet, the printer list opens.
        click(detail, R.id.confirmation_of_receipt);
        next(detail, BlueToothActivity.class);

        // The screen counts down whole seconds; the stand-in's deadline may fall up to a second later.
        long gone = System.currentTimeMillis();
        // Waiting past 1.5 s after the countdown ended also covers the extra second before the
        // server's deadline.
        settle(() -> System.currentTimeMillis() - gone > 1500);
        MallOnlineOrdersDetailsActivity again = start(MallOnlineOrdersDetailsActivity.class, detail.getIntent());
        settle(() -> again.orderData != null);
        click(again, R.id.confirmation_of_receipt);
        // The server refuses to take it now, so the screen closes and receiveStatus stays 0.
        assertEquals("该订单已超时", toast());
        assertTrue(again.isFinishing());
        assertEquals(0, dispatch(9002).get("receiveStatus").getAsInt());
    }

    @Test
    public void aRefusalNeedsAReason() {
        StoreOrderPullActivity pull = dispatched("16222222222");
        MallOnlineOrdersDetailsActivity detail = open(pull, "B1000000007");
        click(detail, R.id.onliner_print_small_ticket);
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The default spinner item counts as no reason: the left button only toasts and sends
        // nothing, as receiveStatus 0 after settle shows.
        reasons.findViewById(R.id.tv_store_status_left).performClick();
        assertEquals("请选择理由", toast());
        settle();
        assertEquals(0, dispatch(9001).get("receiveStatus").getAsInt());

        click(detail, R.id.onliner_print_small_ticket);
        reasons = ShadowDialog.getLatestDialog();
        ((Spinner) reasons.findViewById(R.id.spinner)).setSelection(1);
        reasons.findViewById(R.id.tv_store_status_left).performClick();
        settle(detail::isFinishing);
        assertEquals("已拒绝接单", toast());
        assertEquals(2, dispatch(9001).get("receiveStatus").getAsInt());
        assertEquals("库存不足", dispatch(9001).get("rejectReason").getAsString());
    }
}
