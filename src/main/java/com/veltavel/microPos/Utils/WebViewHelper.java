/*
 * Configures a BridgeWebView for the app and links it to MainActivity. initWebViewSetting turns on
 * JavaScript, zoom, DOM storage, file access and an app cache in the app's cache directory, and
 * sets compatibility mixed-content mode on API 21 and above. registerHandler routes the
 * "testObjcCallback" bridge call to the hosting MainActivity, and setUserAgent appends an app
 * marker. getPayResultJson builds a two-field JSON string.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.WebView.BridgeWebView;
import com.veltavel.microPos.callback.HandlerCallback;
import com.veltavel.microPos.callback.StringCallback;

public class WebViewHelper {

    private Context context;
    private BridgeWebView webView;

    public WebViewHelper(Context context, BridgeWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void initWebViewSetting() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);//放大和缩小页面的缩放控件是否启用。
        ws.setBuiltInZoomControls(true);
        ws.setDomStorageEnabled(true);
        //应用缓存
        ws.setAppCacheMaxSize(1024 * 1024 * 8);
        ws.setAppCachePath(context.getCacheDir().getAbsolutePath());
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0加的 如果需要同时显示https和http的内容则需要设置混合内容模式
            //MIXED_CONTENT_NEVER_ALLOW  主页是https http图片是不能被加载的
            //MIXED_CONTENT_ALWAYS_ALLOW 允许加载http内容 主页是https里面摆放的http引用图片是可以被加载的
            //MIXED_CONTENT_COMPATIBILITY_MODE 允许加载http内容 但是兼容模式
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public void registerHandler() {
        // The context must be a MainActivity; otherwise the cast below throws ClassCastException
        // when the page sends non-empty data.
        webView.registerHandler("testObjcCallback", new HandlerCallback() {
            @Override
            public void handler(String data, StringCallback callback) {
                // Null or empty data from the page is ignored.
                if (data != null && !data.equals("")) {
                    ((MainActivity) context).setAlipay(data);
                }
            }
        });
    }

    public void setUserAgent() {
        //在 UserAgent 末尾追加应用标识
        String appUserAgent = "; wuxiang_app";
        // Appends to whatever agent string is current, so calling this twice adds the marker
        // twice.
        String oldUserAgent = webView.getSettings().getUserAgentString();
        String newUserAgent = oldUserAgent + appUserAgent;
        webView.getSettings().setUserAgentString(newUserAgent);
    }

    public static String getPayResultJson(String result, String message) {

        // Builds {"result":"…","message":"…"} with the values inserted as given, e.g. ("1", "ok")
        // gives {"result":"1","message":"ok"}. The values must therefore not contain quotes or
        // backslashes.
        StringBuffer sb = new StringBuffer();
        sb.append("{\"").append("result").append("\":\"")
                .append(result).append("\",\"")
                .append("message").append("\":\"")
                .append(message).append("\"}");

        return sb.toString();
    }

    public static void payResult(String result, String message) {

        getPayResultJson(result, message);

    }

}
