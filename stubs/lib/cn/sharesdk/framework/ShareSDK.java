// Stand-in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK): keeps each platform's
// developer info and one Platform object per name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

    private static Context appContext;
    private static final HashMap<String, HashMap<String, Object>> devInfos = new HashMap<>();
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The info is only stored here and never read, whereas ShareSDK uses it to configure the
     * platform's app keys.
     */
    public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        devInfos.put(name, info);
    }

    public static Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            Context app = context.getApplicationContext();
            if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo(app);
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ(app);
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone(app);
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat(app);
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments(app);
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
