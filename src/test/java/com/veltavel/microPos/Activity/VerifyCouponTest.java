/*
 * Drives the scanner without a real camera. camera fires the preview surface's callbacks, and scan
 * posts a decode-success message carrying a ZXing Result to the scanner's handler. Codes can also
 * go through the typed-entry screen reached from the scanner. Each test follows a code to its
 * voucher or e-ticket screen and checks the verification by the status field in the server's
 * "cards" or "eticketCodes" table. Refusals are checked by their toasts and by no screen being
 * started.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.QrCode.CaptureActivityHandler;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Verifying a voucher or an e-ticket, scanned in CaptureActivity or typed in StoreDiscountNumActivity. */
public class VerifyCouponTest extends AppTest {

    /**
     * Set by scanner and by the online-orders test to the logged-in main screen.
     */
    private MainActivity main;

    /** The scanner from the Store tab's scan entry, its camera running. */
    private CaptureActivity scanner() {
        main = logIn("16344444444", "123456");
        Fragment store = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store));
        store.getView().findViewById(R.id.rl_store_club_richscan).performClick();
        return camera(next(main, CaptureActivity.class));
    }

    /** The preview surface comes up, as the window system makes it. */
    private static CaptureActivity camera(CaptureActivity capture) {
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // Iterates over a copy, so callbacks that add or remove themselves during surfaceCreated
        // do not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return capture;
    }

    /** Hands the scanner a decoded code as the camera would. */
    private static void scan(CaptureActivity capture, String code) {
        // Only the text and format are filled into the Result. The raw bytes and result points
        // stay null.
        Message message = capture.getHandler().obtainMessage(R.id.decode_succeeded,
                new Result(code, null, null, BarcodeFormat.QR_CODE));
        Bundle data = new Bundle();
        // A small blank bitmap goes with the result under the handler's BARCODE_BITMAP key.
        data.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        message.setData(data);
        // Queues the message on the handler's looper. It is handled when that looper next runs.
        message.sendToTarget();
    }

    private StoreDiscountNumActivity typedEntry(CaptureActivity capture) {
        // This button opens the screen for typing a code by hand.
        click(capture, R.id.edit_camer_money);
        return next(capture, StoreDiscountNumActivity.class);
    }

    private static void typeCode(StoreDiscountNumActivity entry, String code) {
        type(entry, R.id.edit_conversion_money, code);
        click(entry, R.id.btn_conversion_sure);
    }

    private int state(String table, String key, String value, String field) {
        // Reads one integer field of the row whose key column equals the value.
        return server.data().find(table, key, value).get(field).getAsInt();
    }

    @Test
    public void aScannedVoucherIsVerifiedAndThenShownAsUsed() {
        CaptureActivity capture = scanner();
        scan(capture, "880000000002");
        StoreConponDetailActivity detail = next(capture, StoreConponDetailActivity.class);
        assertEquals("10元抵用券", text(detail.getWindow().getDecorView(), R.id.lv_discount_info_discountName));
        click(detail, R.id.tv_check_discount_info_confirm);
        settle(detail::isFinishing);
        assertEquals("核销成功", toast());
        // After verifying, voucher 880000000002 has status 1.
        assertEquals(1, state("cards", "cardId", "880000000002", "status"));

        // Scanned again, the voucher shows as used and its button only goes back.
        CaptureActivity again = camera(start(CaptureActivity.class, capture.getIntent()));
        scan(again, "880000000002");
        StoreConponDetailActivity used = next(again, StoreConponDetailActivity.class);
        assertEquals(used.getString(R.string.coupon_back), text(used.getWindow().getDecorView(), R.id.tv_check_discount_info_confirm));
        // Clears earlier toasts, so the null check below proves that the used voucher's button
        // shows none.
        ShadowToast.reset();
        click(used, R.id.tv_check_discount_info_confirm);
        settle();
        assertTrue(used.isFinishing());
        assertNull(toast());
    }

    @Test
    public void aScannedETicketIsVerifiedAndThenShownAsUsed() {
        CaptureActivity capture = scanner();
        scan(capture, "DZ10000003");
        StoreTicketInfoActivity info = next(capture, StoreTicketInfoActivity.class);
        assertEquals("精洗车服务券", text(info.getWindow().getDecorView(), R.id.tv_ticketName));
        click(info, R.id.tv_check_info_confirm);
        settle(info::isFinishing);
        assertEquals("电子券使用成功", toast());
        // After verifying, ticket DZ10000003 has ticketStatus 1.
        assertEquals(1, state("eticketCodes", "eticketNo", "DZ10000003", "ticketStatus"));

        // Back on the scanner, scanning resumes; the ticket now shows as used.
        shadowOf(capture).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), null);
        // Advances the main looper by 1.6 s, so the scanner is reading again before the second
        // scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        scan(capture, "DZ10000003");
        StoreTicketInfoActivity used = next(capture, StoreTicketInfoActivity.class);
        assertEquals("已使用", text(used.getWindow().getDecorView(), R.id.tv_ticketStatusShow));
    }

    @Test
    public void aTypedCodeIsVerified() {
        StoreDiscountNumActivity entry = typedEntry(scanner());
        typeCode(entry, "880000000007");
        StoreConponDetailActivity detail = next(entry, StoreConponDetailActivity.class);
        click(detail, R.id.tv_check_discount_info_confirm);
        settle(detail::isFinishing);
        assertEquals("核销成功", toast());
        assertEquals(1, state("cards", "cardId", "880000000007", "status"));

        // The same entry screen takes a second code. This time it is an e-ticket code, which opens
        // the ticket screen instead.
        typeCode(entry, "DZ10000001");
        StoreTicketInfoActivity info = next(entry, StoreTicketInfoActivity.class);
        assertEquals("DZ10000001", text(info.getWindow().getDecorView(), R.id.tv_barCode));
    }

    @Test
    public void aCodeWithAColonOrATypedCodeShorterThanThreeIsRefused() {
        CaptureActivity capture = scanner();
        // The code contains a colon, so it is refused with code_error and no screen starts.
        scan(capture, "http://a.example/880000000002");
        settle();
        assertEquals(capture.getString(R.string.code_error), toast());
        assertNull(shadowOf(capture).getNextStartedActivity());
        // The scanner goes on reading after the refused code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        scan(capture, "880000000002");
        next(capture, StoreConponDetailActivity.class);

        StoreDiscountNumActivity entry = typedEntry(capture);
        // An empty code and a two-character code get different toasts, and neither starts a
        // screen.
        typeCode(entry, "");
        assertEquals(entry.getString(R.string.camera_support_input_coupon), toast());
        typeCode(entry, "DZ");
        assertEquals(entry.getString(R.string.camera_support_input), toast());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void anUnknownOrExpiredCodeIsRefused() {
        CaptureActivity capture = scanner();
        // For an unknown e-ticket, the server's message is shown and the scanner stays open.
        scan(capture, "DZ99999999");
        settle(() -> toast() != null);
        assertEquals("电子券不存在", toast());
        assertFalse(capture.isFinishing());

        StoreDiscountNumActivity entry = typedEntry(capture);
        // The expired ticket still opens its info screen. Confirming neither closes the screen nor
        // changes ticketStatus from 0.
        typeCode(entry, "DZ10000005");
        StoreTicketInfoActivity ticket = next(entry, StoreTicketInfoActivity.class);
        assertEquals("已过期", text(ticket.getWindow().getDecorView(), R.id.tv_ticketStatusShow));
        click(ticket, R.id.tv_check_info_confirm);
        settle();
        assertFalse(ticket.isFinishing());
        assertEquals(0, state("eticketCodes", "eticketNo", "DZ10000005", "ticketStatus"));

        // Voucher 880000000006 only offers the back button, and pressing it leaves its status at
        // 0.
        typeCode(entry, "880000000006");
        StoreConponDetailActivity voucher = next(entry, StoreConponDetailActivity.class);
        assertEquals(voucher.getString(R.string.coupon_back), text(voucher.getWindow().getDecorView(), R.id.tv_check_discount_info_confirm));
        click(voucher, R.id.tv_check_discount_info_confirm);
        settle();
        assertEquals(0, state("cards", "cardId", "880000000006", "status"));

        // An unknown voucher closes the entry screen with the coupon_no_cun toast.
        typeCode(entry, "990000000001");
        settle(entry::isFinishing);
        assertEquals(entry.getString(R.string.coupon_no_cun), toast());
    }

    @Test
    public void anOrderCodeScannedFromTheOnlineOrdersOpensThatOrder() {
        main = logIn("16344444444", "123456");
        Fragment store = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store));
        store.getView().findViewById(R.id.rl_order_center).performClick();
        MallOnlineOrdersActivity orders = next(main, MallOnlineOrdersActivity.class);
        ((Toolbar) orders.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        CaptureActivity capture = camera(next(orders, CaptureActivity.class));
        scan(capture, "B1000000001");
        MallOnlineOrdersDetailsActivity details = next(capture, MallOnlineOrdersDetailsActivity.class);
        // The scanned order number appears on the details screen once that order has loaded.
        settle(() -> text(details.getWindow().getDecorView(), R.id.detail_order_number).equals("B1000000001"));
    }
}
