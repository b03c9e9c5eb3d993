// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): a plain list dialog of the
// platforms; the picked one gets the params, the customize callback's changes, and share().
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final String[] PLATFORMS = {
            Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME, QZone.NAME};

    private String imageUrl;
    private ShareContentCustomizeCallback customizeCallback;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /**
     * Only the image URL is set on the params here. ShareSDK's OnekeyShare also has title, text
     * and link setters, so those values must come from the customize callback.
     */
    public void show(final Context context) {
        new AlertDialog.Builder(context)
                .setItems(PLATFORMS, (dialog, which) -> {
                    Platform platform = ShareSDK.getPlatform(context, PLATFORMS[which]);
                    Platform.ShareParams params = new Platform.ShareParams();
                    if (imageUrl != null) {
                        params.setImageUrl(imageUrl);
                    }
                    if (customizeCallback != null) {
                        customizeCallback.onShare(platform, params);
                    }
                    platform.share(params);
                })
                .show();
    }
}
