/*
 * Shows two switchable lists inside one container, a physical-ticket list and a coupon list,
 * chosen by a radio group and wrapped in a pull-to-refresh frame. The init hooks set the layout,
 * wire the views, recover any fragments already attached under their tags, and select the ticket
 * tab; initLogic needs fragmentManager from initListeners. The radioType field is the shared
 * state: tab changes set it, the filter screen receives it, and refresh uses it to pick which
 * fragment reloads. Extras returned from the filter screen go to one fragment, chosen by an
 * "isticket" flag, and the ticket fragment can turn pulling on or off through onEnable.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.veltavel.microPos.Fragment.StoreCouponFragment;
import com.veltavel.microPos.Fragment.StoreTicketListFragment;
import com.veltavel.microPos.PullRecyClerView.MaterialHeaderHelper;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Widget.MyPtrFrameLayout;
import com.veltavel.microPos.callback.EnableListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 微店电子券列表主页面：
 * 实体券和优惠券
 */
public class StoreTicketActivity extends BaseActivity implements EnableListener, PtrHandler {

    /**
     * Assigned in initData; onActivityResult, onEnable and onRefreshBegin all use it, so they
     * depend on initData having run.
     */
    MyPtrFrameLayout ptrFrame;


    /**
     * 实体券RadioButton 常数
     */
    private final int ticketTab = 1;
    /**
     * 优惠券RadioButton 常数
     */
    private final int couponTab = 2;
    /**
     * 默认RadioButton  && 实体券:1 ,优惠券：2
     */
    int radioType = 1;

    /**
     * 实体券列表Fragment
     */
    private StoreTicketListFragment ticketListFragment;

    /**
     * 优惠券列表Fragment
     */
    private StoreCouponFragment couponFragment;
    private FragmentManager fragmentManager;

