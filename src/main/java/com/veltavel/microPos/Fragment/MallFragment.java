/*
 * Hosts the store's mall page in a bridged WebView and adds native help for uploading a picture,
 * sharing the page and opening a TwoCodeDialog. onCreateView binds the progress bar and WebView;
 * onActivityCreated then calls initWebView, which needs both. When the page asks for a file, its
 * callback is stored and the gallery picker runs. The picked image is cropped to a 320 by 320
 * square, and onActivityResult returns the crop's file URI to the page or releases the chooser
 * with null. The share button builds a link from currentUrl, and its picture option fetches the
 * page with Jsoup on a background thread, then posts the title and an image address to
 * shareHandler, which builds the image dialog.
 */
package com.veltavel.microPos.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltavel.config.AppConfig;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ScreenshotHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.CallbackHolder;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Utils.WebViewHelper;
import com.veltavel.microPos.WebView.BridgeWebView;
import com.veltavel.microPos.WebView.BridgeWebViewClient;
import com.veltavel.microPos.Widget.dialog.ShareCodeDialog;
import com.veltavel.microPos.Widget.dialog.ShareImageDialog;
import com.veltavel.microPos.Widget.dialog.TwoCodeDialog;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MallFragment extends BaseFragment implements View.OnClickListener, CallbackHolder.PhotoCallback {
    /**
     * 当前网页地址
     */
    String currentUrl = null;
    private TextView backButton;
    /**
     * 网页加载进度条
     */
    private ProgressBar progressBar;
    /**
     * Pending callback from the single-file openFileChooser path; at most one is held, and it is
     * answered and set to null when the crop ends or fails.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending callback from onShowFileChooser; it is answered with the cropped image, or with null
     * by releaseChooser.
     */
    private ValueCallback<Uri[]> uploadCallbackMulti;


    /**
     * webView
     */
    BridgeWebView webView;
    private WebViewHelper webViewSettings;


    /**
     * Separate request codes let onActivityResult tell the gallery pick apart from the crop that
     * follows it.
     */
    private static final int REQUEST_PICK_IMAGE = 0x74;
    private static final int REQUEST_CROP_IMAGE = 0x75;
    /**
     * Set by buildCropIntent and read when the crop returns, so the cropped file is found through
     * this URI and not in the result intent.
     */
    private Uri cropOutputUri;
    private String pageTitle;

    private void initViews(View view) {
        view.findViewById(R.id.title_mall_code).setOnClickListener(this);
        view.findViewById(R.id.title_mall_share).setOnClickListener(this);
        backButton = (TextView) view.findViewById(R.id.tv_report_filter_cancel);
        backButton.setText(getString(R.string.mall_back));
        backButton.setVisibility(View.GONE);
        // Steps the WebView back one page; onPageFinished makes the button visible only when there
        // is history.
        backButton.setOnClickListener(v -> {
            if (webView != null) {
                webView.goBack();
            }
        });
    }

    protected Intent buildCropIntent(Uri orignalPhotoUri, int width,
                                     int height) {
        // Each call replaces cropOutputUri, so only the latest crop's file is returned to the
        // page.
        cropOutputUri = generateUri();
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(orignalPhotoUri, "image/*");
        // Asks for a 1:1 crop scaled to width by height and written as JPEG to cropOutputUri; with
        // return-data false, the image is not placed in the result intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face
        return intent;
    }

    public Uri generateUri() {
        // The images go in a diankeyuan folder at the root of external storage; the folder is
        // created if it is missing, and the file itself is left for the crop to write.
        File path = new File(Environment.getExternalStorageDirectory()
                + File.separator + "diankeyuan");
        if (!path.exists()) {
            try {
                path.mkdir();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Names the file after the current time in milliseconds, so a call at 12345 ms gives
        // image-12345.jpg.
        File file = new File(path, String.format("image-%d.jpg",
                System.currentTimeMillis()));
        // The result is a file URI for the folder with the file name appended as its last path
        // segment.
        Uri localUri = Uri.fromFile(path);
        Uri uri = localUri.buildUpon().appendPath(file.getName()).build();
        return uri;
    }


    public void initWebView() {

        // Matches the WebView's progress scale, which runs from 0 to 100.
        progressBar.setMax(100);

        webViewSettings = new WebViewHelper(context, webView);

        webViewSettings.initWebViewSetting();
        webViewSettings.registerHandler();

        // Loading starts at the store URL saved in UserPrefs; the chrome and page clients are
        // attached right after the load begins.
        String url = UserPrefs.getUserStoreUrl(context);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                progressBar.setProgress(newProgress);

                // The bar hides only when progress reaches 100 and shows again for any lower
                // value, as when a new page starts.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this fragment will answer valueCallback,
                // which happens in onActivityResult or releaseChooser.
                uploadCallbackMulti = valueCallback;
                startPhotoAlbum();
                return true;
            }

            // These single-file chooser entry points carry no @Override; the one-argument and
            // three-argument forms both lead to the two-argument form.
            public void openFileChooser(android.webkit.ValueCallback<Uri> valueCallback) {

                openFileChooser(valueCallback, "");
            }

            public void openFileChooser(android.webkit.ValueCallback<Uri> valueCallback, String acceptType) {

                // A new request is ignored while another single-file callback is pending, so the
                // earlier one is the one answered.
                if (uploadCallback == null) {
                    uploadCallback = valueCallback;
                    startPhotoAlbum();
                }
            }

            public void openFileChooser(android.webkit.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback, acceptType);
            }

        });


        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Kept for sharing; the share button builds its link from this value.
                currentUrl = url;

                // The back button is visible only while the WebView has history to return to.
                if (view.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }

                // Kept as pageTitle; the share button replaces it with its own fixed text before
                // use.
                pageTitle = view.getTitle();
                super.onPageFinished(view, url);


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

            }


            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Passes the fragment's WebView, not the view argument, to the bridge client's
                // handling.
                return super.shouldOverrideUrlLoading(MallFragment.this.webView, url);

            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pick and crop run as a chain: a successful pick starts the crop, and any cancel or
        // failure answers the page with null so its chooser is not left waiting.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoAlbumCrop(data);
                } else {
                    releaseChooser();
                }
                break;
            case REQUEST_CROP_IMAGE:
                if (null != cropOutputUri && resultCode == Activity.RESULT_OK) {
                    // On Lollipop and later the page's callback takes an array, so the crop URI is
                    // wrapped in a one-element array; earlier versions get the single URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Uri[] results = new Uri[]{cropOutputUri};
                        uploadCallbackMulti.onReceiveValue(results);
                        uploadCallbackMulti = null;
                    } else {
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(cropOutputUri);
                            uploadCallback = null;
                        }
                    }
                } else {
                    releaseChooser();
                }
                break;
            default:
                break;
        }

    }

    /** Answers the page's pending chooser with null, so the page can open it again. */
    private void releaseChooser() {
        if (uploadCallbackMulti != null) {
            uploadCallbackMulti.onReceiveValue(null);
            uploadCallbackMulti = null;
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_mall_share:
                // With no page loaded yet, the link is the saved store URL plus the user id;
                // otherwise the user id is appended unless the URL already has an &employeeId=
                // parameter.
                if (StringUtils.isEmpty(currentUrl)) {
                    currentUrl = UserPrefs.getUserStoreUrl(context) + DeviceIntentUtils.getUserId(getActivity());
                } else {
                    if (!currentUrl.contains("&employeeId=")) {
                        currentUrl = currentUrl + DeviceIntentUtils.getUserId(getActivity());
                    }
                }
                // Drops &enterfrom=2, so ...?a=1&enterfrom=2 is shared as ...?a=1; the change
                // stays in currentUrl, which the share image dialog also uses.
                if (currentUrl.contains("&enterfrom=2")) {
                    currentUrl = currentUrl.replace("&enterfrom=2", "");
                }
                pageTitle = "刚刚在"+UserPrefs.getUserStoreName(getActivity())+"商城发现好多宝贝，好东西必须一起分享，快来啊!";
                String shareContent = UserPrefs.getUserStoreName(getActivity()) + "商城，买商品赢积分享优惠~";
                ShareCodeDialog shareDialog = new ShareCodeDialog(context, currentUrl, pageTitle, shareContent, currentUrl);
                shareDialog.setCustomContent("分享商城", "邀请好友面对面扫一扫进入商城消费,或将商城链接分享至微信");
                shareDialog.setsceneQrStatus(0);
                shareDialog.dialogShow();
                // The picture option closes this dialog and fetches the page again off the main
                // thread, where Android forbids network access; the result reaches shareHandler as
                // a Message.
                shareDialog.setOnSharePicListener(() -> {
                    shareDialog.dialogDismiss();
                    // 解析当前网页，取标题（及轮播图片）生成分享图
                    if (currentUrl.contains("activity/main.do")) {
                        new Thread(() -> {
                            try {
                                Document document = Jsoup.connect(currentUrl).get();
                                Message message = Message.obtain();
                                message.what = 2;
                                Bundle bundle = new Bundle();
                                bundle.putString("title", document.title());
                                message.setData(bundle);
                                shareHandler.sendMessage(message);
                            } catch (Exception e) {
                                ToastUtils.toast(context, "解析错误");
                            }
                        }).start();
                    } else {
                        new Thread(() -> {
                            try {
                                Document document = Jsoup.connect(currentUrl).get();
                                Elements slides = document.select("div.swiper-slide");
                                Message message = Message.obtain();
                                message.what = 1;
                                Bundle bundle = new Bundle();
                                bundle.putString("src", slides.select("img").attr("src"));
                                bundle.putString("title", document.title());
                                message.setData(bundle);
                                shareHandler.sendMessage(message);
                            } catch (Exception e) {
                                ToastUtils.toast(context, "解析错误");
                            }
                        }).start();
                    }
                });
                shareDialog.setListShare(AppConfig.STORE_MALL_SHARE_PLATFORM);
                break;
            case R.id.title_mall_code:
                // Opens a TwoCodeDialog for the store URL plus the user id; no reference to it is
                // kept here.
                new TwoCodeDialog(getActivity(), UserPrefs.getUserStoreUrl(context) + DeviceIntentUtils.getUserId(getActivity()));
                break;
            default:
                break;
        }
    }


    /**
     * Built without a Looper argument, so messages are handled on the thread that created the
     * fragment, where the dialogs are then built.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            Bundle data = msg.getData();
            // Both keys default to empty, so message 2, which never carries src, leaves imgUrl
            // empty.
            String shareContent = data.getString("title", "");
            String imgUrl = data.getString("src", "");

            final ScreenshotHelper screenshotHelper = new ScreenshotHelper(getActivity());
            ShareImageDialog codeDialog = new ShareImageDialog(getActivity());
            codeDialog.show();
            codeDialog.setshareUrl(currentUrl);
            // Only message 1 with a slide image uses setshareProBg with that image address;
            // message 2, and pages with no slide image, use the screen snapshot as background.
            if (msg.what == 0x01) {
                if (!imgUrl.equals("")) {
                    codeDialog.setshareProBg(imgUrl, screenshotHelper.getFullSnapshot(), shareContent);
                } else {
                    codeDialog.setshareBg(screenshotHelper.getSnapshot(), screenshotHelper.getFullSnapshot(), shareContent);
                }
            } else {
                codeDialog.setshareBg(screenshotHelper.getSnapshot(), screenshotHelper.getFullSnapshot(), shareContent);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The progress bar and WebView must be bound here, before onActivityCreated calls
        // initWebView.
        View view = inflater.inflate(R.layout.mall_fragment_main, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        webView = (BridgeWebView) view.findViewById(R.id.web_view);
        initViews(view);
        return view;
    }


    @Override
    public void onFail(String reason) {
        ToastUtils.toast(context, reason);
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    @Override
    public void onSuccess(String reason) {

    }

    /**
     * Reloads whatever URL the WebView is currently showing.
     */
    public void readLoad() {
        webView.loadUrl(webView.getUrl());
    }

    /**
     * 从相册中选择图片
     */
    public void startPhotoAlbum() {
        // The chosen image's URI comes back in onActivityResult under REQUEST_PICK_IMAGE.
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
    }


    /**
     * 系统相册启动裁剪
     */
    public void startPhotoAlbumCrop(Intent data) {
        // The picked image's URI is the data of the pick result, and it is cropped to 320 by 320.
        startActivityForResult(buildCropIntent(data.getData(), 320, 320), REQUEST_CROP_IMAGE);

    }
}
