/*
 * Covers recruiting members from the send-card screen. This includes sending a card by phone with
 * preset tags, registering the customer of a just-paid order, refusing a phone that is already a
 * member, the follow QR code and its expiry, and the list of recruited members. Static helpers
 * switch main tabs, reach the latest dialog and its lists, and type a phone and confirm it. Most
 * tests wait until the screen has its flag selector dialog, then act and check both the screen and
 * the in-process server's tables.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Widget.FragmentTabHost;
import com.veltavel.microPos.Widget.dialog.ConfirmDialog;
import com.veltavel.microPos.Widget.dialog.MemberDialog;
import com.veltavel.microPos.Widget.dialog.ShareTextDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** Recruiting members: sending membership cards, the follow QR, and who got cards. */
public class RecruitMembersTest extends AppTest {

    /** The view of a main-screen tab, after switching to it. */
    static View tab(MainActivity main, int name) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(main.getString(name));
        // The new tab's fragment is attached on the main looper, so settle runs before the
        // fragment is looked up by the same tag.
        settle();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(main.getString(name));
        return f.getView();
    }

    static View dialog() {
        // Always the most recently shown dialog, so callers must use it right after opening the
        // one they want.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the row at the position of a list in the latest dialog, once it is laid out. */
    static void clickRow(int list, int position) {
        RecyclerView rows = dialog().findViewById(list);
        // The list fills after the dialog shows, so the wait needs position + 1 laid-out children.
        settle(() -> rows.getChildCount() > position);
        rows.getChildAt(position).performClick();
    }

    /** Types a phone on the send-card panel and confirms it. */
    static void sendTo(StoreHairpinPowderActivity send, String phone) {
        click(send, R.id.et_send_phone);
        type(send, R.id.et_send_phone_ll, phone);
        click(send, R.id.bt_send_save_btn);
        // The right-hand button of the dialog that pops up after saving confirms the send.
        dialog().findViewById(R.id.tv_store_right).performClick();
    }

    /** Whether the dialog telling the card was sent is showing. */
    static boolean cardSent() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Checks the type, the visibility and the title together, so a dismissed dialog or a
        // ConfirmDialog with another title doesn't count.
        return d instanceof ConfirmDialog && d.isShowing()
                && "发卡成功".equals(text(d.getWindow().getDecorView(), R.id.tv_sendvip_dialog_title));
    }

    /** The screen as the cashier opens it after a payment. */
    static Intent afterPayment(String orderId) {
        // No points given and the order's id; with these extras the screen attaches the new member
        // to that order.
        return new Intent().putExtra("giveIntegral", 0).putExtra("orderId", orderId);
    }

    JsonObject member(String phone) {
        return server.data().find("customers", "customerPhone", phone);
    }

    @Test
    public void aCardSentFromTheStoreTabMakesTheMemberWithThePresetTag() {
        MainActivity main = logIn("16344444444", "123456");
        tab(main, R.string.store).findViewById(R.id.rl_store_club_card).performClick();
        StoreHairpinPowderActivity send = next(main, StoreHairpinPowderActivity.class);
        // The flag selector dialog is set only after the screen finishes loading, so its presence
        // is the sign the screen is ready.
        settle(() -> send.getFlagSelectorDialog() != null);
        click(send, R.id.rl_preset_tag);
        // Picks the second tag in the list; the member's tagIds show it as id 2.
        clickRow(R.id.rl_flag_list, 1);
        dialog().findViewById(R.id.tv_next).performClick();
        assertEquals("已预设标签：1个", text(send.getWindow().getDecorView(), R.id.tv_selectTag_count));

        sendTo(send, "13912345678");
        // Saving the tags is reported by its own toast, separate from the card-sent dialog.
        settle(() -> "标签设置成功".equals(toast()));
        assertTrue(cardSent());
        JsonObject m = member("13912345678");
        assertEquals(1516, m.get("storeId").getAsInt());
        assertEquals(10005, m.get("employeeId").getAsInt());
        // tagIds is compared as JSON text, which checks both the single id and the array form.
        assertEquals("[2]", m.get("tagIds").toString());

        // The store's invitation, shared as a poster.
        click(send, R.id.ll_share);
        // The third share choice leads to the poster share dialog.
        clickRow(R.id.base_dialog_recylcer, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareTextDialog);
    }

    @Test
    public void theCustomerOfAJustPaidOrderIsRegisteredOnThatOrder() {
        logIn("16344444444", "123456");
        StoreHairpinPowderActivity send = start(StoreHairpinPowderActivity.class, afterPayment("7002"));
        settle(() -> send.getFlagSelectorDialog() != null);
        sendTo(send, "13912345678");
        settle(RecruitMembersTest::cardSent);
        JsonObject order = server.data().find("posOrders", "orderId", 7002);
        // The order's memberId is now the new customer's id.
        assertEquals(member("13912345678").get("customerId"), order.get("memberId"));
        assertEquals(56, member("13912345678").get("points").getAsInt());
    }

    @Test
    public void aPhoneThatIsAlreadyAMemberGetsNoSecondCard() {
        logIn("16344444444", "123456");
        // The customer count is taken first, to prove later that no record was added.
        int members = server.data().table("customers").size();
        StoreHairpinPowderActivity send = start(StoreHairpinPowderActivity.class, new Intent());
        settle(() -> send.getFlagSelectorDialog() != null);
        sendTo(send, "13800000001");
        // Without an order, a phone that is already a member is refused with a toast.
        settle(() -> "该手机号已是会员".equals(toast()));

        StoreHairpinPowderActivity paid = start(StoreHairpinPowderActivity.class, afterPayment("7002"));
        settle(() -> paid.getFlagSelectorDialog() != null);
        sendTo(paid, "13800000001");
        // With an order, a member dialog shows instead, and the order's memberId stays 0.
        settle(() -> ShadowDialog.getLatestDialog() instanceof MemberDialog);
        assertEquals(0, server.data().find("posOrders", "orderId", 7002).get("memberId").getAsInt());
        assertEquals(members, server.data().table("customers").size());
    }

    @Test
    public void aStoreThatUsesTheFollowQrShowsItFromTheTeamHeaderWithItsExpiry() {
        MainActivity main = logIn("16222222222", "123456");
        // The member icon in the team tab header opens the same send-card screen.
        tab(main, R.string.team).findViewById(R.id.imv_vip_icon).performClick();
        StoreHairpinPowderActivity send = next(main, StoreHairpinPowderActivity.class);
        View page = send.getWindow().getDecorView();
        // The expiry label "二维码过期时间：" is 8 characters, so a length above 8 means a time has been
        // filled in after it.
        settle(() -> page.findViewById(R.id.tv_sendvipcard_time) != null && send.getFlagSelectorDialog() != null
                && text(page, R.id.tv_sendvipcard_time).length() > 8);
        // An extra settle lets the last request finish before the table is read.
        settle();
        List<JsonObject> codes = server.data().table("wechatQrCodes");
        // The newest row in the codes table is the code made for this screen.
        JsonObject code = codes.get(codes.size() - 1);
        assertEquals(10002, code.get("employeeId").getAsInt());
        assertEquals("二维码过期时间：" + code.get("expireTime").getAsString(), text(page, R.id.tv_sendvipcard_time));

        click(send, R.id.ll_share);
        assertEquals("二维码过期时间：" + code.get("expireTime").getAsString(), text(dialog(), R.id.tv_overdue_time));
    }

    @Test
    public void theFollowQrIsKeptUntilItExpiresAndThenRenewed() {
        logIn("16222222222", "123456");
        StoreHairpinPowderActivity send = start(StoreHairpinPowderActivity.class, new Intent());
        View page = send.getWindow().getDecorView();
        settle(() -> page.findViewById(R.id.tv_sendvipcard_time) != null && send.getFlagSelectorDialog() != null
                && text(page, R.id.tv_sendvipcard_time).length() > 8);
        settle();
        int codes = server.data().table("wechatQrCodes").size();
        View expiredMark = page.findViewById(R.id.imv_sendvipcard_over);
        // Advances the main looper by 11 seconds so the screen's timed expiry check runs; the
        // fresh code is still valid, so the expired mark stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, expiredMark.getVisibility());

        // Time passes until the code it saved expired yesterday.
        long expired = System.currentTimeMillis() - 86400000L;
        // The expiry is saved twice, in milliseconds and as formatted text, and both are rewritten
        // so the screen reads one consistent, expired code.
        PreferencesUtil.setSharedPreferences(send, "EXPIRETIME", String.valueOf(expired));
        PreferencesUtil.setSharedPreferences(send, "EXPIRETIMEFORMAT",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(expired)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Once the code has expired, the mark shows and the share code is hidden.
        assertEquals(View.VISIBLE, expiredMark.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.im_share_code).getVisibility());

        // Tapping the mark asks the server for a new code, which adds one row to the table.
        expiredMark.performClick();
        settle(() -> expiredMark.getVisibility() == View.GONE);
        assertEquals(codes + 1, server.data().table("wechatQrCodes").size());
        // The new expiry saved in preferences lies in the future.
        assertTrue(Long.parseLong(PreferencesUtil.getSharedPreferences(send, "EXPIRETIME")) > System.currentTimeMillis());
    }

    @Test
    public void whoGotCardsIsListedOverTheChosenTimeRange() {
        logIn("16344444444", "123456");
        StoreHairpinPowderActivity send = start(StoreHairpinPowderActivity.class, new Intent());
        click(send, R.id.ll_recruit);
        StoreVipRecruitActivity recruit = next(send, StoreVipRecruitActivity.class);
        TextView count = recruit.findViewById(R.id.tv_sendvip_count);
        PtrFrameLayout pull = recruit.findViewById(R.id.ptr_frame);
        // The pull-to-refresh header stays up at least half a second; a refresh asked before then is dropped.
        settle(() -> count.getText().toString().equals("已招募会员1人") && !pull.isRefreshing());
        // Lets more than 600 ms pass, beyond the half second, so the refresh that the filter
        // triggers is not dropped.
        long shown = System.currentTimeMillis();
        settle(() -> System.currentTimeMillis() - shown > 600);

        click(recruit, R.id.rl_recurlt_filter);
        // Choosing seven days widens the range, and the count rises from 1 to 3.
        dialog().findViewById(R.id.rb_filter_seven).performClick();
        dialog().findViewById(R.id.tv_filter_right).performClick();
        settle(() -> count.getText().toString().equals("已招募会员3人"));
        assertEquals("7天", text(recruit.getWindow().getDecorView(), R.id.tv_fileter_time));
    }
}
