/*
 * Shows online mall orders in three swipeable tabs, one list fragment per order status, under a
 * toolbar that has a scan action and a search action. initViews sets the layout and reads whether
 * the screen was opened from a push. initData then finds the tab bar and pager in that layout,
 * builds the toolbar and fills the tabs. The push flag changes both the toolbar's navigation arrow
 * and the back key: when it is set they open SplashActivity, and otherwise the screen closes in
 * the normal way.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.Fragment.MallOnlineOrdersFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;

import java.util.ArrayList;

/**
 * 线上订单列表页面
 */
public class MallOnlineOrdersActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Assigned in initData and null before that.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initViews() {
        setContentView(R.layout.mall_order_online_layout_activity);
        // A missing extra reads as false, so only a caller that sets isPush gets the splash-screen
        // return path.
        fromPush = getIntent().getBooleanExtra("isPush", false);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setNavigationIconReisize(toolbar, R.mipmap.come_back);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        toolbar.setNavigationOnClickListener((View v) -> {
            // Same branching as onBackPressed, so the arrow and the back key behave alike.
            if (fromPush) {
                openActivity(SplashActivity.class, null);
            } else {
                finish();
            }
        });
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.online_order));
        // Ids and icons cross over here: the action_search item shows the scan icon and opens the
        // scanner, while action_notification shows the search icon and opens the search page.
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_search, R.mipmap.order_scan);
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.title_search_blue);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener((MenuItem item) -> {
            if (item.getItemId() == R.id.action_notification) {
                // Passes a null bundle; MallOnlineSearchActivity reads a missing searchType as 0,
                // which is not its phone type, so unless openActivity adds that extra it searches
                // orders.
                openActivity(MallOnlineSearchActivity.class, null);
            }
            // Returning false leaves the click unconsumed, so other menu handling can still see
            // it.
            return false;
        });

        toolbar.getMenu().findItem(R.id.action_search).setOnMenuItemClickListener((MenuItem item) -> {
            if (item.getItemId() == R.id.action_search) {
                Intent intent = new Intent(activityContext, CaptureActivity.class);
                intent.putExtra("pagetype", 1);
                startActivity(intent);
            }
            return false;
        });


    }

    @Override
    protected void initData() {
        setupToolbar();
        // Looked up after initViews has set the layout, and assigned before initTabs, which uses
        // both views.
        tabLayout = (TabLayout) findViewById(R.id.tl_task_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_task_viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // With three pages, a limit of 2 keeps every tab's fragment alive whichever tab is
        // showing, because from tab 0 or tab 2 the other two are both within reach.
        viewPager.setOffscreenPageLimit(2);
        initTabs();
    }

    @Override
    protected void initListeners() {

    }
    /**
     * Set once in initViews and read by the navigation handler and by onBackPressed.
     */
    boolean fromPush;

    @Override
    protected void initLogic() {

    }

    /**
     * Pairs titles and statuses by index: tab 0 gets STATUS_DELIVERGOODS (2), tab 1 gets
     * STATUS_RECEIVING (3) and tab 2 gets STATUS_FINISH (4). The loop runs to title.size(), so a
     * title added without a matching status entry would index past the array.
     */
    private void initTabs() {
        ArrayList<String> title = new ArrayList<>();
        Resources rs = getResources();
        title.add(rs.getString(R.string.online_status_delivergoods));
        title.add(rs.getString(R.string.online_status_receiving));
        title.add(rs.getString(R.string.online_status_finish));

        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        int[] status = new int[]{STATUS_DELIVERGOODS, STATUS_RECEIVING, STATUS_FINISH};
        for (int i = 0; i < title.size(); i++) {
            Fragment f = new MallOnlineOrdersFragment();
            Bundle b = new Bundle();
            // The only way each fragment learns which status to list is the pageType in its
            // arguments.
            b.putInt("pageType", status[i]);
            b.putString("title", title.get(i));
            f.setArguments(b);
            fragments.add(f);
        }
        adapter.setDatas(fragments);
        adapter.setTitles(title);
        viewPager.setAdapter(adapter);
        // Runs after the adapter is set, so the tab bar takes its tabs from the adapter that holds
        // the titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    public static final int STATUS_DELIVERGOODS = 2;
    public static final int STATUS_RECEIVING = 3;
    public static final int STATUS_FINISH = 4;
    public static final int STATUS_STOCKING = 6;
    public static final int STATUS_STAY = 7;
    public static final int STATUS_ALREADY = 8;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        if (fromPush) {
            openActivity(SplashActivity.class, null);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
