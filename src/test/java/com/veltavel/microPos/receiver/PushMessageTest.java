/*
 * Plays the push service by sending its broadcasts to the app, then follows each message into the
 * stored inbox, the bell dot and the screens it opens. Setup resets the message store singleton
 * and gives every played sound a length. The last test drives MainActivity through its own
 * controller so it can move the app to the background before a notification is opened.
 */
package com.veltavel.microPos.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.veltavel.microPos.Activity.GuideActivity;
import com.veltavel.microPos.Activity.InterludeActivity;
import com.veltavel.microPos.Activity.LoginActivity;
import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.Activity.MallOnlineOrdersActivity;
import com.veltavel.microPos.Activity.MallOnlineOrdersDetailsActivity;
import com.veltavel.microPos.Activity.MessageLocalActivity;
import com.veltavel.microPos.Activity.SplashActivity;
import com.veltavel.microPos.Activity.StoreOrderPullActivity;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.database.MessagePushDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.jpush.android.api.JPushInterface;

/** Push messages: the push service's broadcasts, the inbox, and opening a message. */
public class PushMessageTest extends AppTest {

    @Before
    public void freshInboxAndASpeaker() throws Exception {
        // The store is a process-wide single instance; each test runs in a fresh application.
        java.lang.reflect.Field f = MessagePushDao.class.getDeclaredField("instance");
        // Clearing the static field makes getInstance build a new store for this test's
        // application. Without it, counts such as size() == 1 could see messages left by an
        // earlier test.
        f.setAccessible(true);
        f.set(null, null);
        // The device plays the alert sounds: each lasts half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Sends the broadcast the push service sends for a notification, with the message's extras. */
    private static void push(String action, String extras) {
        // The category is the app's package name, as on the push service's own broadcasts.
        Intent intent = new Intent(action).addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // settle lets the receiver, and whatever it posts, run before the caller asserts.
        settle();
    }

    /** Logs in as the user would; the main screen is left to the test to send to the background. */
    private static ActivityController<MainActivity> logInHeld(String phone) {
        LoginActivity login = typeAccount(phone, "123456");
        click(login, R.id.btn_login);
        InterludeActivity interlude = next(login, InterludeActivity.class);
        Intent[] toMain = new Intent[1];
        // The one-element array lets the lambda keep the started intent; settle waits until the
        // interlude screen has started the main one.
        settle(() -> (toMain[0] = shadowOf(interlude).getNextStartedActivity()) != null);
        // Building MainActivity here, rather than through next, keeps its controller, which the
        // test needs to pause and stop it.
        return Robolectric.buildActivity(MainActivity.class, toMain[0]).setup();
    }

    private static MessageLocalActivity inbox(MainActivity main) {
        // The store fragment is found by its tag, which is the store string resource.
        Fragment store = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store));
        store.getView().findViewById(R.id.rl_store_order_message).performClick();
        return next(main, MessageLocalActivity.class);
    }

    private static int icon(View row) {
        // Gives the mipmap id the row's status drawable was made from, so the read and unread
        // icons compare as resource ids.
        return shadowOf(((ImageView) row.findViewById(R.id.imv_message_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPushedOrderLightsTheBellAndIsReadFromTheInbox() {
        MainActivity main = logIn("16344444444", "123456");
        View bellDot = main.findViewById(R.id.title_push_red);
        assertEquals(View.GONE, bellDot.getVisibility());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":2,\"orderNo\":\"B1000000001\"}");
        assertEquals(View.VISIBLE, bellDot.getVisibility());
        assertEquals(1, MessagePushDao.getInstance(main).queryDatas().size());

        MessageLocalActivity inbox = inbox(main);
        RecyclerView list = inbox.findViewById(R.id.recyclerview);
        settle(() -> list.getChildCount() == 1);
        assertEquals("您有一笔新的订单，请及时处理。", text(list.getChildAt(0), R.id.tv_content));
        // An unread message shows message_push_local. Once it is opened it turns to
        // message_push_gray and its stored status becomes 1.
        assertEquals(R.mipmap.message_push_local, icon(list.getChildAt(0)));
        list.getChildAt(0).performClick();
        next(inbox, MallOnlineOrdersActivity.class);
        settle();
        assertEquals(R.mipmap.message_push_gray, icon(list.getChildAt(0)));
        assertEquals(1, MessagePushDao.getInstance(main).queryDatas().get(0).status);

        list.getChildAt(0).findViewById(R.id.tv_message_detail).performClick();
        MallOnlineOrdersDetailsActivity detail = next(inbox, MallOnlineOrdersDetailsActivity.class);
        // The detail screen shows the order number that came in the push's orderNo.
        settle(() -> text(detail.getWindow().getDecorView(), R.id.detail_order_number).equals("B1000000001"));
    }

    @Test
    public void eachMessageTypeLeadsToItsList() {
        MainActivity main = logIn("16344444444", "123456");
        // Three pushes give only two inbox rows below, so not every type becomes a stored message.
        // The online and task push flags are true after these pushes.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":3,\"orderNo\":\"B1000000008\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":1}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":7}");
        assertTrue(UserPrefs.getOnlinePush(main));
        assertTrue(UserPrefs.getTaskPush(main));

        MessageLocalActivity inbox = inbox(main);
        RecyclerView list = inbox.findViewById(R.id.recyclerview);
        settle(() -> list.getChildCount() == 2);
        // Row 0 is the assigned-order message and opens StoreOrderPullActivity; row 1 opens
        // MallOnlineOrdersActivity.
        assertEquals("您有一笔新的指派订单，请及时处理。", text(list.getChildAt(0), R.id.tv_content));
        list.getChildAt(0).performClick();
        next(inbox, StoreOrderPullActivity.class);
        list.getChildAt(1).performClick();
        next(inbox, MallOnlineOrdersActivity.class);
    }

    @Test
    public void openingAMessageWhileTheAppIsNotOpenGoesThroughTheStartScreenToTheInbox() {
        // The app was started from the launcher once, then logged in.
        next(start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)), GuideActivity.class);
        ActivityController<MainActivity> main = logInHeld("16344444444");
        // The app on screen: nothing opens.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":2}");
        // While MainActivity is resumed, opening a notification starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Pausing and stopping the held main screen puts the app in the background. After that,
        // the same notification starts SplashActivity.
        main.pause().stop();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":2}");
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launched.getComponent().getClassName());
        LoginActivity login = next(start(SplashActivity.class, launched), LoginActivity.class);
        // After logging in again, the main screen starts the inbox by itself.
        MainActivity again = next(next(login, InterludeActivity.class), MainActivity.class);
        next(again, MessageLocalActivity.class);
    }
}
