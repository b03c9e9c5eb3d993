package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

/** Job 5: taking a payment at the Store tab's cashier. */
public class TakePaymentTest extends AppTest {

    private static final int[] DIGITS = {R.id.btn_calculator_zero, R.id.btn_calculator_one, R.id.btn_calculator_two,
            R.id.btn_calculator_three, R.id.btn_calculator_four, R.id.btn_calculator_five, R.id.btn_calculator_six,
            R.id.btn_calculator_seven, R.id.btn_calculator_eight, R.id.btn_calculator_nine};

    /** The cashier's calculator, reached from the Store tab by a clerk. */
    static StoreMemberInputMoneyActivity calculator() {
        MainActivity main = logIn("16344444444", "123456");
        Fragment store = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store));
        store.getView().findViewById(R.id.rl_store_club_collect).performClick();
        return next(main, StoreMemberInputMoneyActivity.class);
    }

    /** Presses the calculator's keys for the digits (and '.') of the text. */
    static void press(StoreMemberInputMoneyActivity calc, String keys) {
        for (char c : keys.toCharArray()) click(calc, c == '.' ? R.id.btn_calculator_point : DIGITS[c - '0']);
    }

    /** The order screen for the amount, with the member's phone typed (or none). */
    static StoreOrderConfirmActivity confirm(StoreMemberInputMoneyActivity calc, String amount, String phone) {
        press(calc, amount);
        click(calc, R.id.btn_calculator_confirm_money);
        StoreVipPhoneActivity vip = next(calc, StoreVipPhoneActivity.class);
        type(vip, R.id.et_member_mobile_phone, phone);
        settle();
        click(vip, R.id.btn_callect_confirm);
        StoreOrderConfirmActivity order = next(vip, StoreOrderConfirmActivity.class);
        settle();
        return order;
    }

    private JsonObject lastOrder() {
        List<JsonObject> orders = server.data().table("posOrders");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void aMemberPaysInCashWithPointsAndTheTableNumberIsKept() {
        StoreMemberInputMoneyActivity calc = calculator();
        StoreOrderConfirmActivity order = confirm(calc, "10", "13800000001");
        // 1200 points, but the store lets points cover at most 70% of the order: 700 points, 7 yuan.
        assertEquals("700", text(order.getWindow().getDecorView(), R.id.et_member_confirm_Integral));
        click(order, R.id.rl_UsRadio_integral);
        assertEquals("¥3.00", text(order.getWindow().getDecorView(), R.id.tv_total_member_confirm_consume));
        click(order, R.id.tv_confirmation);
        StoreCashOrCardActivity cash = next(order, StoreCashOrCardActivity.class);
        click(cash, R.id.tv_cashOrCard);
        StoreCashOrCardDetailActivity detail = next(cash, StoreCashOrCardDetailActivity.class);
        settle(() -> text(detail.getWindow().getDecorView(), R.id.tv_spa_money_info).equals("3.00"));

        JsonObject o = lastOrder();
        assertEquals(10, o.get("orderAmount").getAsDouble(), 0);
        assertEquals(3, o.get("payAmount").getAsDouble(), 0);
        assertEquals(700, o.get("useIntegral").getAsInt());
        assertEquals(10, o.get("giveIntegral").getAsInt());
        assertEquals(1, o.get("payType").getAsInt());
        assertEquals(1, o.get("status").getAsInt());
        assertEquals(1200 - 700 + 10, server.data().find("customers", "customerId", 20001).get("points").getAsInt());
        // The cashier chain behind the result is closed.
        assertTrue(calc.isFinishing() && order.isFinishing() && cash.isFinishing());

        type(detail, R.id.et_member_table_number, "12");
        click(detail, R.id.btn_Continue_receive);
        settle(detail::isFinishing);
        assertEquals("12", o.get("serialNo").getAsString());
    }

    @Test
    public void aQrPaymentWaitsForTheCustomerAndThenOffersToRegisterTheMember() {
        StoreOrderConfirmActivity order = confirm(calculator(), "56", "");
        click(order, R.id.rl_payRadio_treasure);
        click(order, R.id.tv_confirmation);
        StorePayActivity pay = next(order, StorePayActivity.class);
        assertNotNull(((ImageView) pay.findViewById(R.id.qr_img)).getDrawable());
        JsonObject o = lastOrder();
        assertEquals(3, o.get("payType").getAsInt());

        // The screen asks every 3 s; the order stays unpaid until the customer pays.
        poll();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, o.get("status").getAsInt());
        assertTrue(server.payOrder(o.get("orderId").getAsInt()));
        poll();
        StoreCashOrCardDetailActivity detail = next(pay, StoreCashOrCardDetailActivity.class);
        settle(() -> text(detail.getWindow().getDecorView(), R.id.tv_spa_money_info).equals("56.00"));

        // A customer who is no member yet is offered to register; the recruiting screen gets the order.
        click(detail, R.id.btn_Continue_receive_jifen);
        Intent recruit = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoreHairpinPowderActivity.class.getName(), recruit.getComponent().getClassName());
        assertEquals(o.get("orderId").getAsString(), recruit.getStringExtra("orderId"));
    }

    /** Lets the payment screen's 3 s check run and its answer come back. */
    private static void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
    }
}
