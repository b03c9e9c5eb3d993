/*
 * Lets the user turn push notifications and a task reminder on or off and pick one option from
 * each of two radio pairs. The choices are kept in four boolean fields. initData wires the views,
 * then initListeners loads the saved choices into the fields and paints the icons, and each click
 * changes a field and its icon together. The push switch stops or resumes the push service at
 * once, but the four flags reach preferences only when save is tapped, which also sets a flag
 * marking that settings have been saved. While push is off, the other controls ignore clicks and
 * the task flag stays false.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.AutoStartSettings;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ToastUtils;

public class MessagePushActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Two pairs of mutually exclusive options: systemCheck and menCheck follow enableSystem, while
     * oneByOneCheck and moreCheck follow enableOneByOne. pushSwitch and taskSwitch are plain
     * on/off toggles.
     */
    private ImageView systemCheck;
    private ImageView oneByOneCheck;
    private ImageView pushSwitch;
    private ImageView menCheck;
    private ImageView moreCheck;
    private ImageView taskSwitch;
    private RelativeLayout selfSettingLayout;


    /**
     * These are the working, unsaved choices. initSharePrefrencesData overwrites them, and only
     * the save button writes them to preferences.
     */
    private boolean enablePush = true;
    private boolean enableSystem = true;
    private boolean enableOneByOne = true;
    private boolean enableTask = true;

    @Override
    protected void initViews() {
        setContentView(R.layout.message_push_activity);

    }


    @Override
    protected void initData() {


        LinearLayout titleBack = (LinearLayout) this.findViewById(R.id.ll_back);
        if (titleBack != null) {
            titleBack.setOnClickListener(this);
        }
        TextView titleTextView = (TextView) this.findViewById(R.id.toolbar_title);
        if (titleTextView != null){
            titleTextView.setText("消息提醒");
        }
        LinearLayout titleSave = (LinearLayout) this.findViewById(R.id.ll_title_save);
        if (titleSave != null) {
            titleSave.setOnClickListener(this);
        }
        systemCheck = (ImageView) findViewById(R.id.iv_check_system);
        if (systemCheck != null) {
            systemCheck.setOnClickListener(this);
        }
        oneByOneCheck = (ImageView) findViewById(R.id.iv_check_oneBy_one);
        if (oneByOneCheck != null) {
            oneByOneCheck.setOnClickListener(this);
        }

        pushSwitch = (ImageView) findViewById(R.id.im_pushmessage_OnOff);
        if (pushSwitch != null) {
            pushSwitch.setOnClickListener(this);
        }
        menCheck = (ImageView) findViewById(R.id.iv_check_men);
        if (menCheck != null) {
            menCheck.setOnClickListener(this);
        }
        moreCheck = (ImageView) findViewById(R.id.iv_check_more);
        if (moreCheck != null) {
            moreCheck.setOnClickListener(this);
        }
        taskSwitch = (ImageView) findViewById(R.id.im_pushTask_OnOff);
        if (taskSwitch != null) {
            taskSwitch.setOnClickListener(this);
        }
        selfSettingLayout = (RelativeLayout) findViewById(R.id.rl_self_setting);
        // Unlike the views above, this one is used without a null check, so the layout must
        // contain rl_self_setting.
        selfSettingLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // initSharePrefrencesData dereferences the view fields without null checks, so it has to
        // run after initData has assigned them.
        initSharePrefrencesData();
    }

    @Override
    protected void initLogic() {


    }


    public void initSharePrefrencesData() {
        // Only the save button sets bln_message_first to true, so until the first save every flag
        // defaults to true and the other keys are not read.
        if (PreferencesUtil.getSharePreferencesTray(activityContext, "bln_message_first")) {
            enablePush = PreferencesUtil.getSharePreferencesTray(activityContext, "bln_message_push");
            enableSystem = PreferencesUtil.getSharePreferencesTray(activityContext, "bln_message_system");
            enableOneByOne = PreferencesUtil.getSharePreferencesTray(activityContext, "bln_message_one");
            enableTask = PreferencesUtil.getSharePreferencesTray(activityContext, "bln_message_task");

        } else {

            enablePush = true;
            enableSystem = true;
            enableOneByOne = true;
            enableTask = true;
        }

        // Only the selected option of each pair gets a background here; the unselected one keeps
        // whatever the layout gives it. With push on, the selected option uses the pressed icon;
        // with push off, it uses main_message_push instead.
        if (enablePush) {

            pushSwitch.setBackgroundResource(R.mipmap.menu_checkbox_on);

            if (enableSystem) {
                systemCheck.setBackgroundResource(R.mipmap.team_check_press);

            } else {
                menCheck.setBackgroundResource(R.mipmap.team_check_press);
            }

            if (enableOneByOne) {
                oneByOneCheck.setBackgroundResource(R.mipmap.team_check_press);
            } else {
                moreCheck.setBackgroundResource(R.mipmap.team_check_press);
            }


            if (enableTask) {
                taskSwitch.setBackgroundResource(R.mipmap.menu_checkbox_on);
            } else {
                taskSwitch.setBackgroundResource(R.mipmap.menu_checkbox_off);
            }


        } else {

            pushSwitch.setBackgroundResource(R.mipmap.menu_checkbox_off);
            if (enableSystem) {
                systemCheck.setBackgroundResource(R.mipmap.main_message_push);

            } else {
                menCheck.setBackgroundResource(R.mipmap.main_message_push);
            }

            if (enableOneByOne) {
                oneByOneCheck.setBackgroundResource(R.mipmap.main_message_push);
            } else {
                moreCheck.setBackgroundResource(R.mipmap.main_message_push);
            }

            // With push off, the task reminder is forced off in both the icon and the flag, so a
            // later save stores false for bln_message_task.
            taskSwitch.setBackgroundResource(R.mipmap.menu_checkbox_off);
            enableTask = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Writes all four flags plus bln_message_first through the application context.
            // Nothing else is persisted, so leaving with the back button discards changes on this
            // screen except the push service state.
            case R.id.ll_title_save: {


                LogUtils.error("4444444444=" + enableSystem);

                PreferencesUtil.setSharePreferencesTray(MicroApplication.getInstance(), "bln_message_push", enablePush);
                PreferencesUtil.setSharePreferencesTray(MicroApplication.getInstance(), "bln_message_system", enableSystem);
                PreferencesUtil.setSharePreferencesTray(MicroApplication.getInstance(), "bln_message_one", enableOneByOne);
                PreferencesUtil.setSharePreferencesTray(MicroApplication.getInstance(), "bln_message_first", true);
                PreferencesUtil.setSharePreferencesTray(MicroApplication.getInstance(), "bln_message_task", enableTask);

                ToastUtils.toast(activityContext, "保存成功");

            }
            break;


            case R.id.ll_back: {
                finish();
            }
            break;
            case R.id.rl_self_setting: {

                //进入自启管理页面
               new AutoStartSettings(activityContext).selfStartManagerSettingIntent();
            }
            break;
            // Toggles the push service through JPush right away, independent of saving, and
            // repaints the selected option of each pair to match the new state.
            case R.id.im_pushmessage_OnOff: {


                if (enablePush) {
                    pushSwitch.setBackgroundResource(R.mipmap.menu_checkbox_off);

                    //调用jpush关闭推送方法
                    JPushInterface.stopPush(this);

                    enablePush = false;
                    //关闭消息推送后，任务提醒也是关闭的状态
                    taskSwitch.setBackgroundResource(R.mipmap.menu_checkbox_off);

                    enableTask = false;

                    if (enableSystem) {
                        systemCheck.setBackgroundResource(R.mipmap.main_message_push);

                    } else {
                        menCheck.setBackgroundResource(R.mipmap.main_message_push);
                    }

                    if (enableOneByOne) {
                        oneByOneCheck.setBackgroundResource(R.mipmap.main_message_push);
                    } else {
                        moreCheck.setBackgroundResource(R.mipmap.main_message_push);
                    }

                } else {
                    // Turning push back on leaves enableTask false and the task icon off, so the
                    // user must tap the task switch again.
                    pushSwitch.setBackgroundResource(R.mipmap.menu_checkbox_on);
                    //调用jpush恢复推送方法
                    JPushInterface.resumePush(this);
                    enablePush = true;
                    if (enableSystem) {
                        systemCheck.setBackgroundResource(R.mipmap.team_check_press);

                    } else {
                        menCheck.setBackgroundResource(R.mipmap.team_check_press);
                    }

                    if (enableOneByOne) {
                        oneByOneCheck.setBackgroundResource(R.mipmap.team_check_press);
                    } else {
                        moreCheck.setBackgroundResource(R.mipmap.team_check_press);

                    }
                }
            }
            break;
            // Each radio click is ignored while push is off. Otherwise it sets its flag and marks
            // its partner with radio_normal, so only the clicked one of the pair shows as pressed.
            case R.id.iv_check_system: {

                if (enablePush) {
                    enableSystem = true;
                    systemCheck.setBackgroundResource(R.mipmap.team_check_press);
                    menCheck.setBackgroundResource(R.mipmap.radio_normal);
                }

            }

            break;

            case R.id.iv_check_men: {

                if (enablePush) {
                    enableSystem = false;
                    menCheck.setBackgroundResource(R.mipmap.team_check_press);
                    systemCheck.setBackgroundResource(R.mipmap.radio_normal);
                }

            }
            break;

            case R.id.iv_check_oneBy_one: {
                if (enablePush) {
                    enableOneByOne = true;
                    oneByOneCheck.setBackgroundResource(R.mipmap.team_check_press);
                    moreCheck.setBackgroundResource(R.mipmap.radio_normal);
                }

            }
            break;

            case R.id.iv_check_more: {
                if (enablePush) {
                    enableOneByOne = false;
                    moreCheck.setBackgroundResource(R.mipmap.team_check_press);
                    oneByOneCheck.setBackgroundResource(R.mipmap.radio_normal);
                }
            }
            break;

            case R.id.im_pushTask_OnOff:{



                // Flips enableTask and its icon only while push is on, so the task reminder can't
                // be enabled without push.
                if (enablePush) {
                    if (enableTask) {
                        taskSwitch.setBackgroundResource(R.mipmap.menu_checkbox_off);

                        enableTask = false;
                    } else {
                        taskSwitch.setBackgroundResource(R.mipmap.menu_checkbox_on);

                        enableTask = true;
                    }
                }
            }
            break;

        }
    }

}
