/*
 * Screen for creating a subordinate store under the user's own store, whose name appears in the
 * tip text at the top. A ViewPager with two tabs hosts StoreQueueAddFragment pages created with
 * types 1 and 2. Activity results are forwarded to whichever of the two pages is showing, so that
 * a screen opened from a page reports back to it.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.Fragment.StoreQueueAddFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Utils.UserPrefs;

import java.util.ArrayList;

public class StoreNewActivity extends BaseActivity {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private ToolbarHelper titleBar;
    // 顶部提示语
    private TextView tipText;
    /**
     * Holds the fragment instances the pager actually displays; onActivityResult uses them to
     * route results.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected void initViews() {
        setContentView(R.layout.store_queue_add_layout);
    }

    @Override
    protected void initData() {

        titleBar = new ToolbarHelper(this);

        titleBar.setCustomMiddleTitle(getString(R.string.store_queue_new_store), R.color.text_color_333333);
        titleBar.setComeBackIcon();
        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_store_queue_page);
        tipText = (TextView) findViewById(R.id.tv_store_queue_tip);
        tipText.setText("您正在为" + UserPrefs.getUserStoreName(activityContext) + "建立下级门店");
        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        fragments.add(StoreQueueAddFragment.getInstance(1));
        fragments.add(StoreQueueAddFragment.getInstance(2));
        adapter.setDatas(fragments);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.store_queue_new_store_manager));
        titles.add(getString(R.string.store_queue_new_myself));
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);
        // After a recreate the pager shows the restored pages, so the list is pointed at them.
        adapter.startUpdate(viewPager);
        // Each slot is replaced with what instantiateItem returns for that position, so the
        // forwarded results reach the fragment on screen.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.set(i, (Fragment) adapter.instantiateItem(viewPager, i));
        }
        adapter.finishUpdate(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initLogic() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page currently showing gets the result. The cast holds because initData fills
        // both slots with StoreQueueAddFragment.
        StoreQueueAddFragment fragment=(StoreQueueAddFragment) fragments.get(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
