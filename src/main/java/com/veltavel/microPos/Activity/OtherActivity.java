/*
 * Shows the installed version name and, when the update row is tapped, checks for a newer release.
 * On Android 6.0 (API 23) and up it first needs both storage permissions, asks for them if
 * missing, and continues from onRequestPermissionsResult. The version request's JSON comes back in
 * requestJsonObject under updateType, where the server's versionCode is compared with the
 * installed one. The pending request is kept so onDestroy can cancel it.
 */
package com.veltavel.microPos.Activity;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.DownUpdate.DownLoadFileDialog;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.AppUpdateResponse;
import com.veltavel.microPos.network.ApiRequest;

public class OtherActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {
    private LinearLayout checkUpdateLayout;
    private TextView versionText;
    /**
     * Request code passed with the update call and matched in requestJsonObject.
     */
    private final int updateType = 1;//请求类型
    private ApiRequest updateTask;
    private static final int REQUEST_PERMISSION_CODE=301;//升级需要的权限请求码
    @Override
    protected void initViews() {
        setContentView(R.layout.other_layout);
    }

    @Override
    protected void initData() {
        setupToolbar();
        checkUpdateLayout = (LinearLayout) findViewById(R.id.ll_other_check_update);
        versionText = (TextView) findViewById(R.id.tv_other_update_version);
        checkUpdateLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // The versionName is appended directly after the label text, with no separator.
        versionText.setText(getString(R.string.other_version) + getVersion());
    }

    @Override
    protected void initLogic() {

    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.other));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    public void Error(String errorCode, int requestCode) {
        ToastUtils.toast(activityContext, errorCode);
    }

    public String getVersion() {//获取当前版本号
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for the basic package info, which is enough for versionName.
            packageInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_other_check_update:
                checkPermissionAndUpdate();
                break;
        }
    }

    /**
     * 版本更新
     */
    private void startUpdate() {
        // The request is kept so onDestroy can cancel it; a second tap replaces the reference.
        updateTask = ApiRequest.getUpdateVersionMic(this, updateType);//请求版本更新

    }
    /**
     * 检测存储权限并更新
     */
    private void checkPermissionAndUpdate(){
        if (Build.VERSION.SDK_INT >= 23) {
            // Both read and write storage must already be granted to start at once. If either is
            // missing, both are requested together and the update resumes in
            // onRequestPermissionsResult.
            int checkResultWrite=checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkResultRead=checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if(checkResultWrite== PackageManager.PERMISSION_GRANTED&&checkResultRead== PackageManager.PERMISSION_GRANTED){
                startUpdate();
            }else{
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
            }
        } else {
            startUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an update request that is still running when the screen goes away.
        if (updateTask != null) {
            updateTask.cancel(true);
        }
    }
    /**
     * 处理权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case REQUEST_PERMISSION_CODE:
                // The update starts for this request code only when every requested permission is granted.
                boolean granted = grantResults.length > 0;
                // An empty result array, which Android returns when the request is interrupted,
                // leaves granted false.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                // If permission is refused, nothing happens and no message is shown.
                if (granted) {
                    startUpdate();
                }
                break;
        }

    }


    @Override
    public void requestJsonObject(String json, int requestCode) {
        switch (requestCode) {
            case updateType: {
                AppUpdateResponse appUpdateResponse = gson.fromJson(json, AppUpdateResponse.class);
                PackageManager packageManager = getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(getPackageName(),0);
                    if (packageInfo != null && appUpdateResponse != null) {

                        // Only a strictly greater server versionCode offers a download. For
                        // example, installed 5 versus server 6 opens the dialog, while 6 versus 6
                        // shows the up-to-date toast.
                        if (packageInfo.versionCode < appUpdateResponse.versionCode) {//有新版本
                            DownLoadFileDialog dialog = new DownLoadFileDialog(this, appUpdateResponse);
                            dialog.showDialog();
                        } else {
                            ToastUtils.toast(activityContext, "当前已是最新版本！");

                        }
                    }
                } catch (Exception e) {
                    // Any exception from the lookup or the dialog is printed and otherwise
                    // ignored, so the user sees no message.
                    e.printStackTrace();

                }


            }
            break;
        }

    }
}
