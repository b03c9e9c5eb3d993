/*
 * Tests the member pool opened from the Store tab: its three sorts, paging, bulk tagging and
 * filter, and the member details screen with its dialogs and linked lists. The list helpers bind
 * every adapter item into a fresh view holder, so rows that are off screen are read too. phones
 * then cuts each member's phone out of that row text. openPool logs in and waits for the first
 * page, and the tests compare phone order or server records after each action. Tab, dialog and
 * row-click helpers come from RecruitMembersTest.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.dialog.FlagSelectorDialog;
import com.veltavel.microPos.Widget.dialog.VipCustomerDialog;
import com.veltavel.microPos.Widget.dialog.VipFlagDialog;
import com.veltavel.microPos.Widget.dialog.VipPondTipDialog;
import com.veltavel.microPos.Widget.dialog.VipSpendingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The member pool: the store's members listed, sorted, filtered, tagged and looked into. */
public class MemberPoolTest extends AppTest {

    /** The texts of every row of a list, each row's texts joined by spaces. */
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter a = list.getAdapter();
        List<String> l = new ArrayList<>();
        // A list with no adapter yet gives an empty result instead of failing.
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            // Binding each position into a new holder reads every item, not just the laid-out
            // children.
            RecyclerView.ViewHolder row = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(row, i);
            l.add(texts(row.itemView).trim());
        }
        return l;
    }

    static String texts(View v) {
        // Each text view adds its text and a space, so two labels read "a b " before the trim in
        // rows.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The phones a member list shows, row by row. */
    static List<String> phones(Activity screen) {
        List<String> l = new ArrayList<>();
        // The phone is the 11 characters from the first "138" in the row. A row without "138"
        // makes indexOf return -1, and substring(-1, 10) then throws.
        for (String row : rows(screen.findViewById(R.id.recycler_view))) l.add(row.substring(row.indexOf("138"), row.indexOf("138") + 11));
        return l;
    }

    static StoreVipPondActivity openPool() {
        MainActivity main = logIn("16344444444", "123456");
        RecruitMembersTest.tab(main, R.string.store).findViewById(R.id.rl_store_club_pond).performClick();
        StoreVipPondActivity pond = next(main, StoreVipPondActivity.class);
        // The pool counts as open once at least one phone is listed.
        settle(() -> phones(pond).size() > 0);
        return pond;
    }

    static void pickDate(View range, int row, LocalDate day) {
        range.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0, so LocalDate's month, which starts at 1, is lowered by
        // one, and May becomes 4.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the OK click posted, so the picked date is in place
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View circle(Activity details, int layout) {
        // Every count circle has the same ll_circle id, so the enclosing layout decides which one
        // is read.
        return details.findViewById(layout).findViewById(R.id.ll_circle);
    }

    @Test
    public void thePoolListsTheMembersSortedAsAsked() {
        StoreVipPondActivity pond = openPool();
        // Most spent first, then by points both ways, then newest in the pool first.
        assertEquals(Arrays.asList("13800000001", "13800000002", "13800000004", "13800000003", "13800000005", "13800000006"), phones(pond));
        // The first tap on points sorts from high to low, so members 1 and 4 lead.
        click(pond, R.id.rl_pond_integarl);
        settle(() -> phones(pond).get(0).equals("13800000001") && phones(pond).get(1).equals("13800000004"));
        assertEquals(Arrays.asList("13800000001", "13800000004", "13800000002", "13800000005", "13800000006", "13800000003"), phones(pond));
        // A second tap on points reverses the order to low to high.
        click(pond, R.id.rl_pond_integarl);
        settle(() -> phones(pond).get(0).equals("13800000003"));
        // The conditioned settle sees only the top row. The bare settle lets any remaining updates
        // finish before the whole order is compared.
        settle();
        assertEquals(Arrays.asList("13800000003", "13800000006", "13800000005", "13800000002", "13800000004", "13800000001"), phones(pond));
        // The joining-time sort is checked on the second row, because its first row matches the
        // previous order.
        click(pond, R.id.rl_pond_time);
        settle(() -> phones(pond).get(1).equals("13800000005"));
        settle();
        assertEquals(Arrays.asList("13800000003", "13800000005", "13800000002", "13800000006", "13800000001", "13800000004"), phones(pond));
        // The title explains the pool.
        ((ViewGroup) pond.findViewById(R.id.fl_toolbar)).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPondTipDialog);
    }

    @Test
    public void theListLoadsTheNextPageWhenScrolledToItsEnd() {
        // Six copies of customer 20003 with ids 20100 to 20105 and phones 13800000100 to
        // 13800000105 raise the pool from 6 members to 12.
        for (int i = 0; i < 6; i++) {
            JsonObject c = server.data().find("customers", "customerId", 20003).deepCopy();
            c.addProperty("customerId", 20100 + i);
            c.addProperty("customerPhone", "1380000010" + i);
            server.data().table("customers").add(c);
        }
        StoreVipPondActivity pond = openPool();
        // The first page stops at 10, so 2 members are left for the next page.
        assertEquals(10, phones(pond).size());
        RecyclerView list = pond.findViewById(R.id.recycler_view);
        // Scrolling far past the end of the list triggers the load of the next page.
        list.scrollBy(0, 100000);
        settle(() -> phones(pond).size() == 12);
    }

    @Test
    public void membersCheckedInTheListGetTheChosenTagInOneGo() {
        StoreVipPondActivity pond = openPool();
        // The bottom bar first asks for a tag. Rows can be checked only after one is chosen.
        click(pond, R.id.ll_store_vip_pond_bottom);
        settle(() -> ShadowDialog.getLatestDialog() instanceof FlagSelectorDialog);
        // The fifth row of the tag list is picked, and then next switches the list into check mode
        // with a confirm bar.
        RecruitMembersTest.clickRow(R.id.rl_flag_list, 4);
        RecruitMembersTest.dialog().findViewById(R.id.tv_next).performClick();
        assertEquals(View.VISIBLE, pond.findViewById(R.id.ll_bottom_confirm).getVisibility());
        RecyclerView list = pond.findViewById(R.id.recycler_view);
        settle(() -> list.getChildCount() > 1);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // Two tapped rows give a selection count of 2.
        assertEquals("已选择中会员：2个", text(pond.getWindow().getDecorView(), R.id.tv_selector_people));
        click(pond, R.id.tv_flag_confirm);
        settle(() -> "标签设置成功".equals(toast()));
        // Tag ids are stored on the server as a JSON array. Both checked members now include 5.
        assertEquals("[1,2,5]", server.data().find("customers", "customerId", 20001).get("tagIds").toString());
        assertEquals("[3,5]", server.data().find("customers", "customerId", 20002).get("tagIds").toString());
        // After the confirm, the bar goes back to the tag button so another round can start.
        assertEquals(View.VISIBLE, pond.findViewById(R.id.ll_store_vip_pond_bottom).getVisibility());
    }

    @Test
    public void theFilterNarrowsTheListByJoiningTimeAverageSpendingAndTags() {
        StoreVipPondActivity pond = openPool();
        ShadowActivity pondShadow = shadowOf(pond);
        pondShadow.clickMenuItem(R.id.action_search);
        // The filter is asked for with a request code. The test starts it itself from the captured
        // intent and later returns its result under that same intent.
        Intent asked = pondShadow.getNextStartedActivityForResult().intent;
        StoreVipSelectorActivity filter = start(StoreVipSelectorActivity.class, asked);
        RecyclerView tags = filter.findViewById(R.id.tv_flag_list);
        // The filter is used only after all five tag chips are laid out.
        settle(() -> tags.getChildCount() == 5);

        click(filter, R.id.rl_time);
        View range = RecruitMembersTest.dialog();
        // The joining range runs from a week ago to today.
        pickDate(range, R.id.rl_start, LocalDate.now().minusDays(7));
        pickDate(range, R.id.rl_end, LocalDate.now());
        range.findViewById(R.id.tv_store_status_right).performClick();
        click(filter, R.id.rl_price);
        View price = RecruitMembersTest.dialog();
        // Two decimals at most, counted after the dot only.
        EditText min = price.findViewById(R.id.et_start_right);
        min.setText("1.23");
        // Inserting a digit before the dot is allowed, so 1.23 becomes 14.23. Of 456 appended to
        // 1.2, only the 4 fits in two decimals.
        min.getText().insert(1, "4");
        assertEquals("14.23", min.getText().toString());
        min.setText("1.2");
        min.getText().insert(3, "456");
        assertEquals("1.24", min.getText().toString());
        ((TextView) price.findViewById(R.id.et_start_right)).setText("100");
        ((TextView) price.findViewById(R.id.et_end_right)).setText("200");
        price.findViewById(R.id.tv_store_status_right).performClick();
        tags.getChildAt(2).performClick();
        assertEquals("已选：1个", text(filter.getWindow().getDecorView(), R.id.tv_flag_selector));
        filter.findViewById(R.id.tv_right).performClick();
        // The filter's own result code and data go back to the pool, which reloads its list with
        // them.
        pondShadow.receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Joined in the last week, 100 to 200 yuan a purchase, tagged as new.
        settle(() -> phones(pond).size() == 1);
        // The bare settle lets any remaining work finish after the count first reaches one, so the
        // single match is final.
        settle();
        assertEquals(Arrays.asList("13800000002"), phones(pond));
    }

    @Test
    public void aMemberFoundByPhoneOpensHisDetails() {
        StoreVipPondActivity pond = openPool();
        shadowOf(pond).clickMenuItem(R.id.action_notification);
        MallOnlineSearchActivity search = next(pond, MallOnlineSearchActivity.class);
        // Part of a phone number, 00005, is enough to find the member.
        type(search, R.id.edt_online_search, "00005");
        click(search, R.id.tv_online_search_commit);
        settle(() -> phones(search).size() > 0);
        assertEquals(Arrays.asList("13800000005"), phones(search));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        settle(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        VipDetailsActivity details = next(search, VipDetailsActivity.class);
        // The details screen counts as loaded once the nickname is filled.
        settle(() -> text(details.getWindow().getDecorView(), R.id.tv_vip_nick).equals("美美"));
    }

    @Test
    public void theDetailsShowTheMembersTagsSpendingAndInfoAndCallHim() {
        logIn("16344444444", "123456");
        // Details open directly with the customer id passed as a string extra. The earlier log-in
        // supplies the session.
        VipDetailsActivity details = start(VipDetailsActivity.class, new Intent().putExtra("customer", "20001"));
        View page = details.getWindow().getDecorView();
        // The order count starts at 0, so a non-zero value shows that the counts have loaded along
        // with the nickname.
        settle(() -> text(page, R.id.tv_vip_nick).equals("小明") && !text(circle(details, R.id.layout_order), R.id.tv_circle_num).equals("0"));
        assertEquals("高消费", text(page, R.id.tv_details_flag1));
        assertEquals("常客", text(page, R.id.tv_details_flag2));
        assertEquals("2", text(circle(details, R.id.layout_flag), R.id.tv_circle_num));
        assertEquals("555.00", text(circle(details, R.id.layout_spending), R.id.tv_circle_num));
        assertEquals("4", text(circle(details, R.id.layout_order), R.id.tv_circle_num));
        assertEquals("1200", text(circle(details, R.id.layout_score), R.id.tv_circle_num));
        assertEquals("2", text(circle(details, R.id.layout_coupon), R.id.tv_circle_num));

        circle(details, R.id.layout_spending).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipSpendingDialog);
        // The average per purchase is total over count: 555.0 / 4 = 138.75.
        assertTrue(texts(RecruitMembersTest.dialog()).contains("累计消费： 555.0元 消费次数： 4次 单均价： 138.75元"));
        circle(details, R.id.layout_flag).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipFlagDialog);
        // The tag dialog fills in its names after it opens, so the test waits for them.
        settle(() -> texts(RecruitMembersTest.dialog()).contains("高消费 常客"));
        click(details, R.id.rl_vip_user);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipCustomerDialog);
        settle(() -> texts(RecruitMembersTest.dialog()).contains("姓名： 王小明 关联实卡： V0001 性别： 男 出生日期： 1990-05-01"));
        assertTrue(texts(RecruitMembersTest.dialog()).contains("职业 设计师"));
        click(details, R.id.rl_tel);
        // Tapping call or SMS only builds a dial or send-to intent for the member's phone. Nothing
        // is placed or sent.
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        click(details, R.id.rl_sms);
        Intent sms = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000001", sms.getDataString());
    }

    @Test
    public void theDetailsLeadToTheMembersCouponsOrdersAndPoints() {
        logIn("16344444444", "123456");
        VipDetailsActivity details = start(VipDetailsActivity.class, new Intent().putExtra("customer", "20001"));
        circle(details, R.id.layout_coupon).performClick();
        CouponListActivity coupons = next(details, CouponListActivity.class);
        // Each linked list is checked once its expected number of rows has been bound.
        settle(() -> rows(coupons.findViewById(R.id.recycler_view)).size() == 2);
        assertTrue(rows(coupons.findViewById(R.id.recycler_view)).get(0).startsWith("10元抵用券"));
        circle(details, R.id.layout_order).performClick();
        VipOrderListActivity orders = next(details, VipOrderListActivity.class);
        settle(() -> rows(orders.findViewById(R.id.recycler_view)).size() == 4);
        assertTrue(rows(orders.findViewById(R.id.recycler_view)).stream().anyMatch(r -> r.contains("P70030001 已完成")));
        circle(details, R.id.layout_score).performClick();
        ScoreListActivity points = next(details, ScoreListActivity.class);
        settle(() -> rows(points.findViewById(R.id.recycler_view)).size() == 2);
        List<String> records = rows(points.findViewById(R.id.recycler_view));
        // Points records list the deduction of 300 first and then the gift of 85, both tied to the
        // same order number.
        assertTrue(records.get(0).startsWith("线下消费扣减 -300 P70030001"));
        assertTrue(records.get(1).startsWith("线下购物赠送(POS) +85 P70030001"));
    }
}
