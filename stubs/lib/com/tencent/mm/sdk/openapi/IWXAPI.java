// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): the link to the WeChat
// app. Both calls answer whether WeChat took them.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
