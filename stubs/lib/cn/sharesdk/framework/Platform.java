// Stand-in for ShareSDK's Platform (cn.sharesdk.framework). The sharing apps and their servers
// can't be had: share() keeps the params it was given and reports the share as done to the
// listener.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    protected final Context context;
    private PlatformActionListener listener;
    private ShareParams shareParams;
    private boolean ssoDisabled;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    /**
     * Reports success at once, on the caller's thread. onError and onCancel are never called in
     * this stub, whereas ShareSDK calls them when a share fails or is cancelled.
     */
    public void share(ShareParams params) {
        shareParams = params;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String imageUrl;
        private String url;
        private int shareType;
        private Bitmap imageData;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
