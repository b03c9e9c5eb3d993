/*
 * Checks that a password change reaches both the server's employees table and the saved log-in. It
 * also checks the two refusals: the demo phone blocked in the app, and a wrong old password
 * refused by the server. change() opens the screen from the drawer's second menu item and fills
 * all three fields. It types the new password twice so the repeat check passes.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserPrefs;

import org.junit.Test;

/** Changing the password from the drawer. */
public class ChangePasswordTest extends AppTest {

    /**
     * An ordinary account; 16333333333, used below, is the phone the app refuses as a demo.
     */
    private static final String PHONE = "16344444444";

    private static ChangePasswordActivity change(MainActivity main, String oldPwd, String newPwd) {
        click(main, R.id.main_menu2);
        ChangePasswordActivity screen = next(main, ChangePasswordActivity.class);
        type(screen, R.id.edit_pwd_old_password, oldPwd);
        type(screen, R.id.edit_pwd_new_password, newPwd);
        type(screen, R.id.edit_pwd_repeat_password, newPwd);
        click(screen, R.id.btn_pwd_confirm);
        return screen;
    }

    @Test
    public void theNewPasswordIsStoredAndTheSavedLogInFollowsIt() {
        ChangePasswordActivity screen = change(logIn(PHONE, "123456"), "123456", "abc123");
        // The screen finishes only after the server accepts, so the assertions below read the
        // stored result.
        settle(screen::isFinishing);
        assertEquals(screen.getString(R.string.change_password_success), toast());
        assertEquals("abc123", server.data().find("employees", "employeePhone", PHONE).get("passWord").getAsString());
        assertEquals("abc123", UserPrefs.getUserLoginPassword(screen));
        // The next start logs in by itself with the saved password.
        next(next(start(LoginActivity.class, new Intent()), InterludeActivity.class), MainActivity.class);
    }

    @Test
    public void demoPhonesMayNotChangeItAndTheServerRefusesAWrongOldPassword() {
        MainActivity demo = logIn("16333333333", "123456");
        click(demo, R.id.main_menu2);
        assertEquals(demo.getString(R.string.system_hint_1), toast());
        // No activity is started: for the demo phone the drawer item stops at the toast.
        assertNull(shadowOf(demo).getNextStartedActivity());
        // Another account logs in after logging out.
        click(demo, R.id.tv_loginOut);
        assertEquals(LoginActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());

        ChangePasswordActivity screen = change(logIn(PHONE, "123456"), "111111", "abc123");
        // The refusal arrives as the server's message; the screen stays open and the saved
        // password keeps 123456.
        settle(() -> "原密码错误".equals(toast()));
        assertFalse(screen.isFinishing());
        assertEquals("123456", UserPrefs.getUserLoginPassword(screen));
    }
}
