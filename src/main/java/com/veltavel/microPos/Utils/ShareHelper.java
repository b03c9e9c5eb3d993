/*
 * Sends content to social platforms through ShareSDK and forwards pause and resume to
 * MobclickAgent. showShare opens ShareSDK's OnekeyShare menu, and a callback fills the share
 * parameters differently for whichever platform the user picks. The other share methods skip the
 * menu. Each one calls ShareSDK.initSDK, registers one platform's app credentials with
 * setPlatformDevInfo, builds that platform's ShareParams, attaches a listener that toasts failure,
 * success or cancel, and then calls share. Every direct method follows that same order:
 * initialise, register dev info, fetch the platform, then share. statisticsPause and
 * statisticsResume only pass a context on to MobclickAgent.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * All members are static and no state is held, so each call rebuilds its credentials map, its
 * parameters and its listener from scratch.
 */
public class ShareHelper {

    //分享开始
    public static void showShare(final Context context, final String title, final String text, final String url, String imageurl) {
        // ShareSDK is initialised inside every public share method instead of once, so any of them
        // can be the first call made.
        ShareSDK.initSDK(context);
        // Logs the four inputs joined by newlines, so title, text, url and image URL each appear
        // on their own line.
        LogUtils.e("showShare", title + "\n" + text + "\n" + url + "\n" + imageurl);

        OnekeyShare oks = new OnekeyShare();
        // The image URL is set only when it is non-null, both here and in the callback below,
        // while title, text and url are passed on without any check.
        if (imageurl != null)
            oks.setImageUrl(imageurl);

        // The callback runs for the platform the user chooses from the menu and overrides the
        // share parameters for that platform only.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Sina Weibo gets only the text with the url appended and no separator, so text
                // "Hi " and url "x" become "Hi x".
                if (SinaWeibo.NAME.equals(platform.getName())) { // 判断是否是新浪微博

                    paramsToShare.setText(text + url);

                } else if (WechatMoments.NAME
                        .equals(platform.getName())) { // 判断是否是微信朋友圈

                    paramsToShare.setTitle(title);
                    paramsToShare.setTitle(text);
                    paramsToShare.setTitleUrl(url);

                    if (imageurl != null)
                        paramsToShare.setImageUrl(imageurl);

                    // Both the share link and the title link point at url, and share type 4 is the
                    // same value the direct link-sharing methods below use.
                    paramsToShare.setUrl(url);
                    paramsToShare.setShareType(4);

                } else {

                    // Every platform other than Sina Weibo and Moments receives the title, text
                    // and url unchanged.
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(text);
                    paramsToShare.setTitleUrl(url);

                    if (imageurl != null)
                        paramsToShare.setImageUrl(imageurl);

                    paramsToShare.setUrl(url);
                    paramsToShare.setShareType(4);
                }

            }
        });

        // show only opens the menu, and sharing happens after the user picks a platform, so this
        // method returns before any share is made.
        oks.show(context);
    }
    //分享结束

    /**
     * 分享给微信好友
     *
     * @param context
     * @param title
     * @param text
     * @param url
     * @param imageurl
     */
    public static void onWechatClick(final Context context, String title, String text, String url, String imageurl) {
        ShareSDK.initSDK(context);


        // WeChat's dev-info map uses Id and SortId "2", the same as in onWechatClickBitmap, while
        // the Moments methods use "3". All values are strings, including the "true" and "false"
        // flags.
        HashMap<String, Object> hashMap = new HashMap<>();


        hashMap.put("Id", "2");
        hashMap.put("SortId", "2");
        hashMap.put("AppId", "YOUR_WECHAT_APP_ID");
        hashMap.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        hashMap.put("BypassApproval", "false");
        hashMap.put("Enable", "true");

        // The map is registered again on every call, and always before the platform is fetched and
        // shared below.
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);


        // Title, text, url and image URL are copied exactly as given, with share type 4 for a link
        // share.
        Wechat.ShareParams wechat = new Wechat.ShareParams();
        wechat.setTitle(title);
        wechat.setText(text);
        wechat.setUrl(url);
        wechat.setImageUrl(imageurl);
        wechat.setShareType(4);

        Platform wx = ShareSDK.getPlatform(context, Wechat.NAME);
        // The anonymous listener captures context to show its toasts, which is why the parameter
        // is declared final.
        wx.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // 分享失败的回调
                ToastUtils.toast(context, "微信分享失败");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                // 分享成功的回调
                ToastUtils.toast(context, "微信分享成功");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // 取消分享的回调
                ToastUtils.toast(context, "微信分享取消");
            }
        });
        // The outcome is reported through one of the three listener callbacks, not through a
        // return value.
        wx.share(wechat);
    }

    /**
     * 分享图片给微信好友
     *
     * @param context
     */
    public static void onWechatClickBitmap(final Context context, Bitmap bitmap) {
        ShareSDK.initSDK(context);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Id", "2");
        hashMap.put("SortId", "2");
        hashMap.put("AppId", "YOUR_WECHAT_APP_ID");
        hashMap.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        hashMap.put("BypassApproval", "false");
        hashMap.put("Enable", "true");

        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);

        // The title, text and link are fixed strings rather than arguments, so only the bitmap
        // comes from the caller.
        Wechat.ShareParams wechat = new Wechat.ShareParams();
        wechat.setTitle("测试");
        wechat.setText("测试");
        wechat.setUrl("https://www.baidu.com/");
        // The image URL is read from UserPrefs.getUserStoreLogo, and the bitmap is also set as
        // image data. Share type 2 is used here, where the link methods use 4.
        wechat.setImageUrl(UserPrefs.getUserStoreLogo(context));
        wechat.setImageData(bitmap);
        wechat.setShareType(2);

        Platform wx = ShareSDK.getPlatform(context, Wechat.NAME);
        wx.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // 分享失败的回调
                ToastUtils.toast(context, "微信分享失败");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                // 分享成功的回调
                ToastUtils.toast(context, "微信分享成功");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // 取消分享的回调
                ToastUtils.toast(context, "微信分享取消");
            }
        });
        wx.share(wechat);
    }


    /**
     * 分享朋友圈
     *
     * @param context
     */
    public static void onFriendClick(final Context context, String title, String text, String url, String imageurl) {
        ShareSDK.initSDK(context);

        // Moments is registered under WechatMoments.NAME with Id and SortId "3", so it has a
        // dev-info entry separate from WeChat's.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Id", "3");
        hashMap.put("SortId", "3");
        hashMap.put("AppId", "YOUR_WECHAT_APP_ID");
        hashMap.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        hashMap.put("BypassApproval", "false");
        hashMap.put("Enable", "true");

        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap);

        WechatMoments.ShareParams wechat = new WechatMoments.ShareParams();
        // Sets the same fields with share type 4 as onWechatClick, but sends them to Moments, and
        // its toasts name Moments.
        wechat.setImageUrl(imageurl);
        wechat.setUrl(url);
        wechat.setTitle(title);
        wechat.setText(text);
        wechat.setShareType(4);
        Platform wx = ShareSDK.getPlatform(context, WechatMoments.NAME);
        wx.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // 分享失败的回调
                ToastUtils.toast(context, "微信朋友圈分享失败");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                // 分享成功的回调
                ToastUtils.toast(context, "微信朋友圈分享成功");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // 取消分享的回调
                ToastUtils.toast(context, "微信朋友圈分享取消");
            }
        });
        wx.share(wechat);
    }

    /**
     * 分享图片到朋友圈
     *
     * @param context
     */
    public static void onFriendClickBitmap(final Context context, Bitmap bitmap) {
        ShareSDK.initSDK(context);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Id", "3");
        hashMap.put("SortId", "3");
        hashMap.put("AppId", "YOUR_WECHAT_APP_ID");
        hashMap.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        hashMap.put("BypassApproval", "false");
        hashMap.put("Enable", "true");

        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap);

        // Works like onWechatClickBitmap, with a fixed title, text and link, the store logo URL,
        // the caller's bitmap and share type 2, but sends to Moments.
        WechatMoments.ShareParams wechat = new WechatMoments.ShareParams();
        wechat.setTitle("测试");
        wechat.setText("测试");
        wechat.setUrl("https://www.baidu.com/");
        wechat.setImageUrl(UserPrefs.getUserStoreLogo(context));

        wechat.setImageData(bitmap);

        wechat.setShareType(2);
        Platform wx = ShareSDK.getPlatform(context, WechatMoments.NAME);
        wx.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // 分享失败的回调
                ToastUtils.toast(context, "微信朋友圈分享失败");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                // 分享成功的回调
                ToastUtils.toast(context, "微信朋友圈分享成功");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // 取消分享的回调
                ToastUtils.toast(context, "微信朋友圈分享取消");
            }
        });
        wx.share(wechat);
    }

    /**
     * 新浪分享
     *
     * @param context context
     * @param text    text
     * @param title   title
     * @param url     url
     * @param imgUrl  图片网络地址
     */
    public static void onSinaClick(final Context context, String text, String title,
                                   String url, String imgUrl) {
        // The parameter order here is text before title, the reverse of the WeChat methods, so
        // callers must pass the arguments in this order.
        ShareSDK.initSDK(context);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Id", "1");
        hashMap.put("SortId", "1");
        hashMap.put("AppId", "YOUR_SINA_APP_KEY");
        hashMap.put("AppSecret", "YOUR_SINA_APP_SECRET");
        hashMap.put("BypassApproval", "false");
        hashMap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, hashMap);

        SinaWeibo.ShareParams sina = new SinaWeibo.ShareParams();
        sina.setImageUrl(imgUrl);

        // As in showShare, the url is appended straight to the text, so text "Hi " and url "x"
        // give "Hi x", and no separate url field is set.
        sina.setText(text + url);
        sina.setTitle(title);
        sina.setShareType(4);

        Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        //关闭sso授权
        weibo.SSOSetting(true);

        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                //失败的回调
                ToastUtils.toast(context, "新浪微博分享失败");
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                // 分享成功的回调
                ToastUtils.toast(context, "新浪微博分享成功");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // 取消分享的回调
                ToastUtils.toast(context, "新浪微博分享取消");
            }
        });
        //执行分享
        weibo.share(sina);
    }

    /**
     * QQ分享
     *
     * @param context context
     * @param text    text
     * @param title   title
     * @param url     url
     * @param imgUrl  图片网络地址
     */
    public static void onQQClick(final Context context, String text, String title,
                                 String url, String imgUrl) {
        // Text comes before title in this signature, as it does in onSinaClick.
        ShareSDK.initSDK(context);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Id", "4");
        hashMap.put("SortId", "4");
        hashMap.put("AppId", "YOUR_QQ_APP_ID");
        hashMap.put("AppSecret", "YOUR_QQ_APP_KEY");
        hashMap.put("Enable", "true");
        // QQ's map adds ShareByAppClient and, like QZone's map, has no BypassApproval entry.
        hashMap.put("ShareByAppClient", "true");
        ShareSDK.setPlatformDevInfo(QQ.NAME, hashMap);

        QQ.ShareParams qq = new QQ.ShareParams();

        qq.setImageUrl(imgUrl);
        qq.setText(text);
        qq.setUrl(url); // 网友点击后分享的地址
        qq.setTitle(title);
        qq.setShareType(4);

        Platform qq_Platform = ShareSDK.getPlatform(context, QQ.NAME);
        qq_Platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //分享失败的回调
                ToastUtils.toast(context, "QQ分享失败");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // 分享成功后的回调
                ToastUtils.toast(context, "QQ分享成功");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //取消分享的回调
                ToastUtils.toast(context, "QQ分享取消");
            }
        });
        qq_Platform.share(qq);
    }

    /**
     * QQ空间分享
     *
     * @param context context
     * @param text    text
     * @param title   title
     * @param url     url
     * @param imgUrl  图片网络地址
     */
    public static void onQQZoneClick(final Context context, String text, String title,
                                     String url, String imgUrl) {
        ShareSDK.initSDK(context);

        HashMap<String, Object> hashMap = new HashMap<>();
        // QZone is registered with Id and SortId "5", next to QQ's "4", and uses the same AppId
        // and AppSecret strings as QQ.
        hashMap.put("Id", "5");
        hashMap.put("SortId", "5");
        hashMap.put("AppId", "YOUR_QQ_APP_ID");
        hashMap.put("AppSecret", "YOUR_QQ_APP_KEY");
        hashMap.put("Enable", "true");

        ShareSDK.setPlatformDevInfo(QZone.NAME, hashMap);


        // Uses the same fields and share type 4 as onQQClick, and the signature also puts text
        // before title.
        QZone.ShareParams qZone = new QZone.ShareParams();

        qZone.setImageUrl(imgUrl);
        qZone.setText(text);
        qZone.setUrl(url);
        qZone.setTitle(title);
        qZone.setShareType(4);

        Platform zone_Platform = ShareSDK.getPlatform(context, QZone.NAME);
        zone_Platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //分享失败的回调
                ToastUtils.toast(context, "QQ空间分享失败");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // 分享成功后的回调
                ToastUtils.toast(context, "QQ空间分享成功");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //取消分享的回调
                ToastUtils.toast(context, "QQ空间分享取消");
            }
        });
        zone_Platform.share(qZone);
    }


    /**
     * 统计分析的暂停
     *
     * @param context
     */
    public static void statisticsPause(Context context) {
        // This is only a pass-through to MobclickAgent.onPause, and statisticsResume below is its
        // counterpart.
        MobclickAgent.onPause(context);
    }

    /**
     * 统计分析的恢复
     *
     * @param context
     */
    public static void statisticsResume(Context context) {
        MobclickAgent.onResume(context);
    }


}
