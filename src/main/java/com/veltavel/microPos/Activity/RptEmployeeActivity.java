/*
 * Shows the employee sales report as two tabs, each backed by its own fragment, and switches
 * between them with a RadioGroup. The fragments sit in center_layout under the tags "store_emp"
 * and "maker". They are looked up by tag before any new one is created, so fragments the
 * FragmentManager restored are reused. The report filter starts from JSON kept in UserPrefs. The
 * filter menu item opens RptFilterActivity, and a successful result replaces the filter and
 * reloads the tab that is showing.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veltavel.microPos.Fragment.RptMakerffragment;
import com.veltavel.microPos.Fragment.RptStoreEmpFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.model.task.StoreFilter;

/**
 * 收银员报表
 */
public class RptEmployeeActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Unused in the shown code; tabs are identified by radio button ids.
     */
    private final int    storeEmpTab  = 1;//店员标记
    private RadioButton rbLeft, rbRight;
    /**
     * Tracks which tab is visible, so a new filter result reloads the matching fragment.
     */
    private boolean isStoreEmpSelected = true;//是否选择的是店员或收银员按钮
    private RptStoreEmpFragment storeEmpFragment;//收银员或店员
    private RptMakerffragment   makerFragment;//导购员
    private StoreFilter    filterEntity;
    /**
     * Same value as the platform's Activity.RESULT_OK, so the switch in onActivityResult matches a
     * normal successful result.
     */
    public static final int RESULT_OK       = -1;

    /**
     * Hides every fragment that exists, so that onSelectFrg can then show or add just the chosen
     * one.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (storeEmpFragment != null) {
            transaction.hide(storeEmpFragment);
        }
        if (makerFragment != null) {
            transaction.hide(makerFragment);
        }
    }

    private void loadFilterData() {
        String jsonData = UserPrefs.getFileterData(activityContext);
        // Parsed with the gson instance from the base activity. getFilterEntity returns this value
        // until a filter result replaces it.
        filterEntity = gson.fromJson(jsonData, StoreFilter.class);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.rpt_employee_main);
    }

    @Override
    protected void initData() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.todaysales_radio);
        if (radioGroup != null) {
            rbLeft = (RadioButton) radioGroup.findViewById(R.id.rg_left);
            rbRight = (RadioButton) radioGroup.findViewById(R.id.rg_right);
            radioGroup.setOnCheckedChangeListener(this);
        }
        // Runs even when the RadioGroup is missing, in which case both buttons are still null.
        rbLeft.setText(ResourceStringUtils.getStringResources(activityContext, R.string.employee_store_emp));
        rbRight.setText(ResourceStringUtils.getStringResources(activityContext, R.string.employee_store_cemp));
        //设置title
        initEmpToolBar();
    }

    @Override
    protected void initListeners() {
        // The left tab is opened first by calling the selection routine directly, not through a
        // check change.
        onSelectFrg(rbLeft.getId());
    }

    @Override
    protected void initLogic() {
        loadFilterData();
    }

    public StoreFilter getFilterEntity(){
        return filterEntity;
    }

    public void initEmpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        //初始化toolbar左侧按钮返回事件
        setNavigationIconReisize(toolbar, R.mipmap.come_back);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        toolbar.setNavigationOnClickListener(view -> finish());
        setMenuItemVisible(toolbar.getMenu(), R.id.action_search, false);
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                Bundle bd = data.getExtras();
                if (bd != null) {
                    // The returned filter replaces the stored one even when successState is not 1,
                    // but only a successState of 1 reloads the visible fragment.
                    filterEntity = (StoreFilter) bd.getSerializable("rptTimeChooseEntity");
                    if (filterEntity != null && filterEntity.successState == 1) {
                        if (isStoreEmpSelected) {
                            showStoreEmpFragment();
                        } else {
                            showMakerffragment();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (rbLeft.getId() == checkedId) {
            onSelectFrg(rbLeft.getId());
        } else if (rbRight.getId() == checkedId) {
            onSelectFrg(rbRight.getId());
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_notification) {//筛选
            // Request code 0; onActivityResult ignores the request code and switches only on the
            // result code.
            startActivityForResult(new Intent(activityContext, RptFilterActivity.class), 0);
        }
        // Returning false leaves the click open to other handlers.
        return false;
    }

    public void onSelectFrg(int viewId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (storeEmpFragment == null) {
            storeEmpFragment = (RptStoreEmpFragment) fm.findFragmentByTag("store_emp");
        }
        if (makerFragment == null) {
            makerFragment = (RptMakerffragment) fm.findFragmentByTag("maker");
        }
        hideFragments(transaction);
        // A fragment added for the first time is not given the filter here. Only an existing
        // fragment that is shown again reloads its data with the current filter.
        if (rbLeft.getId() == viewId) {//店员
            isStoreEmpSelected = true;
            if (storeEmpFragment == null) {
                storeEmpFragment = new RptStoreEmpFragment();
                transaction.add(R.id.center_layout, storeEmpFragment, "store_emp");
            } else {
                transaction.show(storeEmpFragment);
                showStoreEmpFragment();
            }
        } else if (rbRight.getId() == viewId) {//导购
            isStoreEmpSelected = false;
            if (makerFragment == null) {
                makerFragment = new RptMakerffragment();
                transaction.add(R.id.center_layout, makerFragment, "maker");
            } else {
                transaction.show(makerFragment);
                showMakerffragment();
            }
        }
        // This still commits if the activity state was already saved, at the risk of losing the
        // change if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing when no filter is stored. Otherwise it needs makerFragment to exist, so it must
     * not run before the maker tab was opened once.
     */
    public void showMakerffragment() {
        if (filterEntity != null) {
            makerFragment.setDateTime(filterEntity);
            makerFragment.setcalCaliber(filterEntity);
            makerFragment.initNetWOrk(filterEntity.storeIds, filterEntity.timeType, filterEntity.startTime, filterEntity.endTime);
        }
    }

    /**
     * Same contract as showMakerffragment, applied to the store-employee fragment and its request
     * method.
     */
    public void showStoreEmpFragment() {
        if (filterEntity != null) {
            storeEmpFragment.setcalCaliber(filterEntity);
            storeEmpFragment.setDateTime(filterEntity);
            storeEmpFragment.initNetWorkData(filterEntity.timeType, filterEntity.startTime, filterEntity.endTime, filterEntity.storeIds);
        }
    }
}
