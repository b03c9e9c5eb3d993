/*
 * Hosts a web view that opens a start URL stored in UserPrefs, with a progress bar while pages
 * load and a back button shown only when the web history can go back. onCreateView finds the views
 * and wires the back button, then onActivityCreated calls initWebView, which applies initSetting
 * before loading the URL and installing the two clients. After each page finishes, the client runs
 * a script on the page that hands it the stored customer id and a date string. Links the user taps
 * are loaded inside this same web view.
 */
package com.veltavel.microPos.Fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.UserPrefs;

public class PurchaseFragment extends BaseFragment {
    WebView webView;
    private ProgressBar progressBar;
    private TextView backButton;
    private String url;

    /**
     * The back button reuses the report filter's cancel text view, relabelled, and starts hidden
     * until onPageStarted sees history to return to.
     */
    private void initBackButton(View view) {
        backButton = (TextView) view.findViewById(R.id.tv_report_filter_cancel);
        backButton.setText(getString(R.string.mall_back));
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(v -> {
            if (webView != null) {
                webView.goBack();
            }
        });
    }

    /**
     * Must run after onCreateView, since it uses progressBar and webView; initWebView calls it
     * before the first load.
     */
    public void initSetting() {
        // WebChromeClient reports progress from 0 to 100, so the bar's maximum matches that range.
        progressBar.setMax(100);

        //启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //缓存，存储在getCacheDir()目录下
        settings.setAppCacheMaxSize(1024 * 1024 * 8);//设置缓冲大小，8M
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());//设置缓冲的路径
        settings.setAllowFileAccess(true);//允许使用文件
        settings.setAppCacheEnabled(true);//开启缓存
        //注册供页面调用的javascript接口
        webView.addJavascriptInterface(new JsBridge(), "local_obj");

        CookieManager.getInstance().setAcceptCookie(true);
        String ua = webView.getSettings().getUserAgentString();
        // A fixed suffix is appended to the default user agent rather than replacing it, so the
        // default browser identification stays in each request.
        webView.getSettings().setUserAgentString(ua + "; diankeyuan");
        // android 5.0以上默认不支持Mixed Content
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, which API 21 and
            // later block by default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 加载商城页面
     */
    public void initWebView() {
        initSetting();
        // The start page is read from UserPrefs; readLoad later reloads whatever page is current,
        // not this one.
        url = UserPrefs.getUserReturnMain(context);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides only at exactly 100, so any lower value brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Builds a javascript: URL; for customer id 42 it becomes
                // javascript:WX.cookieMod.setCookie('userid','42','<date string>'). The %d needs
                // the int value from getUserCustomerId2Int.
                String cookie = String.format("%s%d%s%s%s", "javascript:WX.cookieMod.setCookie('userid','", UserPrefs.getUserCustomerId2Int(context), "','", DateUtils.getDateString(), "')");
                view.loadUrl(cookie);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // canGoBack is checked when each page starts, so the button follows the history as
                // the user navigates.
                if (view.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url1) {
                // Progress is reset so the bar starts from zero for the new page; loading the URL
                // here and returning true keeps every link inside this web view.
                progressBar.setProgress(0);
                view.loadUrl(url1);
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The web view is set up here because its views already exist once onCreateView has
        // returned.
        initWebView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_fragment_main, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        webView = (WebView) view.findViewById(R.id.web_view);
        initBackButton(view);
        return view;
    }

    public void readLoad() {
        webView.loadUrl(webView.getUrl());
    }

    final class JsBridge {
        @JavascriptInterface
        public void showSource(String html) {
            if (!TextUtils.isEmpty(html)) {
            }
        }

    }
}
