/*
 * Shows store orders in two tabs, waiting and received. Each tab is a StoreOrderPullFragment that
 * gets its pageType (0 or 1) and title through arguments. initData sets up the toolbar and finds
 * the tab bar and pager. initLogic then builds the pages, so it depends on initData having found
 * those views. The notification item, shown with a search icon, opens StoreOrderPullSerchActivity.
 */
package com.veltavel.microPos.Activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.Fragment.StoreOrderPullFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;

import java.util.ArrayList;

public class StoreOrderPullActivity extends BaseActivity {
    /**
     * These are the pageType values handed to the fragments, in the same order as the tab titles.
     */
    public static final int WAITE_ORDER_LIST = 0;
    public static final int RECEIVED_ORDER_LIST = 1;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private ArrayList<Fragment> fragments;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setNavigationIconReisize(toolbar, R.mipmap.come_back);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        toolbar.setNavigationOnClickListener(view -> finish());
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.store_order_pull_title));
        setMenuItemVisible(toolbar.getMenu(), R.id.action_search, false);
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.title_search_blue);
        // Opens the search screen; returning false leaves the click not marked as handled.
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_notification) {
                openActivity(StoreOrderPullSerchActivity.class, null);
            }
            return false;
        });
    }

    private void initPages() {

        ArrayList<String> titles = new ArrayList<>();
        Resources res = getResources();
        titles.add(res.getString(R.string.waiting_order_list));
        titles.add(res.getString(R.string.received_order_list));

        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();

        // Index i pairs titles.get(i) with pageTypeAyyay[i], so the two lists must keep the same
        // length and order.
        int pageCount=titles.size();

        int[] pageTypeAyyay = {WAITE_ORDER_LIST, RECEIVED_ORDER_LIST};

        for(int i=0;i<pageCount;i++){
            StoreOrderPullFragment receiveFrag = new StoreOrderPullFragment();
            Bundle receiveBundle=new Bundle();
            receiveBundle.putInt("pageType",pageTypeAyyay[i]);
            receiveBundle.putString("title",titles.get(i));
            // The fragment reads its tab type and title from these arguments.
            receiveFrag.setArguments(receiveBundle);
            fragments.add(receiveFrag);
        }

        adapter.setDatas(fragments);
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.orderpull_activity_main);
    }

    @Override
    protected void initData() {

        setupToolbar();
        tabLayout = (TabLayout) findViewById(R.id.tl_orderpull_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_orderpull_viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // A limit of 2 keeps both tab pages alive when switching between them.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initLogic() {
        initPages();
    }

}
