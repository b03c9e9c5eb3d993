/*
 * Hosts two tabs, the employee list and pending applications, as fragments in one container, and
 * adapts the title bar to the selected tab. The right title button opens an add-employee screen on
 * the list tab, and on the apply tab it steps the application fragment through a batch-selection
 * mode. A broadcast with action "employee_apply_broadcast" can put that mode back to normal. A
 * second title button opens a share dialog with invitation links. The list tab's add button shows
 * only when the permission check allows it.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.config.AppConfig;
import com.veltavel.microPos.Fragment.EmployeeApplyManagerFragment;
import com.veltavel.microPos.Fragment.EmployeeManagerFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.PermissionMenuManager;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.dialog.ShareCodeDialog;
import com.veltavel.microPos.callback.BroadcastCallback;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;

public class EmployeeManagerActivity extends BaseActivity implements View.OnClickListener, BroadcastCallback {

    private LinearLayout bottomLayout;
    private RelativeLayout employeeListLayout, employeeApplyLayout, rightLayout;
    private TextView titleText, rightText, employeeListText, employeeApplyText;
    private ImageView rightImage, listIcon, applyIcon;

    private EmployeeManagerFragment employeeFragment;
    private EmployeeApplyManagerFragment applyFragment;
    private ShareCodeDialog shareDialog;
    /**
     * addEnabled holds the permission result so returning to the list tab restores the add button.
     * listSelected tells the right title button which tab is active.
     */
    private boolean addEnabled, listSelected;

    private PushBroadcastReceiver broadcastReceiver;

    private void initTitleBar() {
        RelativeLayout titleLeft = (RelativeLayout) findViewById(R.id.rl_employee_title_bar_Left);
        if (titleLeft != null) {
            titleLeft.setOnClickListener(this);
        }
        titleText = (TextView) findViewById(R.id.tv_employee_title_bar_name);
        rightImage = (ImageView) findViewById(R.id.iv_employee_title_bar_right_img);
        rightText = (TextView) findViewById(R.id.tv_employee_title_bar_right_text);
        RelativeLayout titleTwo = (RelativeLayout) findViewById(R.id.rl_employee_title_bar_two);

        rightLayout = (RelativeLayout) findViewById(R.id.rl_employee_title_bar_right);
        if (titleTwo != null) {
            titleTwo.setOnClickListener(this);
        }
        if (rightLayout != null) {
            rightLayout.setOnClickListener(this);
        }
    }

    @Override
    public void PushBroadcastInterface(Intent intent) {
        // When true, this puts the apply tab back in its normal state, the same as the last branch
        // of the right-button handler: icon shown, text hidden and reset to the "all" label, and
        // bottom bar visible.
        boolean isBatchOperation = intent.getBooleanExtra("isBatchOperation", false);
        if (isBatchOperation) {
            rightImage.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
            rightText.setText(getResources().getString(R.string.employee_manager_all));
            applyFragment.showCheck(getResources().getString(R.string.employee_manager_cancel));
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.employee_manager_activity);
    }

    /**
     * Any id other than the list layout's is treated as the apply tab.
     */
    public void bottomStyle(int rid) {
        if (employeeListLayout.getId() == rid) {
            listSelected = true;
            listIcon.setImageResource(R.mipmap.employee_list_blue);
            applyIcon.setImageResource(R.mipmap.employee_apply);

            employeeListText.setTextColor(getResources().getColor(R.color.bg_color_3399ff));
            employeeApplyText.setTextColor(getResources().getColor(R.color.text_color_969696));

            titleText.setText(ResourceStringUtils.getStringResources(activityContext,R.string.employee_manager));
            rightImage.setImageResource(R.mipmap.employee_add);

        } else {
            listSelected = false;
            listIcon.setImageResource(R.mipmap.employee_list_gray);
            applyIcon.setImageResource(R.mipmap.employee_apply_blue);

            employeeListText.setTextColor(getResources().getColor(R.color.text_color_969696));
            employeeApplyText.setTextColor(getResources().getColor(R.color.bg_color_3399ff));

            titleText.setText(ResourceStringUtils.getStringResources(activityContext,R.string.employee_apply));
            rightImage.setImageResource(R.mipmap.employee_play_toolbar);
        }
    }

    @Override
    protected void initData() {
        initTitleBar();
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        employeeListLayout = (RelativeLayout) findViewById(R.id.rl_employee_list);
        employeeApplyLayout = (RelativeLayout) findViewById(R.id.rl_employee_apply);
        employeeListText = (TextView) findViewById(R.id.tv_employee_list);
        employeeApplyText = (TextView) findViewById(R.id.tv_employee_apply);
        listIcon = (ImageView) findViewById(R.id.iv_employee_list);
        applyIcon = (ImageView) findViewById(R.id.iv_employee_apply);

        employeeListLayout.setOnClickListener(this);
        employeeApplyLayout.setOnClickListener(this);
        // Only the list tab depends on this permission; the apply tab always shows the right
        // button.
        addEnabled = PermissionMenuManager.getJurisdiction(this, "dky_3.0_15");
        setAddDispaly(addEnabled);
    }

    @Override
    protected void initListeners() {

        // The receiver is registered before the first tab is shown and unregistered in onDestroy.
        initBroadcast();
        onSelectFrg(employeeListLayout.getId());
    }

    @Override
    protected void initLogic() {

    }

    public void initBroadcast() {
        broadcastReceiver = new PushBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("employee_apply_broadcast");
        activityContext.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Hides both fragments so that only the one shown or added next is visible after the commit.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (employeeFragment != null) {
            ft.hide(employeeFragment);
        }
        if (applyFragment != null) {
            ft.hide(applyFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the list for any request or result code; the only activity this class starts
        // for a result is the add-employee screen, with code 0.
        employeeFragment.onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_employee_list:
                setAddDispaly(addEnabled);
                onSelectFrg(v.getId());
                break;
            case R.id.rl_employee_apply:
                setAddDispaly(true);
                onSelectFrg(v.getId());
                break;
            case R.id.rl_employee_title_bar_Left:
                this.finish();
                break;
            case R.id.rl_employee_title_bar_two:
                // The store-employee invitation link is the stored path with the user id appended;
                // the maker tab below uses its stored path as is.
                String link = UserPrefs.getStoreEmployeePath(activityContext) + DeviceIntentUtils.getUserId(this);
                // Built on the first tap and reused after that, so store name and links are fixed
                // at that point.
                if (shareDialog == null) {
                    String content = UserPrefs.getUserStoreName(activityContext) + "邀请你成为该门店的员工！快来加入吧！";
                    String title = UserPrefs.getUserStoreName(activityContext) + "的员工注册邀请";
                    shareDialog = new ShareCodeDialog(activityContext, link, content, title, link);
                    shareDialog.setTabItemTitle(getResources().getString(R.string.employee_store), link);
                    shareDialog.setTabItemTitle(getResources().getString(R.string.employee_maker), UserPrefs.geTckyEmployeePath(activityContext));
                    shareDialog.setCustomContent(R.string.employee_edit_title,R.string.employee_edit_hint);
                    shareDialog.setListShare(AppConfig.STORE_EMPMANAGER_SHARE_PLATFORM);
                }
                shareDialog.dialogShow();

                break;
            case R.id.rl_employee_title_bar_right:
                // There are three states. On the list tab, the button opens the add screen. On the
                // apply tab with the text hidden, it enters batch mode: it hides the bottom bar
                // and icon, shows the text, and calls showCheck(""). With the text visible, it
                // passes the "all" label to showCheck and switches the text to "cancel"; a further
                // tap on "cancel" restores the normal layout.
                if (listSelected) {
                    startActivityForResult(new Intent(this, EmployeeAddActivity.class), 0);
                } else if (rightText.getVisibility() == View.GONE) {
                    bottomLayout.setVisibility(View.GONE);
                    rightImage.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                    applyFragment.showCheck("");
                } else {
                    if (rightText.getText().equals(getResources().getString(R.string.employee_manager_all))) {
                        applyFragment.showCheck(rightText.getText().toString());
                        rightText.setText(getResources().getString(R.string.employee_manager_cancel));
                    } else {
                        rightImage.setVisibility(View.VISIBLE);
                        rightText.setVisibility(View.GONE);
                        rightText.setText(getResources().getString(R.string.employee_manager_all));
                        applyFragment.showCheck(getResources().getString(R.string.employee_manager_cancel));
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Fragments are looked up by tag before any are created, so ones the FragmentManager already
     * holds are reused and not added twice under the same tag. Each fragment is created on its
     * first selection and only shown on later ones.
     */
    public void onSelectFrg(int rid) {
        bottomStyle(rid);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (employeeFragment == null) {
            employeeFragment = (EmployeeManagerFragment) fragmentManager.findFragmentByTag("employee_list");
        }
        if (applyFragment == null) {
            applyFragment = (EmployeeApplyManagerFragment) fragmentManager.findFragmentByTag("employee_apply");
        }
        hideFragments(fragmentTransaction);

        if (employeeListLayout.getId() == rid) {
            if (employeeFragment == null) {

                employeeFragment = new EmployeeManagerFragment();
                fragmentTransaction.add(R.id.rl_manager_content, employeeFragment, "employee_list");
            } else {
                fragmentTransaction.show(employeeFragment);
            }
        } else if (employeeApplyLayout.getId() == rid) {
            if (applyFragment == null) {
                applyFragment = new EmployeeApplyManagerFragment();
                fragmentTransaction.add(R.id.rl_manager_content, applyFragment, "employee_apply");

            } else {
                fragmentTransaction.show(applyFragment);
            }
        }
        // commitAllowingStateLoss doesn't throw if the activity state was already saved, but a
        // change made then can be lost when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * GONE also removes the right area from the title bar's layout, not just from view.
     */
    public void setAddDispaly(boolean show) {
        if (show) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.GONE);
        }
    }
}
