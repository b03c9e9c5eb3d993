/*
 * Logs in, fills the payout-account form from the drawer and saves it. It then checks what the
 * in-process server stored for that employee and what the screen loads when it is opened again.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;

import org.junit.Test;

/** The payout account (Alipay and bank card) from the drawer. */
public class PerCenterPayTest extends AppTest {

    @Test
    public void theAccountIsSavedToTheServerAndShownWhenTheScreenOpensAgain() {
        MainActivity main = logIn("16344444444", "123456");
        click(main, R.id.main_menu6);
        PerCenterPayActivity pay = next(main, PerCenterPayActivity.class);
        // On the empty form, the first save tap switches the screen to editing; the fields are
        // typed after it, and the second tap sends them.
        click(pay, R.id.ll_title_save);
        settle();
        type(pay, R.id.et_alipay, "pay@shop.example");
        type(pay, R.id.et_alipay_name, "陈收银");
        type(pay, R.id.et_bank_account, "工商银行");
        type(pay, R.id.et_bank_branch, "滨江支行");
        type(pay, R.id.et_bank_cardnumber, "6222020000000002");
        type(pay, R.id.et_beneficiary_name, "陈收银");
        click(pay, R.id.ll_title_save);
        settle(() -> "保存成功".equals(toast()));
        JsonObject stored = server.data().find("employees", "employeePhone", "16344444444").getAsJsonObject("payInfo");
        // The stored object is read by the field names the server uses and checked against the
        // typed values.
        assertEquals("pay@shop.example", stored.get("aliapyNo").getAsString());
        assertEquals("6222020000000002", stored.get("bankNo").getAsString());

        click(main, R.id.main_menu6);
        View again = next(main, PerCenterPayActivity.class).getWindow().getDecorView();
        // The reopened screen fills from a server request, so the test waits for the last field
        // before reading any of them.
        settle(() -> !text(again, R.id.et_bank_branch).isEmpty());
        assertEquals("陈收银", text(again, R.id.et_alipay_name));
        assertEquals("工商银行", text(again, R.id.et_bank_account));
        assertEquals("滨江支行", text(again, R.id.et_bank_branch));
        // Once an account exists, the title button reads as edit rather than save.
        assertEquals(main.getString(R.string.store_percenter_title_edit), text(again, R.id.tv_title_save));
    }
}
