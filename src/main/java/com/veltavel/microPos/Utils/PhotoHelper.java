package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class PhotoHelper {

    private CallbackHolder photoPicker;

    public PhotoHelper(CallbackHolder.PhotoCallback callback, Activity activity) {
        photoPicker = new CallbackHolder(activity, callback);
    }

    public void getPhoto2AlbumCrop(String path) {
        Uri uri = Uri.fromFile(new File(path));
        photoPicker.getPhoto2AlbumCrop(uri);
    }

    public void getPhoto2CameraCrop(String path) {

        Uri uri = Uri.fromFile(new File(path));
        photoPicker.getPhoto2CameraCrop(uri);
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        photoPicker.onResult(requestCode, resultCode, data);
    }
}
