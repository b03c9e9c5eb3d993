/*
 * Drives the cashier's reconciliation screen against the test server's data. records() reaches it
 * from the calculator's toolbar, and each test reads the day's head line and list rows, refunds
 * through the refund dialog, then checks the posOrders table. The helpers share no state beyond
 * the activities passed in and AppTest's server. refund() acts on whatever dialog Robolectric saw
 * last, so it must come right after the tap that opens the refund dialog.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

/** Job 6: the cashier's records and refunds. */
public class CashierRecordsTest extends AppTest {

    /** The records, opened from the calculator's toolbar, once today's list has come. */
    private static ReconciliationActivity records() {
        StoreMemberInputMoneyActivity calc = TakePaymentTest.calculator();
        menu(calc);
        ReconciliationActivity records = next(calc, ReconciliationActivity.class);
        // The list counts its header row, so more than one row means today's orders have arrived.
        settle(() -> list(records).getCount() > 1);
        return records;
    }

    /**
     * The same toolbar item does different things per screen: on the calculator it opens the
     * records, on the records it opens the filter dialog.
     */
    private static void menu(Activity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
    }

    private static ListView list(ReconciliationActivity records) {
        return records.findViewById(R.id.lv_check_main);
    }

    private static String head(ReconciliationActivity records) {
        return text(records.getWindow().getDecorView(), R.id.tv_reconciliation_head_today_sum);
    }

    /** Types the amount into the refund dialog and confirms it. */
    private static void refund(String amount) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_refund_money)).setText(amount);
        dialog.findViewById(R.id.btn_refund_sure).performClick();
    }

    /**
     * Reads the order as the server stores it, so assertions see what a refund request changed
     * rather than what the screen shows.
     */
    private JsonObject order(int id) {
        return server.data().find("posOrders", "orderId", id);
    }

    @Test
    public void aRefundOnTheReceiptNoMoreThanWasPaidChangesTheOrderAndTheDaysTotals() {
        ReconciliationActivity records = records();
        // The sum is net of refunds: the 20 refunded below lowers it from 281.00 to 261.00, and
        // the head line's refunds from 50.00/1 to 70.00/2.
        assertEquals("281.00", text(records.getWindow().getDecorView(), R.id.tv_reconciliation_head_today_sum_money));
        assertEquals("今日实收3笔 退款50.00元/1笔", head(records));
        // Rows after the header, newest first: 7002, 7004, 7003.
        list(records).performItemClick(null, 3, 0);
        ReconciliationInfosActivity receipt = next(records, ReconciliationInfosActivity.class);
        settle(() -> text(receipt.getWindow().getDecorView(), R.id.tv_receiptinfo_order_num).equals("P70030001"));
        assertEquals("85.00元", text(receipt.getWindow().getDecorView(), R.id.tv_receiptinfo_reality_moeny));

        // More than was paid can't be typed: the amount falls back to what was paid.
        click(receipt, R.id.btn_receiptinfo_refund);
        TextView amount = ShadowDialog.getLatestDialog().findViewById(R.id.edit_refund_money);
        // The cap applies while typing, before any confirm: the field reads 85.00 at once.
        amount.setText("100");
        assertEquals("85.00", amount.getText().toString());
        assertEquals(receipt.getString(R.string.anomaly_tips_5), toast());
        refund("20");
        settle(receipt::isFinishing);
        assertEquals(20, order(7003).get("payRefund").getAsDouble(), 0);
        // Robolectric doesn't pass a finished activity's result back by itself, so receiveResult
        // replays it; the records then show the new totals.
        shadowOf(records).receiveResult(receipt.getIntent(), shadowOf(receipt).getResultCode(), shadowOf(receipt).getResultIntent());
        settle(() -> head(records).equals("今日实收3笔 退款70.00元/2笔"));
        assertEquals("261.00", text(records.getWindow().getDecorView(), R.id.tv_reconciliation_head_today_sum_money));
    }

    @Test
    public void aDaysRecordsForAMembersPhoneAreFoundAndRefundedBySwiping() {
        ReconciliationActivity records = records();
        // On the records screen this toolbar item opens the filter dialog.
        menu(records);
        Dialog filter = ShadowDialog.getLatestDialog();
        TextView date = filter.findViewById(R.id.cashier_dialog_date);
        date.performClick();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, hence getMonthValue() - 1.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picked date reach the filter's date field before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(yesterday.toString(), date.getText().toString());
        // The phone typed is completed from the store's paying members.
        ((TextView) filter.findViewById(R.id.cashier_dialog_search)).setText("1380000000");
        ListView suggestions = filter.findViewById(R.id.lv_cashier_dialog_list);
        settle(() -> suggestions.getCount() == 3);
        suggestions.performItemClick(null, 0, 0);
        assertEquals("13800000002", text(filter.getWindow().getDecorView(), R.id.cashier_dialog_search));
        filter.findViewById(R.id.cashier_dialog_screen).performClick();
        // Two rows: the header and yesterday's one order for that phone.
        settle(() -> list(records).getCount() == 2);

        // The row slid aside shows its refund button.
        ListView list = list(records);
        // The looper must idle so the list lays out its children before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        assertEquals("13800000002", text(row, R.id.tv_check_main_item_phone));
        // Each row's child 1 is the slid-aside menu, whose buttons are matched by label.
        buttonWithText((ViewGroup) row.getChildAt(1), records.getString(R.string.str_receiptinfo_refund)).performClick();
        refund("38");
        settle(() -> order(7001).get("payRefund").getAsDouble() == 38);

        // Pulled down, the list comes again with the refund.
        records.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(() -> text(list.getChildAt(1), R.id.tv_check_main_item_refund_money).equals("38.00元"));
        assertTrue(head(records).endsWith("实收1笔 退款38.00元/1笔"));
    }

    @Test
    public void aRefusedRefundLeavesTheDaysRecordsShown() {
        // Order 7002, the newest of today's, was partly refunded already.
        order(7002).addProperty("payRefund", 6);
        // With payRefund already set, the server refuses the new refund of 10.
        ReconciliationActivity records = records();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) list(records).getChildAt(1);
        buttonWithText((ViewGroup) row.getChildAt(1), records.getString(R.string.str_receiptinfo_refund)).performClick();
        refund("10");
        settle(() -> "该订单已退款".equals(toast()));
        // The refusal keeps all four rows (header plus three orders) and leaves the empty view
        // hidden.
        assertEquals(4, list(records).getCount());
        assertEquals(View.GONE, records.findViewById(R.id.ll_not_data_root).getVisibility());
    }

    /**
     * Matches by label rather than position; every child is cast to TextView, so a non-text child
     * throws ClassCastException, and no match throws AssertionError.
     */
    private static View buttonWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++)
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) return group.getChildAt(i);
        throw new AssertionError("no " + text);
    }
}
