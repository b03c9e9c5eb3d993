/*
 * Logs in, puts a push message into the local inbox, then logs out from the drawer. It checks that
 * the log-in screen opens and the main screen finishes. It also checks that the saved name and id
 * are blanked, the cached bottom menu is gone, push tags are off, the push library's stopped flag
 * is set and the inbox table is empty.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PermissionMenuManager;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.database.MessagePush;
import com.veltavel.microPos.database.MessagePushDao;

import org.junit.Test;

/** Logging out from the drawer. */
public class LogOutTest extends AppTest {

    @Test
    public void loggingOutClearsTheSessionCodesPushAndInboxAndShowsLogIn() {
        MainActivity main = logIn("16344444444", "123456");
        MessagePush message = new MessagePush();
        message.content = "您有一笔新的订单，请及时处理。";
        message.orderType = 2;
        // Storing a message first means the empty-inbox check at the end proves a delete, not just
        // an inbox that was never filled.
        MessagePushDao.getInstance(main).insertData(message);
        // Push tags are on after log-in, so turning off below is a change caused by logging out.
        assertTrue(UserPrefs.getPushTags(main));

        click(main, R.id.tv_loginOut);
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", UserPrefs.getUserLoginName(main));
        assertEquals("", UserPrefs.getUserUserId(main));
        assertNull(new PermissionMenuManager(main).getHomePageMenu("Bottom_menu"));
        assertFalse(UserPrefs.getPushTags(main));
        // The stopped flag is read straight from the push library's own preferences file.
        assertTrue(main.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).getBoolean("stopped", false));
        assertTrue(MessagePushDao.getInstance(main).queryDatas().isEmpty());
    }
}
