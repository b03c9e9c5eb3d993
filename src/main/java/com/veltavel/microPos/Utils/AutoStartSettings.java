/*
 * Sends the user to a device vendor's auto-start management screen by building an explicit intent
 * for a hard-coded package and activity pair. The pair is chosen by comparing Build.MANUFACTURER
 * against a fixed list of strings, and for one manufacturer also Build.MODEL. If no branch
 * matches, the user sees a toast instead. If the chosen activity cannot be started, the general
 * system settings screen opens instead.
 */
package com.veltavel.microPos.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class AutoStartSettings {

    /**
     * Used both to launch the intent and to show the unsupported-device toast.
     */
    private Context context;
    private final String miuiPackage = "com.miui.securitycenter";
    private final String miuiAutoStartActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";

    private final String huaweiPackage = "com.huawei.systemmanager";
    private final String huaweiStartupActivity = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";

    private final String vivoPackage = "com.iqoo.secure";
    private final String vivoWhiteListActivity = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity";

    private final String oppoPackage = "com.huawei.systemmanager";
    private final String oppoStartupActivity = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";

    private final String samsungPackage = "com.samsung.android.sm";
    private final String samsungDashboardActivity = "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity";

    private final String samsungMemoryPackage = "com.samsung.memorymanager";
    private final String samsungMemoryActivity = "com.samsung.memorymanager.FragmentTabsActivity";

    public AutoStartSettings(Context context) {

        this.context = context;
    }


    public void selfStartManagerSettingIntent() {
        Intent intent = new Intent();
        // NEW_TASK lets startActivity work from a non-Activity context such as the application;
        // without it such a context throws at launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Comparisons below use case-sensitive String.equals, so a manufacturer string differing
        // only in letter case matches no branch and ends in the toast.
        String manufacturer = Build.MANUFACTURER;
        // 按厂商跳转到对应的自启动管理页面
        if (manufacturer.equals("samsung")) {
            // Only this exact model string gets the dashboard activity launched with ACTION_MAIN;
            // every other model of that manufacturer gets the memory-manager activity with no
            // action set.
            if (Build.MODEL.equals("SM-G9300")) {
                ComponentName cn = new ComponentName(samsungPackage, samsungDashboardActivity);
                intent.setAction(Intent.ACTION_MAIN);
                intent.setComponent(cn);
            } else {
                ComponentName cn = new ComponentName(samsungMemoryPackage, samsungMemoryActivity);
                intent.setComponent(cn);
            }
        } else if (manufacturer.equals("HUAWEI")) {
            ComponentName cn = new ComponentName(huaweiPackage, huaweiStartupActivity);
            intent.setComponent(cn);
        } else if (manufacturer.equals("Xiaomi")) {
            ComponentName cn = new ComponentName(miuiPackage, miuiAutoStartActivity);
            intent.setComponent(cn);
        } else if (manufacturer.equals("vivo")) {
            ComponentName cn = new ComponentName(vivoPackage, vivoWhiteListActivity);
            intent.setComponent(cn);
        } else if (manufacturer.equals("oppo")) {
            ComponentName cn = new ComponentName(oppoPackage, oppoStartupActivity);
            intent.setComponent(cn);
        }

        // The component is still null only when none of the manufacturer branches above matched.
        if (null == intent.getComponent()) {

            ToastUtils.toast(context, "暂不支持此机型!");

        } else {
            intent.setComponent(intent.getComponent());
            // Any exception from the launch is caught, for example ActivityNotFoundException when
            // the named package or activity is absent on the device, and the system settings
            // screen is opened in its place.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Intent settingIntent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(settingIntent);
            }
        }
    }
}
