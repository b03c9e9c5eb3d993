// Stand-in for the JPush client's BasicPushNotificationBuilder (cn.jpush.android.api): holds the
// small icon and the defaults (sound/vibrate) for the notifications push messages raise.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
