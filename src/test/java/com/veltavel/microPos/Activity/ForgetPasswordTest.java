/*
 * Drives the forgotten-password screen opened from the log-in link. The first test does a full
 * reset with the SMS code the fake server recorded, then proves the old password fails and the new
 * one logs in. The second test walks through each validation toast in the order the screen checks
 * them. open gives a fresh screen each time, and clickToast pairs a click with the toast it
 * raises. Both tests enter a known phone first, because that choice unlocks the password fields
 * before the reset button is tried.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;

import org.junit.Test;

/** Resetting a forgotten password from the log-in screen with the SMS code. */
public class ForgetPasswordTest extends AppTest {

    /**
     * The account the fake server knows. The tests log in with 123456 before the reset and with
     * 654321 after it.
     */
    private static final String PHONE = "16344444444";

    private static ForgetPasswordActivity open() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.tv_forget_password);
        return next(login, ForgetPasswordActivity.class);
    }

    /** Clicks the view and returns the toast it gave. */
    private static String clickToast(ForgetPasswordActivity screen, int id) {
        click(screen, id);
        // Validation can answer after the click returns, so the toast is read only once one
        // exists.
        settle(() -> toast() != null);
        return toast();
    }

    @Test
    public void theSmsCodeResetsThePasswordAndLogInTakesTheNewOneOnly() {
        ForgetPasswordActivity screen = open();
        type(screen, R.id.et_forget_account, PHONE);
        // The phone's only store is taken and unlocks the password fields.
        settle(() -> screen.findViewById(R.id.et_new_password).isEnabled());

        click(screen, R.id.btn_reset_verCode_btn);
        settle(() -> screen.getString(R.string.forget_code_success).equals(toast()));
        // The button counts down in seconds and stays off meanwhile.
        assertFalse(screen.findViewById(R.id.btn_reset_verCode_btn).isEnabled());
        // A countdown that started at 60 shows 60, or 50 to 59 if some seconds passed. Any other
        // text means it never started.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.btn_reset_verCode_btn).matches("60|5\\d"));
        // The code is read back from the server's SMS record for this phone, so the reset uses the
        // code actually issued.
        String code = server.lastSmsCode(PHONE);
        assertNotNull(code);

        type(screen, R.id.et_validate_code, code);
        type(screen, R.id.et_new_password, "654321");
        type(screen, R.id.et_confirm_password, "654321");
        click(screen, R.id.tv_forget_reset_password);
        // A successful reset closes the screen. The success toast is checked only after that.
        settle(screen::isFinishing);
        assertEquals(screen.getString(R.string.forget_password_change_success), toast());

        // The old password must now be rejected on the log-in screen, and the new one must log in.
        LoginActivity old = typeAccount(PHONE, "123456");
        click(old, R.id.btn_login);
        settle(() -> "密码错误".equals(toast()));
        logIn(PHONE, "654321");
    }

    @Test
    public void theScreenAsksForThePhoneItsStoreTheCodeAndTheNewPassword() {
        ForgetPasswordActivity screen = open();
        // The empty phone is caught first, then the short one, each with its own toast and before
        // any code is sent.
        assertEquals(screen.getString(R.string.forget_input_user_phone), clickToast(screen, R.id.btn_reset_verCode_btn));
        type(screen, R.id.et_forget_account, "1634444");
        assertEquals(screen.getString(R.string.forget_input_correct_phone), clickToast(screen, R.id.btn_reset_verCode_btn));
        // A phone the server does not know has no store to pick.
        type(screen, R.id.et_forget_account, "16399999999");
        // A full but unregistered number is looked up as soon as it is typed, and the server's
        // toast appears without a click.
        settle(() -> "该手机号未注册".equals(toast()));
        assertEquals(screen.getString(R.string.forget_password_selector_store), clickToast(screen, R.id.btn_reset_verCode_btn));
        // With no store chosen the countdown never starts, so the button stays enabled for another
        // try.
        assertTrue(screen.findViewById(R.id.btn_reset_verCode_btn).isEnabled());

        type(screen, R.id.et_forget_account, PHONE);
        settle(() -> screen.findViewById(R.id.et_new_password).isEnabled());
        // Reset checks run in this order: code, then password, then whether the two passwords
        // match. Each toast appears once the earlier fields are filled.
        assertEquals(screen.getString(R.string.forget_input_code), clickToast(screen, R.id.tv_forget_reset_password));
        type(screen, R.id.et_validate_code, "123456");
        assertEquals(screen.getString(R.string.forget_input_password), clickToast(screen, R.id.tv_forget_reset_password));
        type(screen, R.id.et_new_password, "654321");
        type(screen, R.id.et_confirm_password, "654320");
        assertEquals(screen.getString(R.string.change_input_repeat_password), clickToast(screen, R.id.tv_forget_reset_password));
        // No case with a bad field closes the screen.
        assertFalse(screen.isFinishing());
    }
}
