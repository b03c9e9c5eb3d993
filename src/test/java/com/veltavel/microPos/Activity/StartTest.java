/*
 * Walks the app's start-up under Robolectric: splash to guide or log-in, then log-in through the
 * interlude to the main screen, and three refusals. A wrong password, an account whose codes give
 * no tab, and a stopped server each leave the user on the log-in screen with a toast. Each step
 * follows the activity the previous one started with next, which fails if a different activity was
 * started.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.FragmentTabHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowTabHost;

/** The app's start: launcher, guide, log-in, interlude, main screen. */
public class StartTest extends AppTest {

    private static Intent launcher() {
        // The same action and category a home-screen launch uses, so the splash screen sees an
        // ordinary launch.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstStartGoesThroughTheGuideToLogInAndLaterStartsSkipIt() {
        GuideActivity guide = next(start(SplashActivity.class, launcher()), GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_view_pager);
        // Jumps straight to the last guide page, where the confirm is tapped.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        click(guide, R.id.tv_guide_confirm);
        next(guide, LoginActivity.class);

        // A second splash start in the same test goes straight to log-in, so the first pass
        // through the guide must have recorded that it was seen.
        next(start(SplashActivity.class, launcher()), LoginActivity.class);
    }

    @Test
    public void logInWithAStoreAccountReachesTheMainScreenWithItsRolesTabsAndNextStartLogsInByItself() {
        MainActivity main = logIn("16344444444", "123456");
        // The clerk's roles decide which tabs the main screen builds, so the tab specs are checked
        // by their tag strings.
        ShadowTabHost tabs = shadowOf((FragmentTabHost) main.findViewById(android.R.id.tabhost));
        // A clerk's codes give the Store, Mall and Team tabs, and no Report or Purchase tab.
        assertEquals(main.getString(R.string.store), tabs.getCurrentTabSpec().getTag());
        assertNotNull(tabs.getSpecByTag(main.getString(R.string.mall)));
        assertNotNull(tabs.getSpecByTag(main.getString(R.string.team)));
        assertNull(tabs.getSpecByTag(main.getString(R.string.report_form)));
        assertNull(tabs.getSpecByTag(main.getString(R.string.purchase)));

        // After a successful log-in, starting log-in again with no extras passes through the
        // interlude to the main screen without any typing.
        LoginActivity again = start(LoginActivity.class, new Intent());
        next(next(again, InterludeActivity.class), MainActivity.class);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnLogIn() {
        LoginActivity login = typeAccount("16344444444", "654321");
        click(login, R.id.btn_login);
        settle(() -> toast() != null);
        assertEquals("密码错误", toast());
        assertFalse(login.isFinishing());
        // No activity is started after the refusal, so the password error never reaches the
        // interlude.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }

    @Test
    public void anAccountWhoseCodesGiveNoTabIsRefused() {
        LoginActivity login = typeAccount("16377777777", "123456");
        click(login, R.id.btn_login);
        settle(() -> toast() != null);
        assertEquals(login.getString(R.string.no_permission), toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLostConnectionReachesTheLogInScreenAsANetworkError() {
        LoginActivity login = typeAccount("16344444444", "123456");
        // The server is stopped after the account is typed and before the tap, so only the log-in
        // request itself fails.
        server.stop();
        click(login, R.id.btn_login);
        settle(() -> toast() != null);
        assertEquals("网络异常", toast());
        // The button is enabled afterwards, so the user can try again once the connection is back.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }
}
