/*
 * Tests the store's running coupon campaigns, opened from the Store tab: the list pages ten at a
 * time, filters by a search, shows a QR dialog and opens a campaign's details. Campaigns are added
 * to the server's coupons table before log-in, so the first load already sees them. A second test
 * takes one function code out of the role first, and the entry is then refused. Waits use the
 * adapter's item count, since that is the number the paging and search change.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The store's running coupon campaigns from the Store tab: paged list, search, QR code and details. */
public class StoreCouponTest extends AppTest {

    @Test
    public void runningCouponsArePagedSearchedAndOpened() {
        // Ten more running campaigns, so the list has two pages.
        for (int n = 0; n < 10; n++) {
            // deepCopy keeps each edit on the copy; without it, every loop pass would change
            // campaign 401 itself in the table. Each copy keeps 401's running state and figures,
            // with only a new id and name.
            JsonObject c = server.data().find("coupons", "couponsId", 401).deepCopy();
            c.addProperty("couponsId", 900 + n);
            c.addProperty("name", "周末券" + n);
            server.data().table("coupons").add(c);
        }
        MainActivity main = logIn("16344444444", "123456");
        main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store)).getView()
                .findViewById(R.id.rl_store_club_coupon).performClick();
        StoreCouponActivity coupons = next(main, StoreCouponActivity.class);
        RecyclerView list = ((PullLoadMoreRecyclerView) coupons.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        settle(() -> list.getAdapter().getItemCount() > 0);
        // The first page stops at ten items even though more running campaigns exist.
        assertEquals(10, list.getAdapter().getItemCount());
        View first = VerificationRecordsTest.row(list, 0);
        assertEquals("满100减20", text(first, R.id.tv_send_discount_item_discount_text));
        // 500 issued, 2 taken, 1 of them used.
        assertEquals("500 2 1 1", text(first, R.id.tv_send_discount_item_unclaimed_text) + " " + text(first, R.id.tv_send_discount_item_claimed_text)
                + " " + text(first, R.id.tv_send_discount_item_use_text) + " " + text(first, R.id.tv_no_use_tips_text));
        // The second page: the running campaigns only, not the ended or the coming one.
        list.scrollBy(0, 100000);
        // Thirteen items: the ten copies plus three running campaigns already in the seeded data.
        settle(() -> list.getAdapter().getItemCount() == 13);

        first.findViewById(R.id.iv_send_discount_item_code).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertEquals(coupons.getString(R.string.store_coupon_two_code), text(qr.getWindow().getDecorView(), R.id.tv_two_code_title));
        qr.dismiss();

        click(coupons, R.id.rl_store_coupon_search_click);
        // Tapping the search area reveals the search bar; its cancel button showing means the bar
        // is open.
        settle(() -> coupons.findViewById(R.id.tv_store_coupon_cancel).isShown());
        EditText search = coupons.findViewById(R.id.et_store_coupon_search);
        search.setText("折扣");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> list.getAdapter().getItemCount() == 1);
        // Cancelled, the search gives way to the whole first page again.
        click(coupons, R.id.tv_store_coupon_cancel);
        // Cancelling clears the filter, and the list goes back to the first page of ten, not the
        // paged-in thirteen.
        settle(() -> list.getAdapter().getItemCount() == 10);
        // The search is run again so that its single result can be opened.
        search.setText("折扣");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> list.getAdapter().getItemCount() == 1);
        VerificationRecordsTest.row(list, 0).performClick();
        StoreCouponDetailsActivity details = next(coupons, StoreCouponDetailsActivity.class);
        View d = details.getWindow().getDecorView();
        settle(() -> text(d, R.id.edit_send_discount_coupons_name).equals("8折折扣券"));
        assertEquals("折扣券 80% 100 200积分 线上/线下", text(d, R.id.tv_store_coupon_detail_type) + " " + text(d, R.id.tv_store_coupon_detail_money)
                + " " + text(d, R.id.tv_store_coupon_detail_sheet) + " " + text(d, R.id.tv_send_discount_details_intgral)
                + " " + text(d, R.id.tv_store_coupon_detail_use));
    }

    @Test
    public void withoutTheCouponCodeTheStoreTabRefusesTheEntry() {
        // Removes function code 21 from role 13 before logging in, so the codes this account
        // receives at log-in no longer include it.
        server.data().find("roles", "roleId", 13).getAsJsonArray("funcList").remove(new JsonPrimitive(21));
        MainActivity main = logIn("16344444444", "123456");
        main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store)).getView()
                .findViewById(R.id.rl_store_club_coupon).performClick();
        assertEquals("您没有权限", toast());
        // No screen is started, so the refusal happens on the tab itself and not in the coupon
        // screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
