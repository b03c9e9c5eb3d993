/*
 * Drives the cashier's calculator and order-confirm screens to check how an amount is validated
 * and how coupons reduce it. Each test uses TakePaymentTest's helpers to reach the confirm screen
 * for a given amount and member phone, then opens the coupon picker. Robolectric does not deliver
 * activity results by itself, so returnResult hands each result back by hand. Paying in cash then
 * lets a test read the order the in-process server stored and check the charged amount, the coupon
 * card id and the card's status.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The cashier's rules: amount bounds, coupon and points arithmetic, the store's discount limit. */
public class PaymentRulesTest extends AppTest {

    @Test
    public void theAmountMustBeAboveZeroAndAtMostSevenNines() {
        StoreMemberInputMoneyActivity calc = TakePaymentTest.calculator();
        // A zero amount is rejected with its own message.
        TakePaymentTest.press(calc, "0");
        click(calc, R.id.btn_calculator_confirm_money);
        assertEquals(calc.getString(R.string.calc_moeny_more_zero), toast());
        click(calc, R.id.btn_calculator_clear);
        // Eight digits, 10000000, is one more than the largest allowed amount of 9999999.
        TakePaymentTest.press(calc, "10000000");
        click(calc, R.id.btn_calculator_confirm_money);
        assertEquals(calc.getString(R.string.calc_moeny_maxSeven), toast());
        click(calc, R.id.btn_calculator_clear);
        TakePaymentTest.press(calc, "5");
        // 5 ÷ 0 leaves a result that is not a number, and confirming it shows the error message.
        click(calc, R.id.btn_calculator_division);
        TakePaymentTest.press(calc, "0");
        click(calc, R.id.btn_calculator_confirm_money);
        assertEquals(calc.getString(R.string.calc_moeny_error), toast());
        // An operator is ignored while the result is not a number, and the division goes on.
        click(calc, R.id.btn_calculator_plus);
        // With the plus ignored, the 2 becomes the divisor: 5 ÷ 2 = 2.50, shown with two decimals
        // and a trailing space.
        TakePaymentTest.press(calc, "2");
        assertEquals("2.50 ", text(calc.getWindow().getDecorView(), R.id.tv_calculator_order_money));
        click(calc, R.id.btn_calculator_clear);
        // The largest allowed amount is accepted and leads on to the member-phone screen.
        TakePaymentTest.press(calc, "9999999");
        click(calc, R.id.btn_calculator_confirm_money);
        next(calc, StoreVipPhoneActivity.class);
    }

