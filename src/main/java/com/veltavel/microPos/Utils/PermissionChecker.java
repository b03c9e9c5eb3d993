/*
 * Asks the user for one runtime permission when it is currently denied and the context is an
 * Activity. The outcome arrives later in that Activity's onRequestPermissionsResult under the
 * request code passed in.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    private Context context;
    private final int defaultRequestCode = -1;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public void checkPermissionCamer(int requestCode, String permission) {

        // With a non-Activity context nothing happens, because requestPermissions needs an
        // Activity to host the dialog.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED
                && context instanceof Activity) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // 检查该权限是否已经获取
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    // 权限没有通过，重新请求权限
                    ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
                } else {
                    // 没有权限直接请求
                    ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
                }
            }
        }

    }
}
