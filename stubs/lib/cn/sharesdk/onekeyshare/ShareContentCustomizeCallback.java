// Stand-in for ShareSDK OnekeyShare's ShareContentCustomizeCallback (cn.sharesdk.onekeyshare):
// fills the params for the platform picked in the share menu.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
