package com.veltavel.microPos.WebView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.veltavel.microPos.callback.HandlerCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView whose page can call handlers registered on the app side. The page calls
 * {@code window.AppBridge.send(handlerName, data, callbackId)}, or, once BridgeWebViewClient has
 * put its script in, {@code window.AppBridgePage.callHandler(handlerName, data, function(value){})};
 * the handler runs on the main thread and its answer goes back to the page's callback.
 */
public class BridgeWebView extends WebView {

    /** Name of the app's object in the page. */
    public static final String BRIDGE_NAME = "AppBridge";
    /** Name of the page-side object set up by BridgeWebViewClient. */
    static final String PAGE_BRIDGE_NAME = "AppBridgePage";

    private final Map<String, HandlerCallback> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
    }

    public void registerHandler(String handlerName, HandlerCallback handler) {
        handlers.put(handlerName, handler);
    }

    // An unknown handler name is ignored.
    private void dispatch(String handlerName, String data, final String callbackId) {
        HandlerCallback handler = handlers.get(handlerName);
        if (handler != null) {
            handler.handler(data, value -> {
                if (callbackId != null) {
                    evaluateJavascript("window." + PAGE_BRIDGE_NAME + ".onResponse("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(value) + ")", null);
                }
            });
        }
    }

    /**
     * The object the page sees as window.AppBridge. Its calls come on a WebView thread and are
     * passed to the main thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> dispatch(handlerName, data, callbackId));
        }
    }
}
