/*
 * Drives a two-step image pick on the held activity: first an album pick or a camera capture, then
 * the system crop screen, each started with startActivityForResult. The host must forward its
 * onActivityResult calls to onResult. onResult starts the crop after the first step and reports
 * the crop's output path through PhotoCallback. cropUri and cameraUri are kept between these
 * calls, so starting a second pick replaces the output Uri of the one still pending.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 相册/拍照取图并裁剪，结果通过 PhotoCallback 返回裁剪后文件的路径
 */
public class CallbackHolder {

    /**
     * Distinct request codes let onResult ignore results that belong to the host's other requests.
     */
    private static final int REQUEST_ALBUM = 0x61;
    private static final int REQUEST_CAMERA = 0x62;
    private static final int REQUEST_CROP = 0x63;
    // 裁剪输出的边长
    private static final int CROP_SIZE = 300;
    private static final String CAMERA_FILE_NAME = "camera_temp.jpg";

    private Activity activity;
    private PhotoCallback callback;
    // 裁剪结果写入的位置
    private Uri cropUri;
    // 相机原图写入的位置
    private Uri cameraUri;

    public interface PhotoCallback {
        void onSuccess(String path);

        void onFail(String error);
    }

    public CallbackHolder(Activity activity, PhotoCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 图片根目录（外部存储下的 diankeyuan），不存在时创建
     */
    public static String getDirPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.IMG_FILE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 从相册选图，裁剪后写入 outputUri
     */
    public void getPhoto2AlbumCrop(Uri outputUri) {
        cropUri = outputUri;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 拍照，裁剪后写入 outputUri
     */
    public void getPhoto2CameraCrop(Uri outputUri) {
        cropUri = outputUri;
        // The camera writes its photo to a fixed file in the image directory, overwritten on every
        // capture. This Uri is later handed to the cropper as its source.
        cameraUri = Uri.fromFile(new File(getDirPath(), CAMERA_FILE_NAME));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Feed every activity result here while a pick is pending: a picked or taken photo goes on to
     * the cropper, and the crop result ends in onSuccess with the output path. A cancelled step
     * ends in onFail.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP) {
            return;
        }
        // A non-OK result from any of the three steps ends the flow with onFail, and no crop is
        // started.
        if (resultCode != Activity.RESULT_OK) {
            callback.onFail("已取消");
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (data == null || data.getData() == null) {
                    callback.onFail("未获取到图片");
                } else {
                    startCrop(data.getData());
                }
                break;
            case REQUEST_CAMERA:
                // The intent data is not read here; the crop source is the file chosen in
                // getPhoto2CameraCrop.
                startCrop(cameraUri);
                break;
            case REQUEST_CROP:
                // With return-data false, the cropper is asked to write to cropUri rather than
                // return a bitmap, so success reports that Uri's path. For a file Uri, this is the
                // file's path.
                callback.onSuccess(cropUri.getPath());
                break;
            default:
                break;
        }
    }

    private void startCrop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with a 300 × 300 output asks the cropper for a square image of that
        // size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
