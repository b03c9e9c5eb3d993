// Stand-in for the JPush client's JPushInterface (cn.jpush.android.api). The push service itself
// is outside: a test plays it by sending a broadcast with ACTION_NOTIFICATION_RECEIVED or
// ACTION_NOTIFICATION_OPENED and the message's JSON under EXTRA_EXTRA. Alias, tags and the
// stopped flag are kept in the SharedPreferences file "cn.jpush.android".
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static BasicPushNotificationBuilder defaultBuilder;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefs(context);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    /** Stores alias and tags, then reports success (code 0) to the callback. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        prefs(context).edit()
                .putString("alias", alias)
                .putStringSet("tags", tags == null ? new HashSet<String>() : new HashSet<>(tags))
                .apply();
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
