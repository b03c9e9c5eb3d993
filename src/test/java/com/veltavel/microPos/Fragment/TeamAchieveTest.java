/*
 * Logs in as a maker account, opens the Team tab's Achievement sub-tab and checks the recruiting,
 * sales and task headers and their lists. It also checks a task's details screen with its share
 * link, and how the counts change after the server's data changes. The helpers chain together:
 * achievements turns the head ViewPager to a page and returns the activity's FragmentManager, and
 * fragment picks header and list fragments from that manager and from their child managers. The
 * list and row helpers from TeamProfitTest then turn those fragments into RecyclerViews and bound
 * rows. Data is changed either through post, as another phone of the app would, or by editing the
 * server's stored JSON directly, and a list refresh follows.
 */
package com.veltavel.microPos.Fragment;

import static com.veltavel.microPos.Fragment.TeamProfitTest.list;
import static com.veltavel.microPos.Fragment.TeamProfitTest.row;
import static com.veltavel.microPos.Fragment.TeamProfitTest.teamTab;
import static com.veltavel.microPos.Fragment.TeamProfitTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.Activity.TaskDetailsActivity;
import com.veltavel.microPos.Activity.TaskIntentActivity;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The Team tab's achievements: recruiting, sales and task counts, their lists and a task's details. */
public class TeamAchieveTest extends AppTest {

