/*
 * Logs in as a store account and drives the Store tab of MainActivity. Each test waits with settle
 * for the news list, the to-do flipper and the totals header to fill before it asserts. A coupon
 * verification posted to the test server must show in the news only after the 30-second reload,
 * and in the totals only after the refresh button is pressed. Other tests empty the to-do table to
 * check that the flipper hides, and open the more-news screen to check its paging.
 */
package com.veltavel.microPos.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.Activity.StoreDyMoreActivity;
import com.veltavel.microPos.Activity.VerificationRecordsTest;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.TimerViewFlipper;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The Store tab's totals, to-do flipper and news, and the news pages behind "more". */
public class StoreDashboardTest extends AppTest {

    /**
     * Finds the Store fragment by the store string, which serves as its tag, and returns its root
     * view; every id in these tests is looked up from that view.
     */
    private static View storeTab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store)).getView();
    }

    private static String firstNews(ListView news) {
        // Row 0 is built fresh from the adapter with no recycled view, so it reads the current
        // first item even if the list has not been laid out again.
        return text(news.getAdapter().getView(0, null, news), R.id.store_adapter_name);
    }

    @Test
    public void storeTabShowsTodaysCountsTasksAndFiveNewsAndReloadsTheNewsEveryThirtySeconds() throws Exception {
        MainActivity main = logIn("16344444444", "123456");
        View tab = storeTab(main);
        ListView news = tab.findViewById(R.id.store_myListView);
        TimerViewFlipper tasks = tab.findViewById(R.id.flipper);
        View head = tab.findViewById(R.id.store_viewpager);
        // The three parts load separately, so the wait requires content in each of them before any
        // assertion.
        settle(() -> news.getAdapter().getCount() > 0 && tasks.getChildCount() > 0 && text(head, R.id.tv_bespeakCount).length() > 0);
        // The store has six news items; the tab shows the newest five.
        assertEquals(5, news.getAdapter().getCount());
        assertEquals("春季新品推广 已完成 12/50", text(tasks.getChildAt(0), R.id.tv_store_task_content));
        // The count is read before the verification so that the refresh check can expect exactly
        // one more.
        int verified = Integer.parseInt(text(head, R.id.tv_bespeakCount));

        VerificationRecordsTest.post(server, "coupon/destroy", "storeId=1516&userId=10005&cardId=880000000001");
        settle();
        // Right after the post the list still shows the items loaded at login, so the verification
        // must not appear yet.
        assertEquals("陈收银 完成收银 56.00 元", firstNews(news));
        // Advancing the main looper by 30 seconds fires the timed reload, and settle then waits
        // for the new first item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle(() -> firstNews(news).equals("陈收银 核销优惠券 880000000001"));

        // The refresh button reloads the totals, counted from the stand-in's records.
        head.findViewById(R.id.lv_store_refresh).performClick();
        settle(() -> text(head, R.id.tv_bespeakCount).equals(String.valueOf(verified + 1)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the window is visible, as on a device, so the flipper runs
    public void aStoreWithoutToDoItemsHidesTheFlipperAndTheTabStaysOpenPastItsRefresh() {
        // Emptying the tasks table before login leaves the to-do area with nothing to show from
        // the start.
        server.data().table("tasks").clear();
        MainActivity main = logIn("16344444444", "123456");
        View tab = storeTab(main);
        ListView news = tab.findViewById(R.id.store_myListView);
        settle(() -> news.getAdapter().getCount() > 0 && tab.findViewById(R.id.ll_store_task_parent).getVisibility() == View.GONE);
        // 31 seconds is past the 30-second reload, so the checks below also cover the tab after a
        // refresh with no to-do items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        settle();
        assertEquals(0, ((TimerViewFlipper) tab.findViewById(R.id.flipper)).getChildCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void moreNewsComesTwentyItemsAPage() {
        for (int n = 0; n < 20; n++) {
            JsonObject item = new JsonObject();
            item.addProperty("storeId", 1516);
            // The items take minutes 10 to 29 of one day, so n = 0 is the oldest and, with the
            // newest first, it lands last.
            item.addProperty("time", "2020-01-01 10:" + (10 + n) + ":00");
            item.addProperty("desc", "旧动态 " + n);
            server.data().table("news").add(item);
        }
        MainActivity main = logIn("16344444444", "123456");
        storeTab(main).findViewById(R.id.rl_store_listmore).performClick();
        StoreDyMoreActivity more = next(main, StoreDyMoreActivity.class);
        RecyclerView list = ((PullLoadMoreRecyclerView) more.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        settle(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(20, list.getAdapter().getItemCount());

        list.scrollBy(0, 100000);
        // The first page holds 20 of the 26 items (these 20 plus the store's six), and scrolling
        // to the end loads the other six.
        settle(() -> list.getAdapter().getItemCount() == 26);
        // Index 25 is the last of the 26 rows, the oldest item.
        assertEquals("旧动态 0", text(VerificationRecordsTest.row(list, 25), R.id.store_adapter_name));
    }
}
