/*
 * Reads and writes small string and boolean settings in two separate stores: the private
 * SharedPreferences file named by SHARED_NAME, and Tray's AppPreferences. Each store is reached
 * only through its own get/set pairs, so a key written with a Tray method is not seen by the
 * SharedPreferences getters, and the reverse also holds. The getters return false or the empty
 * string when nothing is found, so a missing key looks the same as a stored default.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.ItemNotFoundException;

/*
    存放少量偏好参数工具类
*/

public class PreferencesUtil {


    /**
     * 存储命名
     */
    private static final String SHARED_NAME = "RayArrayingSharedPreferences";


    /**
     * 保存字符串 不加密
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setSharedPreferences(Context context, String key, String value) {
        // The context must be non-null here, because no check guards it, while the getters below
        // return a default for a null context.
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread before returning, and its boolean
        // result is ignored here.
        editor.commit();
    }

    /**
     * 获取字符串
     *
     * @param context
     * @param key
     * @return
     */
    public static String getSharedPreferences(Context context, String key) {
        // "" is returned for a null context, a null preferences object or a missing key, so
        // callers cannot tell those cases apart from a stored empty string.
        String appState = "";
        if (context == null) {
            return appState;
        }
        SharedPreferences preferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        if (preferences == null) {
            return appState;
        }
        appState = preferences.getString(key, "");
        return appState;
    }

    /**
     * 获取boolean类型
     */
    public static boolean getSharedPreferencesBool(Context context, String key) {
        boolean isTrue = false;
        if (context == null) {
            return isTrue;
        }
        SharedPreferences preferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        if (preferences == null) {
            return isTrue;
        }
        isTrue = preferences.getBoolean(key, false);
        return isTrue;
    }

    public static void setSharedPreferences(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * 保存boolean类型（Tray）
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setSharePreferencesTray(Context context, String key, boolean value) {
        // A new AppPreferences is built on every call, and nothing is cached between calls.
        AppPreferences sharedPreference = new AppPreferences(context);
        sharedPreference.put(key, value);
    }

    /**
     * 获取boolean类型（Tray），不存在时返回false
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean getSharePreferencesTray(Context context, String key) {
        boolean isAppState = false;
        AppPreferences sharedPreference = new AppPreferences(context);
        try {
            // getBoolean without a default throws ItemNotFoundException for a missing key, and the
            // catch only logs it, leaving isAppState at false.
            isAppState = sharedPreference.getBoolean(key);
        } catch (ItemNotFoundException e) {
            LogUtils.e(e.toString());
            e.printStackTrace();
        }
        return isAppState;
    }


    public static void setSharePreferencesTrayStr(Context context, String key, String value) {
        AppPreferences sharedPreference = new AppPreferences(context);
        sharedPreference.put(key, value);
    }

    /**
     * 获取字符串（Tray）
     *
     * @param context
     * @param key
     * @return
     */
    public static String getSharePreferencesTrayStr(Context context, String key) {
        String appState = "";
        AppPreferences sharedPreference = new AppPreferences(context);
        // This getter passes "" as the default, so a missing key yields "" and there is no
        // exception to catch, unlike the boolean Tray getter.
        appState = sharedPreference.getString(key, "");
        return appState;
    }


}
