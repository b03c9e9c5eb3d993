/*
 * Logs in as a shop owner and opens the Purchase tab, then plays the web engine by calling the
 * page client's callbacks by hand. After each finished page the app loads a javascript URL that
 * sets a cookie with the user's id; unlike the Mall tab, the app opens links by loading them
 * itself, and the back button appears once the next page starts.
 */
package com.veltavel.microPos.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.FragmentTabHost;

import org.junit.Test;

/** The Purchase tab: the purchase mall page, marked as the app's, with the user's id set on each page. */
public class PurchaseTest extends AppTest {

    @Test
    public void thePurchaseMallLoadsForTheShopOwnerAndEachPageGetsTheUserId() {
        MainActivity main = logIn("16222222222", "123456");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(main.getString(R.string.purchase));
        // The fragment is added on the main looper, so the test waits for its view before looking
        // up the web view.
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.purchase)).getView() != null);
        WebView web = main.findViewById(R.id.web_view);
        String home = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/purchase?storeId=3329", home);
        // The user agent ends with the app's own marker, which lets the page tell it is running
        // inside the app.
        assertTrue(web.getSettings().getUserAgentString().endsWith("; diankeyuan"));

        // Played as the web engine: the page loads, then a link on it opens in the same view.
        WebViewClient client = shadowOf(web).getWebViewClient();
        shadowOf(web).pushEntryToHistory(home);
        client.onPageFinished(web, home);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:WX.cookieMod.setCookie('userid','50002','"));
        String goods = home + "&goodsId=7";
        // true means the app took the link and loaded it with loadUrl, so it is the last URL
        // loaded.
        assertTrue(client.shouldOverrideUrlLoading(web, goods));
        assertEquals(goods, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(goods);
        // The back button already shows when the second page starts, before that page has
        // finished.
        client.onPageStarted(web, goods, null);
        View back = main.findViewById(R.id.tv_report_filter_cancel);
        assertEquals(View.VISIBLE, back.getVisibility());
        client.onPageFinished(web, goods);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:WX.cookieMod.setCookie('userid','50002','"));
        back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
