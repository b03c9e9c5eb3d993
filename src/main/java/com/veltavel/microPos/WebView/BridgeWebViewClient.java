package com.veltavel.microPos.WebView;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Puts the page side of the bridge into each page that BridgeWebView loads:
 * window.AppBridgePage.callHandler(name, data, callback) sends to the app, and onResponse
 * hands the app's answer to that callback.
 */
public class BridgeWebViewClient extends WebViewClient {

    private static final String PAGE_SCRIPT = "(function(){"
            + "if(window." + BridgeWebView.PAGE_BRIDGE_NAME + ")return;"
            + "var callbacks={},seq=0;"
            + "window." + BridgeWebView.PAGE_BRIDGE_NAME + "={"
            + "callHandler:function(name,data,callback){"
            + "var id=null;"
            + "if(callback){id='cb_'+(++seq);callbacks[id]=callback;}"
            + "if(data!=null&&typeof data!=='string')data=JSON.stringify(data);"
            + "window." + BridgeWebView.BRIDGE_NAME + ".send(name,data==null?null:data,id);},"
            + "onResponse:function(id,value){"
            + "var callback=callbacks[id];delete callbacks[id];"
            + "if(callback)callback(value);}"
            + "};})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.evaluateJavascript(PAGE_SCRIPT, null);
    }
}
