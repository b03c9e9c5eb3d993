/*
 * Chooses between the guide and the login screen once at start, opens that screen after a fixed
 * delay, and finishes itself. The choice rests on a boolean preference that is set the first time
 * through. The delayed runnable built from the choice is posted on a handler that onDestroy
 * clears.
 */
package com.veltavel.microPos.Activity;

import android.os.Handler;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferencesUtil;

/**
 * 启动页：第一次启动打开引导页，以后打开登录页（有保存的账号时登录页自行登录）。
 */
public class SplashActivity extends BaseActivity {

    /** 引导页是否已显示过 **/
    private static final String KEY_GUIDE_SHOWN = "GUIDE_SHOWN";
    private static final String NEXT_GUIDE = "guide";
    private static final String NEXT_LOGIN = "login";
    /**
     * Delay in milliseconds before the next screen opens.
     */
    private final int splashDelay = 1500;

    private Handler handler;

    @Override
    protected void initViews() {
        setContentView(R.layout.splash_activity);
    }

    @Override
    protected void initLogic() {
        String next = NEXT_LOGIN;
        if (!PreferencesUtil.getSharedPreferencesBool(activityContext, KEY_GUIDE_SHOWN)) {
            // 标记在打开引导页之前写入，引导页只显示一次
            PreferencesUtil.setSharedPreferences(activityContext, KEY_GUIDE_SHOWN, true);
            next = NEXT_GUIDE;
        }
        handler = new Handler();
        handler.postDelayed(SplashActivityMessageRunnable.create(this, next), splashDelay);
    }

    /**
     * 打开 msg 指明的下一个页面并关闭启动页。
     */
    static void handleMessage(SplashActivity activity, String msg) {
        // Any value other than NEXT_GUIDE opens the login screen.
        if (NEXT_GUIDE.equals(msg)) {
            activity.openActivity(GuideActivity.class, null);
        } else {
            activity.openActivity(LoginActivity.class, null);
        }
        // Finishing here keeps the splash out of the back stack, so back from the next screen does
        // not return to it.
        activity.finish();
    }

    @Override
    public void setTheme() {
        is_white_font_stutar = false;
        setTheme(R.style.AppTheme_guide);
        super.setTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 启动页提前关闭时（如按返回键）不再打开下一个页面
        handler.removeCallbacksAndMessages(null);
    }
}