    /**
     * Hides every fragment created so far, so that only the one shown next in the same transaction
     * is visible; a null field means that tab was never opened and is skipped.
     */
    private void hideFragments(android.support.v4.app.FragmentTransaction transaction) {
        if (ticketListFragment != null)
            transaction.hide(ticketListFragment);
        if (couponFragment != null)
            transaction.hide(couponFragment);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.store_ticket_main);
    }

    @Override
    protected void initData() {
        RelativeLayout backRelativeLayout = (RelativeLayout) findViewById(R.id.rl_toolbar_goback);
        if (backRelativeLayout != null)
            backRelativeLayout.setOnClickListener(v -> finish());
        ImageView filterTextView = (ImageView) findViewById(R.id.tv_ticket_filter);
        if (filterTextView != null)
            filterTextView.setOnClickListener(v -> {
                Intent intent = new Intent(activityContext, TicketFilterActivity.class);
                // Sends the current tab (1 ticket, 2 coupon) to the filter screen; request code 1
                // is not checked in onActivityResult, which looks only at resultCode.
                intent.putExtra("RADIO_TYPE", radioType);
                startActivityForResult(intent, 1);
            });
        RadioGroup tabRadioGroup = (RadioGroup) findViewById(R.id.rg_order);
        RadioButton ticketTabButton = (RadioButton) tabRadioGroup.findViewById(R.id.rg_left);
        RadioButton couponTabButton = (RadioButton) tabRadioGroup.findViewById(R.id.rg_right);
        ticketTabButton.setText(ResourceStringUtils.getStringResources(activityContext, R.string.store_main_tickettitle));
        couponTabButton.setText(ResourceStringUtils.getStringResources(activityContext, R.string.store_coupon_activity));
        // Button ids map to 1 and 2, the same values as ticketTab and couponTab, so radioType and
        // the fragment shown stay in step.
        tabRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rg_left:
                    radioType = 1;
                    onTabSelected(1);
                    break;
                case R.id.rg_right:
                    radioType = 2;
                    onTabSelected(2);
                    break;
                default:
                    break;
            }
        });

        ptrFrame = (MyPtrFrameLayout) findViewById(R.id.ptr_frame);
        // Registering this activity as the PtrHandler routes pulls to checkCanDoRefresh and
        // onRefreshBegin below.
        MaterialHeaderHelper.setMaterialHeader(this, ptrFrame).setPtrHandler(this);
        // Posting with zero delay defers the first automatic refresh until the current main-thread
        // work, including this setup, has finished.
        ptrFrame.postDelayed(() -> ptrFrame.autoRefresh(), 0);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View mycontent, View listView) {
        // Always allowing the pull means that scroll position never blocks it; onEnable is the
        // only switch.
        return true;
    }


    @Override
    protected void initListeners() {
        // After recreation the manager may already hold fragments under "ticketTab" and
        // "couponTab"; reusing them keeps onTabSelected from adding a second copy.
        fragmentManager = getSupportFragmentManager();
        ticketListFragment = (StoreTicketListFragment) fragmentManager.findFragmentByTag("ticketTab");
        couponFragment = (StoreCouponFragment) fragmentManager.findFragmentByTag("couponTab");
        // The listener is attached again here because onTabSelected sets it only on a freshly
        // created ticket fragment.
        if (ticketListFragment != null)
            ticketListFragment.setScrollEnableListener(this);
    }

    @Override
    protected void initLogic() {
        onTabSelected(ticketTab);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; other result codes leave both lists unchanged.
        switch (resultCode) {
            case RESULT_OK:
                // Ends any refresh animation that is still running before the filtered data is
                // applied.
                ptrFrame.refreshComplete();
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // When the bundle has no "isticket" key, it defaults to true and goes to the
                    // ticket list.
                    if (bundle.getBoolean("isticket", true)) {
                        if (ticketListFragment != null)
                            ticketListFragment.onActivityResultBundle(bundle);
                    } else {
                        if (couponFragment != null)
                            couponFragment.onActivityResultBundle(bundle);
                    }
                }
                break;
        }
    }

    /**
     * 启用或禁用上下刷新
     *
     * @param enable 是否启用
     */
    @Override
    public void onEnable(boolean enable) {
        // The ticket list fragment calls this through EnableListener; disabling the frame stops
        // pull-to-refresh while that list needs the gesture.
        ptrFrame.setEnabled(enable);
    }

    /**
     * 说明：上下刷新
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Tab 2 can only be selected through onTabSelected(2), which creates couponFragment, so
        // the field is set once radioType is 2.
        if (radioType == 1) {
            ticketListFragment.onRefresh();
        } else if (radioType == 2) {
            couponFragment.onRefresh();
        }
        // The indicator closes after a fixed 1000 ms, whether or not the fragment has finished
        // reloading.
        ptrFrame.postDelayed(() -> ptrFrame.refreshComplete(), 1000);
    }

    /***
     * 实体券/优惠券的切换
     *
     * @param checkedId 当前选中常数值
     */
    public void onTabSelected(int checkedId) {
        // Each switch uses one transaction: hide all, then add the chosen fragment on its first
        // use or show it again afterwards.
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (checkedId) {
            case ticketTab:
                if (ticketListFragment == null) {
                    ticketListFragment = new StoreTicketListFragment();
                    ticketListFragment.setScrollEnableListener(this);
                    // The tag added here is what initListeners looks up after the activity is
                    // recreated.
                    transaction.add(R.id.center_layout, ticketListFragment, "ticketTab");
                } else {
                    transaction.show(ticketListFragment);
                }
                break;
            case couponTab:
                if (couponFragment == null) {
                    couponFragment = new StoreCouponFragment();
                    transaction.add(R.id.center_layout, couponFragment, "couponTab");
                } else {
                    transaction.show(couponFragment);
                }
                break;
            // Any other value hides both fragments and shows none.
            default:
                break;
        }
        // Commits even after the activity state has been saved, so a tab switch made then can be
        // lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 说明：设置标题状态栏颜色
     */
    @Override
    public void setTheme() {
        // Both assignments come before super.setTheme(), so the base implementation runs with this
        // flag and theme already set.
        is_white_font_stutar = false;
        setTheme(R.style.AppTheme_DisSetting);
        super.setTheme();
    }
}