    /** The n-th fragment of the type in the manager (task and sales lists by their "TYPE"). */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type, int n) {
        // Fragments without arguments are matched by their order among those of the type: seen++
        // compares the old value, so n = 0 takes the first and n = 1 the second. Fragments with
        // arguments are matched by their TYPE value instead, whatever their position, and they do
        // not advance seen.
        int seen = 0;
        for (Fragment f : fm.getFragments())
            if (type.isInstance(f) && (f.getArguments() == null ? seen++ : f.getArguments().getInt("TYPE")) == n) return type.cast(f);
        // A missing fragment fails the test here, naming the type and number, rather than turning
        // up later as a null view.
        throw new AssertionError("no " + type.getSimpleName() + " " + n);
    }

    /** The Achievement sub-tab with its pagers turned to a page. */
    private static FragmentManager achievements(MainActivity main, int page) {
        View tab = teamTab(main);
        // The Achievement title is clicked and allowed to settle before the pager is turned, so
        // the page change applies to the sub-tab now shown.
        tab.findViewById(R.id.tv_achievement_title).performClick();
        settle();
        ((ViewPager) tab.findViewById(R.id.vp_head_viewPager)).setCurrentItem(page);
        settle();
        return main.getSupportFragmentManager();
    }

    private static RecyclerView taskList(FragmentManager fm, int type) {
        // The task lists sit inside the first TaskFragment's child manager and are keyed by TYPE,
        // so the outer lookup uses index 0 and the inner one uses the TYPE.
        return list(fragment(fragment(fm, TaskFragment.class, 0).getChildFragmentManager(), TaskListFragment.class, type).getView(),
                R.id.pullLoadMoreRecyclerView);
    }

    /** The link in the QR code the share dialog shows. */
    public static String sharedLink() throws Exception {
        return qr(ShadowDialog.getLatestDialog().findViewById(R.id.iv_two_dimension_code));
    }

    /** Sends an action to the stand-in as another phone of the app would. */
    private void post(String action, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + action).openConnection();
        // Turning on output makes HttpURLConnection send a POST with the form as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request, and the body must carry code 0, so a rejected
        // action fails here rather than in later checks that are harder to read.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }

    @Test
    public void achievementsShowTheCountsTheCustomersSalesAndTasksAndATasksDetails() throws Exception {
        MainActivity main = logIn("18111111111", "123456");
        FragmentManager fm = achievements(main, 1);
        View recruits = fragment(fm, RecruitmentHeadFragment.class, 0).getView();
        View sales = fragment(fm, SellTaskHeadFragment.class, 0).getView();
        View tasks = fragment(fm, ComplateHeadFragment.class, 0).getView();
        RecyclerView customers = list(fragment(fm, RecruitmentFragment.class, 0).getView(), R.id.rl_ranking_store);
        FragmentManager salesLists = fragment(fm, SellTaskFragment.class, 0).getChildFragmentManager();
        RecyclerView allOrders = list(fragment(salesLists, SellTaskListFragment.class, 0).getView(), R.id.pullLoadMoreRecyclerView);
        RecyclerView sold = list(fragment(salesLists, SellTaskListFragment.class, 1).getView(), R.id.pullLoadMoreRecyclerView);
        // Headers and lists load on their own, so one wait covers all of them: two customers, five
        // orders in all and four sold.
        settle(() -> text(tasks, R.id.tv_going_count).length() > 0 && text(sales, R.id.tv_sell_count).length() > 0
                && customers.getAdapter().getItemCount() == 2 && allOrders.getAdapter().getItemCount() == 5
                && sold.getAdapter().getItemCount() == 4);
        assertEquals("1", text(recruits, R.id.tv_recrultment_count));
        assertEquals("2", text(recruits, R.id.tv_all_recrultment_count));
        assertEquals("434.0", text(sales, R.id.tv_sell_count));
        assertEquals("590.0", text(sales, R.id.tv_all_sell_count));
        assertEquals("1", text(tasks, R.id.tv_recrultment_count));
        assertEquals("2", text(tasks, R.id.tv_all_recrultment_count));
        assertEquals("2", text(tasks, R.id.tv_going_count));
        // The first customer's spending field fills later than the row count does, so it gets a
        // wait of its own.
        settle(() -> text(row(customers, 0), R.id.tv_self_monny).equals("298"));
        assertEquals("会员手机：13800000003", text(row(customers, 0), R.id.tv_phone_value));
        assertEquals("5", text(row(customers, 0), R.id.tv_gold_num));
        StringBuilder states = new StringBuilder();
        // All five rows go into one string, which is also the failure message, so the awaited
        // order and state are found whichever row they are in.
        for (int i = 0; i < 5; i++)
            states.append(text(row(allOrders, i), R.id.tv_indentNum)).append(' ').append(text(row(allOrders, i), R.id.tv_indentState)).append(';');
        assertTrue(states.toString(), states.toString().contains("B1000000010 待支付;"));

        ((ViewPager) main.findViewById(R.id.vp_head_viewPager)).setCurrentItem(2);
        // Page 2 of the head pager holds the task lists: TYPE 2 has one task and TYPE 0 has five.
        settle(() -> taskList(fm, 2).getAdapter().getItemCount() == 1 && taskList(fm, 0).getAdapter().getItemCount() == 5);
        View task = row(taskList(fm, 2), 0);
        assertEquals("已售590.00元 / 还差0.00元", text(task, R.id.tv_task_item_sell));
        task.performClick();
        TaskDetailsActivity details = next(main, TaskDetailsActivity.class);
        settle(() -> text(view(details), R.id.tv_task_details_staff_ranking).length() > 0
                && text(view(details), R.id.tv_report_taskdetail_sales).length() > 0);
        assertEquals("促销名称：绿茶礼盒促销", text(view(details), R.id.tv_task_detail_good));
        assertEquals("进行中", text(view(details), R.id.tv_task_detail_underway));
        assertEquals("销售450.00元", text(view(details), R.id.tv_task_detail_goal));
        assertEquals("已售590.00元 / 还差0.00元", text(view(details), R.id.tv_report_taskdetail_sales));
        // Everyone of the chain who sold in the task's days takes part.
        assertEquals("第1名 / 共6人", text(view(details), R.id.tv_task_details_staff_ranking));

        click(details, R.id.btn_task_share);
        // The link carries task 802, store 1516, an empty salesid and employee 10004, the maker's
        // user id that the other tests also post with.
        assertTrue(sharedLink().endsWith("/h5/task?id=802&storeid=1516&salesid=&employeeId=10004"));
    }

    @Test
    public void aPromotionTaskWithItsOwnLinkCountsTheVisitAndOpensThePage() {
        MainActivity main = logIn("18111111111", "123456");
        FragmentManager fm = achievements(main, 2);
        // On page 2 the TYPE 1 list holds three tasks; the first one has a link of its own and no
        // visits yet.
        settle(() -> taskList(fm, 1).getAdapter().getItemCount() == 3);
        View task = row(taskList(fm, 1), 0);
        assertEquals("门店活动落地页", text(task, R.id.tv_task_item_name));
        assertEquals("已阅0次 / 还差10次", text(task, R.id.tv_task_item_sell));
        task.performClick();
        TaskDetailsActivity details = next(main, TaskDetailsActivity.class);
        assertEquals("点击前往", text(view(details), R.id.btn_task_share));

        click(details, R.id.btn_task_share);
        TaskIntentActivity page = next(details, TaskIntentActivity.class);
        WebView web = page.findViewById(R.id.wv_task_intent);
        // The greedy pattern strips everything up to the last colon, so the host does not matter.
        // For example, a URL ending in :8080/h5/promo?taskId=605 becomes 8080/h5/promo?taskId=605,
        // which is compared with the server's port and path.
        assertEquals(server.port() + "/h5/promo?taskId=605", shadowOf(web).getLastLoadedUrl().replaceFirst(".*:", ""));
        JsonObject visits = null;
        // The last progress row for task 605 and user 10004 wins. If there is none, visits stays
        // null and the next line fails with a NullPointerException.
        for (JsonObject p : server.data().table("taskProgress"))
            if (p.get("taskId").getAsInt() == 605 && p.get("userId").getAsInt() == 10004) visits = p;
        assertEquals(1, visits.get("finishNums").getAsInt());
    }

    @Test
    public void salesAndRecruitsAreCountedFromTheStoredOrdersAndMembersAndAListsRefreshReloadsItsHeader() throws Exception {
        MainActivity main = logIn("18111111111", "123456");
        FragmentManager fm = achievements(main, 2);
        View recruits = fragment(fm, RecruitmentHeadFragment.class, 0).getView();
        RecyclerView recruiting = taskList(fm, 3);
        // The recruiting list is TYPE 3; its task starts at one recruit of two, and the header at
        // 1.
        settle(() -> recruiting.getAdapter().getItemCount() == 1 && text(recruits, R.id.tv_recrultment_count).equals("1"));
        assertEquals("已招1人 / 还差1人", text(row(recruiting, 0), R.id.tv_task_item_sell));

        // Another phone of the maker gives a new member a card; the task reaches its target of 2.
        post("customer/store/sendCard", "storeId=1516&userId=10004&mobile=13900000009");
        ((PullLoadMoreRecyclerView) fragment(fragment(fm, TaskFragment.class, 0).getChildFragmentManager(), TaskListFragment.class, 3)
                .getView().findViewById(R.id.pullLoadMoreRecyclerView)).onDoInRefresh();
        // Refreshing the TYPE 3 list must update both its row and the recruiting header, so the
        // list's refresh also reloads the header.
        settle(() -> text(row(recruiting, 0), R.id.tv_task_item_sell).equals("已招2人 / 还差0人")
                && text(recruits, R.id.tv_recrultment_count).equals("2"));

        // The customer pays an online order the maker referred.
        JsonObject order = server.data().find("orders", "orderNumber", "B1000000010");
        // The order is edited in the stored JSON with no request, so only a reload can show the
        // change. payTime is set to now so that the payment falls in the current period.
        order.addProperty("orderStatus", 2);
        order.addProperty("paidFee", 4800);
        order.addProperty("payTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        ((ViewPager) main.findViewById(R.id.vp_head_viewPager)).setCurrentItem(1);
        settle();
        // The sales header view is fetched only after the pager has moved to page 1 and settled.
        View sales = fragment(fm, SellTaskHeadFragment.class, 0).getView();
        ((PullLoadMoreRecyclerView) fragment(fragment(fm, SellTaskFragment.class, 0).getChildFragmentManager(), SellTaskListFragment.class, 1)
                .getView().findViewById(R.id.pullLoadMoreRecyclerView)).onDoInRefresh();
        // A paid fee of 4800 adds 48.0 to the sold total, taking it from 434.0 to 482.0.
        settle(() -> text(sales, R.id.tv_sell_count).equals("482.0"));

        // The recruiting task's reward and the new member's gold are in today's earnings.
        View tab = teamTab(main);
        tab.findViewById(R.id.tv_profit_title).performClick();
        // Today's gold rises from the 219 the untouched account shows to 374, which is 155 more.
        settle(() -> text(tab, R.id.tv_golds_num).equals("374"));
    }
}
