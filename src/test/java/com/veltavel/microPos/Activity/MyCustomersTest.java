/*
 * Checks the customer views a maker account reaches, first from the team tab's achievement ranking
 * into one customer's details and then from the searchable customer list. Both tests log in first.
 * Before reading rows, they use settle to wait until the server-backed lists reach an expected
 * count, since the adapters fill asynchronously. The list, row and tab helpers come from the
 * team-profit tests.
 */
package com.veltavel.microPos.Activity;

import static com.veltavel.microPos.Fragment.TeamProfitTest.list;
import static com.veltavel.microPos.Fragment.TeamProfitTest.row;
import static com.veltavel.microPos.Fragment.TeamProfitTest.teamTab;
import static com.veltavel.microPos.Fragment.TeamProfitTest.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;

import org.junit.Test;

/** A maker's customers: the list on the Achievement tab, the search list and a customer's details. */
public class MyCustomersTest extends AppTest {

    @Test
    public void aCustomerFromTheAchievementTabShowsTheirSpendingOrdersAndCanBeCalled() {
        MainActivity main = logIn("18111111111", "123456");
        View tab = teamTab(main);
        tab.findViewById(R.id.tv_achievement_title).performClick();
        // The ranking list exists only after the achievement title is tapped, so the wait checks
        // that it is there before reading its adapter; the test data gives two customers.
        settle(() -> tab.findViewById(R.id.rl_ranking_store) != null && list(tab, R.id.rl_ranking_store).getAdapter().getItemCount() == 2);
        row(list(tab, R.id.rl_ranking_store), 0).performClick();
        CustomerDetailsActivity details = next(main, CustomerDetailsActivity.class);
        RecyclerView orders = list(view(details), R.id.rv_customer_order);
        // The summary, the name and the order list fill from separate responses, so all three are
        // awaited together before any assertion.
        settle(() -> text(view(details), R.id.tv_customer_details_recently_sale).length() > 0 && orders.getAdapter().getItemCount() == 2
                && text(view(details), R.id.tv_customer_name).length() > 0);
        assertEquals("阿强", text(view(details), R.id.tv_customer_name));
        // A cashier order of 190 with 50 refunded, and an online order of 158.
        assertEquals("298元", text(view(details), R.id.tv_customer_details_all_sale));
        // The total works out as 190 − 50 + 158 = 298, while the recent figure keeps the cashier
        // order's full 190 without the refund.
        assertEquals("190元", text(view(details), R.id.tv_customer_details_recently_sale));
        assertEquals("订单编号：B1000000010", text(row(orders, 0), R.id.tv_vip_order_num));

        // The flag switches from the maker's own orders to all of them.
        click(details, R.id.iv_customer_order_flag);
        // The maker's own orders number two; once the flag is switched to all orders, the list
        // grows to three.
        settle(() -> orders.getAdapter().getItemCount() == 3);

        click(details, R.id.rl_customer_left_phone);
        // Dialing starts the phone app with ACTION_DIAL instead of placing a call, so the test
        // reads the started intent and its tel: data.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
    }

    @Test
    public void theCustomerListFindsACustomerByPhone() {
        MainActivity main = logIn("18111111111", "123456");
        CustomerListActivity customers = start(CustomerListActivity.class, new Intent(main, CustomerListActivity.class));
        RecyclerView list = list(view(customers), R.id.rv_customer_list);
        settle(() -> list.getAdapter().getItemCount() == 2);
        // The search takes part of a phone number and is submitted by the button beside the box;
        // the test then waits for the list to drop from two rows to one.
        type(customers, R.id.et_store_coupon_search, "0001");
        click(customers, R.id.tv_store_coupon_cancel);
        settle(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("小明", text(row(list, 0), R.id.tv_customer_name));
        row(list, 0).performClick();
        // The tapped row passes the customer's user id to the details screen in the
        // customer_user_id extra.
        assertEquals("20001", next(customers, CustomerDetailsActivity.class).getIntent().getStringExtra("customer_user_id"));
    }
}