    @Test
    public void aCouponPickedOrTypedIsDeductedWithinTheStoresDiscountLimit() {
        // The store lets a coupon cover at most 80% of the order: the 10 yuan voucher takes 8 off 10.
        StoreOrderConfirmActivity order = TakePaymentTest.confirm(TakePaymentTest.calculator(), "10", "13800000001");
        click(order, R.id.rl_Use_coupons);
        StoreUsableCouponActivity picker = next(order, StoreUsableCouponActivity.class);
        RecyclerView list = ((PullLoadMoreRecyclerView) picker.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // Waits until the one coupon usable for this member has been laid out as a child view.
        settle(() -> list.getChildCount() == 1);
        assertEquals("10元抵用券", text(list.getChildAt(0), R.id.tv_member_discount_item_discountName));
        list.getChildAt(0).findViewById(R.id.rl_member_discount_item_root).performClick();
        // The picker finishes with the chosen coupon, which is handed back so the order recomputes
        // its total: 10 − 8 = 2.
        returnResult(order, picker);
        assertEquals("¥2.00", text(order.getWindow().getDecorView(), R.id.tv_total_member_confirm_consume));
        // The cap line shows the 8.00 that the 80% limit allows, not the voucher's face value of
        // 10.
        assertEquals("本单最多可抵扣 8.00 元", text(order.getWindow().getDecorView(), R.id.tv_vip_topMoney));

        // A discount coupon's code typed in: 8折 of 100 takes 20 off.
        order = TakePaymentTest.confirm(start(StoreMemberInputMoneyActivity.class, new Intent()), "100", "13800000002");
        click(order, R.id.rl_Use_coupons);
        picker = next(order, StoreUsableCouponActivity.class);
        click(picker, R.id.tv_report_today);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_conversion_money)).setText("880000000003");
        // Confirming the typed code opens that coupon's detail screen instead of picking the
        // coupon from the list.
        dialog.findViewById(R.id.btn_conversion_sure).performClick();
        StoreConponDetailActivity coupon = next(picker, StoreConponDetailActivity.class);
        // The detail screen shows the discount rate as 8.0, that is 8折.
        assertEquals("8.0", text(coupon.getWindow().getDecorView(), R.id.tv_check_discount_number));
        click(coupon, R.id.tv_check_discount_info_confirm);
        // The result goes back in two steps: from the detail screen to the picker, then from the
        // picker to the order.
        returnResult(picker, coupon);
        returnResult(order, picker);
        // 100 × 0.8 = 80; the 20 taken off stays within the 80% cap of 80.
        assertEquals("¥80.00", text(order.getWindow().getDecorView(), R.id.tv_total_member_confirm_consume));
        JsonObject o = payInCash(order);
        assertEquals(80, o.get("payAmount").getAsDouble(), 0);
        assertEquals("880000000003", o.get("cardId").getAsString());
        // After this payment the server holds the card at status 1, while an unused card stays at
        // 0, as the next test checks.
        assertEquals(1, server.data().find("cards", "cardId", "880000000003").get("status").getAsInt());
    }

    @Test
    public void aCouponTakenBackIsNeitherDeductedNorSpent() {
        StoreOrderConfirmActivity order = TakePaymentTest.confirm(TakePaymentTest.calculator(), "10", "13800000001");
        click(order, R.id.rl_Use_coupons);
        StoreUsableCouponActivity picker = next(order, StoreUsableCouponActivity.class);
        RecyclerView list = ((PullLoadMoreRecyclerView) picker.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        settle(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.rl_member_discount_item_root).performClick();
        returnResult(order, picker);
        // Opened again, the picker is left with "don't use".
        click(order, R.id.rl_Use_coupons);
        StoreUsableCouponActivity again = next(order, StoreUsableCouponActivity.class);
        // Choosing not to use a coupon must clear the earlier pick, not just close the picker.
        click(again, R.id.tv_member_discount_notUse);
        returnResult(order, again);
        assertEquals("¥10.00", text(order.getWindow().getDecorView(), R.id.tv_total_member_confirm_consume));
        JsonObject o = payInCash(order);
        assertEquals(10, o.get("payAmount").getAsDouble(), 0);
        // With no coupon, the order is stored with an empty card id, and the card picked earlier
        // keeps status 0.
        assertEquals("", o.get("cardId").getAsString());
        assertEquals(0, server.data().find("cards", "cardId", "880000000002").get("status").getAsInt());
    }

    /** Pays the order in cash and returns the order the server stored. */
    private JsonObject payInCash(StoreOrderConfirmActivity order) {
        click(order, R.id.tv_confirmation);
        StoreCashOrCardActivity cash = next(order, StoreCashOrCardActivity.class);
        click(cash, R.id.tv_cashOrCard);
        // Reaching the detail screen means the payment was posted, so the last row of posOrders is
        // taken as this order.
        next(cash, StoreCashOrCardDetailActivity.class);
        List<JsonObject> orders = server.data().table("posOrders");
        return orders.get(orders.size() - 1);
    }

    /** Hands the result the screen finished with to the screen that opened it. */
    private static void returnResult(Activity opener, Activity screen) {
        // Waits for the screen to finish, since its result is set by then. Passing the screen's
        // own intent lets Robolectric match it to the request the opener made, then call the
        // opener's onActivityResult with the screen's code and data.
        settle(screen::isFinishing);
        shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
