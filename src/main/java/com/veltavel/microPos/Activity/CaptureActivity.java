/*
 * Scans QR codes from the camera preview and sends each decoded text to an order detail screen, an
 * e-ticket check request or a coupon check request. In onResume a new CameraManager is built, and
 * the camera opens at once if the surface exists; otherwise it opens later from surfaceCreated.
 * initCamera opens the driver and creates the CaptureActivityHandler, which reports codes back
 * through handleDecode. onPause quits that handler and closes the camera. Network replies arrive
 * in requestJsonObject or Error, keyed by request code, and refusals or errors call resumePreview
 * to start decoding again.
 */
package com.veltavel.microPos.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.QrCode.BeepManager;
import com.veltavel.microPos.QrCode.CameraManager;
import com.veltavel.microPos.QrCode.CaptureActivityHandler;
import com.veltavel.microPos.QrCode.InactivityTimer;
import com.veltavel.microPos.QrCode.ViewfinderView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PermissionChecker;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.CouponInfoResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * Scans coupon, e-ticket and order QR codes with the camera.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,ErrorCallback {

    /**
     * Any decoded text containing this character is refused in handleDecode with a toast, and
     * decoding restarts.
     */
    private static final String COLON = ":";
    /**
     * Passed to PermissionChecker and matched again in onRequestPermissionsResult.
     */
    private static final int cameraPermissionRequestCode = 0x0001;
    /**
     * Used both for the coupon check request and as the startActivityForResult code of the coupon
     * detail screen; onActivityResult handles only 101, so returning from that screen does not
     * call resumePreview.
     */
    private final int couponCheckRequestCode = 0x0001;
    /**
     * Request code for the e-ticket check, matched in requestJsonObject.
     */
    private final int couponVerifyRequestCode = 0x02;
    /**
     * Replaced by a new instance in every onResume and closed in onPause.
     */
    private CameraManager cameraManager;
    /**
     * Created in initCamera once the camera is open and set to null in onPause and onResume; while
     * it is null, resumePreview schedules nothing.
     */
    CaptureActivityHandler handler;

    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;

    /**
     * Passed unchanged to the CaptureActivityHandler constructor.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    private MenuItem lightMenuItem;
    private ApiRequest couponCheckTask;
    private ApiRequest couponVerifyTask;
    /**
     * Flash state; onPause resets it to true because the camera is closed there.
     */
    boolean lightOff = true;

    private Button backHomeButton;
    /**
     * 1 selects order-scan mode, with its own layout, a back-home button and handling of the 'B'
     * and 'D' prefixes; any other value selects coupon mode.
     */
    private int pageType = 0;
    SurfaceView previewView;

    /**
     * Returns early when the camera is already open, so repeated calls from surfaceCreated,
     * onResume and resumePreview do not reopen it. If openDriver throws, the exception is caught
     * and no handler is created.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // An existing handler is kept, so a reopen from resumePreview keeps the same decoding
            // loop.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {

        } catch (RuntimeException e) {

        }
    }

    /**
     * 读取intent中的参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without the extra the value stays 0, which means coupon mode.
        if (intent != null)
            pageType = intent.getIntExtra("pagetype", 0);
    }

    private void setupToolbar(){
        Toolbar toolbar = initToolbar();
        // The back-home button is looked up and wired only in order-scan mode.
        if (pageType == 1) {
            setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.camera_support_coupon2));
            backHomeButton = (Button) findViewById(R.id.btn_back_home);
            backHomeButton.setOnClickListener(this);
        } else {
            setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.camera_support_coupon));
        }

        // The notification menu item is reused as the flashlight switch, and it starts in the off
        // state.
        lightMenuItem = toolbar.getMenu().findItem(R.id.action_notification);
        lightMenuItem.setVisible(true);
        lightMenuItem.setIcon(R.mipmap.store_scan_off);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.action_notification)
                            toggleLight();
                        // Returning false leaves the click unconsumed, so the normal menu item
                        // handling still runs.
                        return false;
                    }
                }
        );
    }

    /**
     * Called after a request error, after a refused code and when the e-ticket screen returns with
     * request code 101. It reopens the camera if needed and restarts decoding after 1.5 s.
     */
    private void resumePreview(){
        // Re-initialises the camera and restarts decoding after a short delay
        if (handler != null) {
            // The task is posted through the decoding handler, so nothing is scheduled when the
            // handler is null, for example after onPause. The delay is 1500 ms.
            handler.postDelayed(()-> {
                if (previewView != null) {
                    SurfaceHolder surfaceHolder = previewView.getHolder();
                    if (surfaceHolder != null) {
                        initCamera(surfaceHolder);
                        // initCamera returns early while the camera is still open, so in that case
                        // only the decode restart takes effect.
                        handler.restartPreviewAndDecode();
                    }
                }
            }, 1500L);
        }
    }

    /**
     * Called for any failed request: it restarts scanning, hides the progress dialog and shows the
     * message.
     */
    @Override
    public void Error(String errorMessage, int requestCode) {
        resumePreview();
        baseDialog.dismiss();
        ToastUtils.toast(activityContext, errorMessage);
    }

    @Override
    protected void initViews() {
        // Keeps the screen on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        readIntentExtras();
        // pageType has to be read before the layout is chosen, because the two modes use different
        // layouts.
        if (pageType == 1) {
            setContentView(R.layout.order_scan_activity);
        } else {
            setContentView(R.layout.store_camera_activity);
        }
    }

    @Override
    protected void initData() {
        PermissionChecker permissionChecker = new PermissionChecker(this);
        // If the camera permission is refused, the result handler shows a toast and closes this
        // screen.
        permissionChecker.checkPermissionCamer(cameraPermissionRequestCode, Manifest.permission.CAMERA);

        setupToolbar();
        // Only surfaceCreated sets this to true.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        TextView textView = (TextView) findViewById(R.id.edit_camer_money);
        // findViewById returns null when the chosen layout has no such view, so the listener is
        // attached only when the view exists.
        if (textView != null) {
            textView.setOnClickListener(this);
        }
    }

    @Override
    protected void initListeners() {
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    protected void initLogic() {
    }

    /**
     * Each call flips the flash between on and off and swaps the menu icon to match. The first
     * call after onPause turns the flash on.
     */
    protected void toggleLight() {
        if (lightOff) {
            lightOff = false;
            cameraManager.openLight();
            lightMenuItem.setIcon(R.mipmap.store_scan_on);
        } else {
            lightOff = true;
            cameraManager.offLight();
            lightMenuItem.setIcon(R.mipmap.store_scan_off);
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void getCouponCheck(String qrCode) {
        // The dialog is dismissed in requestJsonObject or Error. The task is kept so onDestroy can
        // cancel it.
        baseDialog.show();
        couponCheckTask = ApiRequest.getCouponCheck(this, couponCheckRequestCode, qrCode);
    }

    /**
     * d点验
     */
    public void getCouponverifyQrCode(String qrCode) {
        // Same flow as the coupon check, but the reply arrives under couponVerifyRequestCode.
        baseDialog.show();
        couponVerifyTask = ApiRequest.getVerifyEticket(this, couponVerifyRequestCode, qrCode);
    }

    public Handler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * A valid barcode has been found
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // A null bitmap marks a result that did not come from the live scan; such a result only
        // resets the inactivity timer. Example routing: in order mode, "B12" opens the order
        // details, while "D…" (including "DZ…") shows a toast and resumes scanning. In coupon
        // mode, "DZ12" goes to e-ticket verification and any other text goes to the coupon check.
        inactivityTimer.onActivity();

        boolean fromLiveScan = barcode != null;
        if (fromLiveScan) {
            beepManager.playBeepSoundAndVibrate();
        }

        if (fromLiveScan) {
            // Surrounding whitespace is trimmed before the prefix and colon checks.
            String content = result.getText().trim();
            if (content.contains(COLON)) {
                ToastUtils.toast(activityContext, getString(R.string.code_error));
                resumePreview();
                return;
            }

            if (pageType == 1 && content.startsWith("B")) {
                Bundle bundle = new Bundle();
                bundle.putString("orderNumber", content);
                // No resumePreview here: onPause releases the camera when the detail screen covers
                // this one, and onResume sets it up again.
                openActivity(MallOnlineOrdersDetailsActivity.class, bundle);
                return;
            } else if (pageType == 1 && content.startsWith("D")) {
                ToastUtils.toast(activityContext, "订单不存在");
                resumePreview();
                return;
            }
            // Only reached in coupon mode, or in order mode for text that starts with neither 'B'
            // nor 'D'.
            if (content.startsWith("DZ")) {
                getCouponverifyQrCode(content);
            } else {
                getCouponCheck(content);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 101 is the code used when the e-ticket screen is opened from requestJsonObject, so
            // returning from it restarts decoding.
            case 101:
                resumePreview();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_camer_money:
                startActivity(new Intent(this, StoreDiscountNumActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.btn_back_home:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // Pending requests are cancelled before the base class teardown.
        if (couponCheckTask != null)
            couponCheckTask.cancel(true);
        if (couponVerifyTask != null)
            couponVerifyTask.cancel(true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The decoding loop is stopped before the camera driver is closed. Clearing the field
        // stops resumePreview from posting any more work.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        lightOff = true;
        lightMenuItem.setIcon(R.mipmap.store_scan_off);
        // When no surface was ever created, the callback registered in onResume is removed, so a
        // later surfaceCreated cannot open the camera while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            if (surfaceView != null) {
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                surfaceHolder.removeCallback(this);
            }
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case cameraPermissionRequestCode:
                // An empty grant array, as in an interrupted request, counts as a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtils.toast(activityContext, "请允许摄像头权限");
                    finish();
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication(),0);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        if (null != viewfinderView) viewfinderView.setCameraManager(cameraManager);

        // Cleared so that initCamera builds a new handler bound to the new CameraManager.
        handler = null;

        previewView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = previewView != null ? previewView.getHolder() : null;
        if (hasSurface) {
            // The surface already exists, so init the camera here.
            initCamera(surfaceHolder);
        } else if (surfaceHolder != null) {
            // Wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

        beepManager.updatePrefs();
        inactivityTimer.onResume();

        decodeFormats = null;
        characterSet = null;

        ImageView capture_scan_line = (ImageView) findViewById(R.id.capture_scan_line);
        viewfinderView.setImageView(capture_scan_line);
    }


    @Override
    public void requestJsonObject(String response, int requestCode) {
        switch (requestCode) {
            // If the reply has coupon data, the coupon detail screen opens with tag 1. If data is
            // null, a toast is shown and the scanner closes. If the whole reply parses to null,
            // only the dialog is dismissed.
            case couponCheckRequestCode:
                baseDialog.dismiss();
                CouponInfoResponse couponInfo = gson.fromJson(response, CouponInfoResponse.class);
                if(couponInfo!=null){
                    CouponInfoResponse.CouponInfo info = couponInfo.data;
                    if(info!=null){
                        Intent couponIntent = new Intent(activityContext, StoreConponDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("storeCouponChangeEntity", info);
                        couponIntent.putExtras(bundle);
                        couponIntent.putExtra("tag", 1);
                        startActivityForResult(couponIntent, couponCheckRequestCode);
                    }else{
                        ToastUtils.toast(activityContext,ResourceStringUtils.getStringResources(activityContext, R.string.coupon_no_cun));
                        finish();
                    }
                }
                break;
            case couponVerifyRequestCode:
                baseDialog.dismiss();
                // The raw JSON reply goes to the ticket screen under "DZqr". The screen is opened
                // with result code 101, so scanning resumes when it returns.
                Intent activityVerifyIntent = new Intent(activityContext, StoreTicketInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("DZqr", response);
                activityVerifyIntent.putExtras(bundle);
                startActivityForResult(activityVerifyIntent,101);
                break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The guard stops a repeated surfaceCreated from opening the camera again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The callback is removed here; onResume registers it again while no surface exists.
        hasSurface = false;
        if (surfaceHolder != null)
            surfaceHolder.removeCallback(this);

    }

}
