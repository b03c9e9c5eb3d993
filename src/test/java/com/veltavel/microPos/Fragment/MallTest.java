/*
 * Covers the Mall tab, whose web view the tests drive by calling its client callbacks by hand,
 * since Robolectric's web view records loads without fetching or rendering pages. mall switches
 * the tab and waits for the fragment's view, and load pushes a history entry before reporting the
 * page finished, the order the app's back button depends on. The tests then check the back button
 * against the history, the QR codes carrying the logged-in clerk's id, the pick-then-crop chain
 * behind the page's file chooser, pay calls sent through the page's bridge, and the share dialog's
 * link and picture.
 */
package com.veltavel.microPos.Fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.WebView.BridgeWebView;
import com.veltavel.microPos.Widget.FragmentTabHost;
import com.veltavel.microPos.Widget.dialog.ShareImageDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The Mall tab: the store's mall page, its file chooser and pay call, and sharing the mall. */
public class MallTest extends AppTest {

    /** Switches to the Mall tab and returns its web view. */
    private static WebView mall(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(main.getString(R.string.mall));
        // The tab's fragment is added on the main looper, so its view exists only after the looper
        // has run.
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.mall)).getView() != null);
        return main.findViewById(R.id.web_view);
    }

    /** Plays the web engine: the page at url is loaded and shown. */
    private static void load(WebView web, String url) {
        // The history entry comes first, so that the app's finished-page handler sees the page
        // already in the history when it sets the back button.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void theMallPageLoadsGoesBackThroughItsHistoryAndItsQrCodeCarriesTheClerk() throws Exception {
        MainActivity main = logIn("16344444444", "123456");
        WebView web = mall(main);
        String home = shadowOf(web).getLastLoadedUrl();
        // The address is built from the server base that AppTest sets and the logged-in user's
        // store id.
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/mall?storeId=1516", home);
        View back = main.findViewById(R.id.tv_report_filter_cancel);
        load(web, home);
        // On the front page, with a single history entry, there is nothing to go back to and the
        // back button stays hidden.
        assertEquals(View.GONE, back.getVisibility());

        // A link on the page opens in the same view, and back returns to the front page.
        String goods = home + "&goodsId=7";
        // false tells the web view to load the link itself, so the app takes no part in opening
        // it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, goods));
        load(web, goods);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // The shadow only counts goBack and leaves the history as it was, so the return to the
        // front page is reported by hand on the next line.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).getWebViewClient().onPageFinished(web, home);
        assertEquals(View.GONE, back.getVisibility());

        click(main, R.id.title_mall_code);
        // The mall code holds the front page's address with the clerk's employee id added.
        assertEquals(home + "&employeeId=10005", qr(ShadowDialog.getLatestDialog().findViewById(R.id.qr_img)));
    }

    @Test
    public void thePagesFileChooserGetsTheCroppedPictureAndItsPayCallReachesThePaymentCheck() throws Exception {
        MainActivity main = logIn("16344444444", "123456");
        WebView web = mall(main);
        Uri[][] chosen = new Uri[1][];
        // The callback stores whatever URIs the app finally passes back, so the test can compare
        // them after the crop.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result is delivered to the activity's onActivityResult as if the gallery had
        // returned that picture.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));

        // The cropper writes the square it was asked for.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is asked for a 320-pixel square; the file written below has the same size.
        assertEquals(320, crop.intent.getIntExtra("outputX", 0));
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI is a file URI, so its path is written to directly, as the cropper would
        // write it.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // The crop returns no data, so the app has to read its result from the output file it
        // named.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The chooser callback receives exactly one URI, the crop's output.
        assertArrayEquals(new Uri[]{out}, chosen[0]);

        // The page asks the app to pay an order that has no number.
        Object bridge = shadowOf(web).getJavascriptInterface(BridgeWebView.BRIDGE_NAME);
        ((BridgeWebView.JsBridge) bridge).send("testObjcCallback", "{\"payType\":\"alipay\",\"orderNo\":\"\",\"orderMoney\":\"12.50\"}", null);
        settle(() -> toast() != null);
        assertEquals("支付订单异常", toast());

        // WeChat pay: the payment server (the stand-in) answers unpaid, the wait ends and the app goes on.
        ((BridgeWebView.JsBridge) bridge).send("testObjcCallback", "{\"payType\":\"weixin\",\"orderNo\":\"B7700002\",\"orderMoney\":\"12.40\"}", null);
        // The progress dialog is the wait for the payment check with the "weixin" pay type.
        settle(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The wait is over once that dialog is hidden; the activity must still be open afterwards.
        settle(() -> !waiting.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes the saved file
    public void theMallIsSharedAsALinkAndAsAPictureOfThePageThatIsSavedToTheGallery() throws Exception {
        MainActivity main = logIn("16344444444", "123456");
        WebView web = mall(main);
        String home = shadowOf(web).getLastLoadedUrl();
        load(web, home);
        click(main, R.id.title_mall_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(home + "&employeeId=10005", qr(share.findViewById(R.id.iv_two_dimension_code)));
        RecyclerView platforms = share.findViewById(R.id.base_dialog_recylcer);
        // The platform list fills in on a later layout pass, so the test waits for all three rows
        // before clicking one.
        settle(() -> platforms.getChildCount() == 3);
        platforms.getChildAt(0).performClick();
        // The first platform answers at once with its toast, with no further screen.
        assertEquals("微信分享成功", toast());

        // The picture: the page's title and slide, read from the page the server serves.
        platforms.getChildAt(2).performClick();
        // The third platform builds the picture from the page the server serves, which takes a
        // request, hence the wait.
        settle(() -> ShadowDialog.getLatestDialog() instanceof ShareImageDialog);
        Dialog picture = ShadowDialog.getLatestDialog();
        assertEquals("mall", text(picture.findViewById(R.id.rl_share_view), R.id.tv_shop_Name));
        assertEquals(View.GONE, picture.findViewById(R.id.imv_share_bg).getVisibility());
        assertEquals(home + "&employeeId=10005", qr(picture.findViewById(R.id.imv_share_code)));

        // With storage reported as mounted, the app goes on to save instead of stopping early.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder can't be made (a file stands in its place): the save fails and says so.
        File folder = new File(Environment.getExternalStorageDirectory(), "diankeyuan");
        // Any copy left by an earlier run is removed first; the result is ignored because there
        // may be none.
        folder.delete();
        // A plain file with the folder's name makes creating the folder fail.
        assertTrue(folder.createNewFile());
        picture.findViewById(R.id.imv_share_download).performClick();
        settle(() -> "二位码图片保存失败".equals(toast()));
        // With the blocking file gone, the second save can create the folder.
        assertTrue(folder.delete());
        picture.findViewById(R.id.imv_share_download).performClick();
        settle(() -> toast().startsWith("保存成功，路径是"));
        // The path follows the toast's fixed prefix, and the file there must hold some bytes.
        assertTrue(new File(toast().substring("保存成功，路径是".length())).length() > 0);
    }
}
