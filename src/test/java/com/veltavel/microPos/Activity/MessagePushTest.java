/*
 * Drives the app through two log-ins under Robolectric to check the push-notification settings:
 * the first-run tip dialog, switching push off and saving it, and that the off state survives the
 * next automatic log-in. The assertions read the push library's own preferences flag directly, so
 * they don't depend only on what the settings screen displays.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.dialog.MessagePushSettingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The push notification settings from the drawer, and the tip about them on the first run. */
public class MessagePushTest extends AppTest {

    /**
     * Reads the "stopped" flag the push library keeps in its private preferences; it is false when
     * the flag was never written, so a fresh install counts as push on.
     */
    private static boolean pushStopped(Context context) {
        return context.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).getBoolean("stopped", false);
    }

    @Test
    public void theTipShowsOnceAndPushTurnedOffStaysOffAtTheNextLogInWithTheDrawerSayingSo() {
        MainActivity main = logIn("16344444444", "123456");
        // The tip appears asynchronously after log-in, so the test waits for it before taking the
        // latest dialog; reading it earlier could pick up another dialog.
        settle(() -> ShadowDialog.getLatestDialog() instanceof MessagePushSettingDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.tv_message_know).performClick();
        assertFalse(tip.isShowing());

        click(main, R.id.main_menu5);
        MessagePushActivity settings = next(main, MessagePushActivity.class);
        // One tap moves the switch from on to off; after the save that follows, the stopped flag
        // must be set.
        click(settings, R.id.im_pushmessage_OnOff);
        click(settings, R.id.ll_title_save);
        assertEquals("保存成功", toast());
        assertTrue(pushStopped(main));

        // The next start logs in by itself.
        MainActivity again = next(next(start(LoginActivity.class, new Intent()), InterludeActivity.class), MainActivity.class);
        settle();
        assertTrue(pushStopped(again));
        assertEquals("未开启", text(again.getWindow().getDecorView(), R.id.tv_message_open));
        // The tip must not come back on this start: either the latest dialog is some other kind,
        // or the tip is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessagePushSettingDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
