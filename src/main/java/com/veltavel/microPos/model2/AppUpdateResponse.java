/*
 * Extends BaseResponse with public fields for an app build's version number and name, download
 * path, size and change text.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class AppUpdateResponse extends BaseResponse {
    public int versionCode;
    public String versionName;
    public String down_apkPath;

    public float apkSize;
    public String verupContent;

}
