/*
 * Exercises the online-mall order centre opened from the Store tab against the fake server's order
 * table. orderCentre logs in and opens the centre. tab, rows and tap find and click order rows by
 * their number, and details opens an order and waits for its data. Each test acts through the
 * details screen, then checks status and fields on the server record. Where a screen returns a
 * result, the test hands it back by hand so the list reloads.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The online mall orders of the Store tab's order centre: ship, stock up, pick up, search. */
public class MallOrdersTest extends AppTest {

    private MallOnlineOrdersActivity orderCentre() {
        MainActivity main = logIn("16344444444", "123456");
        // The Store tab's fragment is looked up by a tag equal to the store string.
        Fragment store = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store));
        store.getView().findViewById(R.id.rl_order_center).performClick();
        return next(main, MallOnlineOrdersActivity.class);
    }

    private static RecyclerView tab(MallOnlineOrdersActivity orders, int tab) {
        // The index is the fragment's position in the centre. Tab 0 holds orders to ship or to
        // stock up, and tab 1 holds orders waiting to be picked up.
        return orders.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recycler_view);
    }

    /** The order numbers the list shows. */
    static String rows(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        // Only rows laid out as children are read, and their numbers are joined by single spaces,
        // so three rows give "A B C".
        for (int i = 0; i < list.getChildCount(); i++) b.append(' ').append(text(list.getChildAt(i), R.id.onLine_orderNumber));
        return b.toString().trim();
    }

    /** Taps the row of the order in the list. */
    static void tap(RecyclerView list, String number) {
        // Rows come in after the list loads, so the tap first waits for the number to appear.
        // Every row bearing that number gets clicked.
        settle(() -> rows(list).contains(number));
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.onLine_orderNumber).equals(number)) list.getChildAt(i).performClick();
    }

    /** The order details opened from the screen, once loaded. */
    static MallOnlineOrdersDetailsActivity details(Activity from) {
        MallOnlineOrdersDetailsActivity detail = next(from, MallOnlineOrdersDetailsActivity.class);
        // orderData is set once the details request returns. Reading labels earlier would find
        // them blank.
        settle(() -> detail.orderData != null);
        return detail;
    }

    static String shown(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private JsonObject order(String number) {
        // Reads the record from the fake server, so the checks see what the app sent rather than
        // what the screen shows.
        return server.data().find("orders", "orderNumber", number);
    }

    @Test
    public void aShippedOrderLeavesTheToShipTab() {
        MallOnlineOrdersActivity orders = orderCentre();
        RecyclerView toShip = tab(orders, 0);
        tap(toShip, "B1000000001");
        for (int i = 0; i < toShip.getChildCount(); i++)
            if (text(toShip.getChildAt(i), R.id.onLine_orderNumber).equals("B1000000001"))
                assertEquals("小明 13800000001", text(toShip.getChildAt(i), R.id.onLine_buyerName) + " " + text(toShip.getChildAt(i), R.id.onLine_orderMobile));
        MallOnlineOrdersDetailsActivity detail = details(orders);
        assertEquals("待发货", shown(detail, R.id.details_online_orderstate));
        click(detail, R.id.confirmation_of_receipt);
        DeliverGoodsActivity deliver = next(detail, DeliverGoodsActivity.class);
        ((Spinner) deliver.findViewById(R.id.delivergoods_logistics_company)).setSelection(1);
        type(deliver, R.id.delivergoods_courier_number, "SF20240001");
        click(deliver, R.id.tv_deliver_save);
        settle(deliver::isFinishing);
        assertEquals(3, order("B1000000001").get("orderStatus").getAsInt());
        assertEquals("顺丰速运", order("B1000000001").get("logisticsName").getAsString());
        assertEquals("SF20240001", order("B1000000001").get("logisticsNo").getAsString());

        // The results go back as the system hands them on; the to-ship tab reloads.
        shadowOf(detail).receiveResult(deliver.getIntent(), shadowOf(deliver).getResultCode(), null);
        assertTrue(detail.isFinishing());
        shadowOf(orders).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        settle(() -> !rows(tab(orders, 0)).contains("B1000000001"));
        // Once the shipped order is gone, the to-ship tab keeps its other two orders in list
        // order.
        assertEquals("B1000000004 B1000000009", rows(tab(orders, 0)));
    }

    @Test
    public void aPickupOrderIsStockedUpThenPickedUp() {
        MallOnlineOrdersActivity orders = orderCentre();
        tap(tab(orders, 0), "B1000000004");
        MallOnlineOrdersDetailsActivity detail = details(orders);
        assertEquals("待备货", shown(detail, R.id.details_online_orderstate));
        assertEquals("确认备货", shown(detail, R.id.confirmation_of_receipt));
        click(detail, R.id.confirmation_of_receipt);
        // The stock-up request is sent only after the latest dialog's confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_comfirm).performClick();
        settle(detail::isFinishing);
        assertEquals("备货完成，等待顾客自提", toast());
        assertEquals(7, order("B1000000004").get("orderStatus").getAsInt());

        // Opened again, the order centre lists it to be picked up.
        MallOnlineOrdersActivity again = start(MallOnlineOrdersActivity.class, orders.getIntent());
        tap(tab(again, 1), "B1000000004");
        detail = details(again);
        assertEquals("待自提", shown(detail, R.id.details_online_orderstate));
        click(detail, R.id.online_already_confirm);
        settle(detail::isFinishing);
        assertEquals("确认提货成功", toast());
        assertEquals(8, order("B1000000004").get("orderStatus").getAsInt());
    }

    @Test
    public void theSearchFindsABuyersOrdersAndPrintingWithoutAPrinterAsksForOne() {
        MallOnlineOrdersActivity orders = orderCentre();
        ((Toolbar) orders.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        MallOnlineSearchActivity search = next(orders, MallOnlineSearchActivity.class);
        type(search, R.id.edt_online_search, "13800000002");
        click(search, R.id.tv_online_search_commit);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        tap(list, "B1000000002");
        // Searching by one buyer's phone lists both of that buyer's orders.
        assertEquals("B1000000002 B1000000006", rows(list));
        MallOnlineOrdersDetailsActivity detail = details(search);
        assertEquals("待收货", shown(detail, R.id.details_online_orderstate));
        assertEquals("顺丰速运", shown(detail, R.id.details_online_Logistics_company));
        ListView items = detail.findViewById(R.id.my_orderdetails_listview);
        // The first item row is built straight from the adapter to read the total it shows.
        assertEquals("￥176.00", text(items.getAdapter().getView(0, null, items), R.id.tv_order_total_account));

        click(detail, R.id.onliner_print_small_ticket);
        // Printing with no printer set up leads to the Bluetooth screen to pick one.
        next(detail, BlueToothActivity.class);
    }
}
