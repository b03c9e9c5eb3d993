/*
 * Loads the link passed in the intent into a WebView with JavaScript enabled and keeps navigation
 * inside the view. Back steps through the page history before leaving the screen, and the WebView
 * is destroyed before the activity's own teardown.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;

/**
 * 推广任务的自定义链接页。打开者传 "customLink"。
 */
public class TaskIntentActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initViews() {
        setContentView(R.layout.task_intent_activity);
    }

    @Override
    protected void initData() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.task_intent_title));
        webView = (WebView) findViewById(R.id.wv_task_intent);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接也在本页打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initLogic() {
        String customLink = getIntent().getStringExtra("customLink");
        // Without the extra, the WebView stays blank.
        if (customLink != null) {
            webView.loadUrl(customLink);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and closes the activity only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
