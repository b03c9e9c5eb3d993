// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). The WeChat app
// can't be had: the api keeps the app id and the last request, and answers that WeChat took
// nothing, so no payment is ever made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;
            private PayReq lastReq;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                lastReq = req;
                return false;
            }
        };
    }
}
