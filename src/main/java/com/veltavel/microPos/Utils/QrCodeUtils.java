/*
 * Renders strings as QR-code bitmaps with ZXing, optionally with a round logo stamped in the
 * center, and saves bitmaps as PNG files registered with the gallery. setBitmap chains the logo
 * path: getRoundeBitmapWithWhite cuts the logo into a white-rimmed circle, then createCode scales
 * it and overwrites the code's center square with it. The encodeQR and encodeNoWhiteQR variants
 * differ only in where the size comes from and whether the quiet-zone margin is zero. They return
 * null for empty input or any encoding error. saveImageToGallery reports every outcome as a
 * user-facing message string instead of throwing.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.veltavel.microPos.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeUtils {

    /**
     * 创建二维码
     *
     * @param Url  二维码信息
     * @param logo 二维码logo
     */
    public static Bitmap createCode(String Url, Bitmap logo, Context context) throws WriterException {
        Matrix m = new Matrix();
        // Both sizes are dimension resources in pixels, truncated to int. The logo area replaced
        // below spans 2 × LOGO_WIDTH on each side.
        int QR_WIDTH = (int) context.getResources().getDimension(R.dimen.common_measure_302dp);
        int LOGO_WIDTH = (int) context.getResources().getDimension(R.dimen.common_measure_20dp);
        // Scales each axis separately to 2 × LOGO_WIDTH, so aspect ratio is not kept. For example,
        // LOGO_WIDTH 20 and a 100×80 logo give scale 0.4 by 0.5 and a 40×40 result.
        m.setScale(LOGO_WIDTH * 2f / logo.getWidth(), LOGO_WIDTH * 2f / logo.getHeight());
        Bitmap scallingLogo = Bitmap.createBitmap(logo, 0, 0,
                logo.getWidth(), logo.getHeight(), m, false);// 转换 logo 大小，使之不至于到时候 logo 过大而盖住二维码
        MultiFormatWriter mfw = new MultiFormatWriter();
        // 设置 纠错级别和字符编码
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        // Level H gives the most redundancy, which keeps the code readable even though its center
        // is covered by the logo.
        hst.put(EncodeHintType.ERROR_CORRECTION, String.valueOf(ErrorCorrectionLevel.H));
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A WriterException from encoding propagates to the caller. The loop below reads width and
        // height back from the matrix.
        BitMatrix bitMatrix = mfw.encode(Url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_WIDTH, hst);
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int centre_w = width / 2;
        int centre_h = height / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The bounds are strict. With width 300 and LOGO_WIDTH 20, x runs 131..169 and
                // maps to logo x 1..39, inside the 40-pixel logo.
                if (x > centre_w - LOGO_WIDTH && x < centre_w + LOGO_WIDTH && y > centre_h - LOGO_WIDTH && y < centre_h + LOGO_WIDTH) {
                    pixels[y * width + x] = scallingLogo.getPixel(x - centre_w + LOGO_WIDTH, y - centre_h + LOGO_WIDTH);
                } else {
                    // 此处的bitMatrix为生成的二维码矩阵
                    if (bitMatrix.get(x, y)) {
                        // Light modules are never written and keep the array's initial 0, so they
                        // come out transparent rather than white.
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
        }
        // ARGB_8888 keeps the transparent light modules and the logo's alpha.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 生成去白边二维码
     */
    public static Bitmap encodeNoWhiteQR(Context context, String str) {
        int qr_width = context.getResources().getDimensionPixelSize(R.dimen.store_two_dimension_code_size);
        Bitmap bitmap = null;
        try {
            // Null or empty input returns null before any encoding.
            if (str == null || "".equals(str) || str.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of zero removes the quiet zone, so dark modules reach the bitmap edges.
            hints.put(EncodeHintType.MARGIN, "0");//二维码四周白边大小
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix matrix = qrCodeWriter.encode(str, BarcodeFormat.QR_CODE, qr_width, qr_width, hints);
            int[] pixels = new int[qr_width * qr_width];
            for (int y = 0; y < qr_width; y++) {
                for (int x = 0; x < qr_width; x++) {
                    if (matrix.get(x, y)) {
                        // 此处的matrix为生成的二维码矩阵
                        pixels[y * qr_width + x] = 0xff000000;
                    } else {
                        // Light modules are opaque white here, unlike createCode, which leaves
                        // them transparent.
                        pixels[y * qr_width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(qr_width, qr_width, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qr_width, 0, 0, qr_width, qr_width);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * 生成二维码
     */
    public static Bitmap encodeQR(Context context, String str) {
        // Same as encodeNoWhiteQR except that no MARGIN hint is set, so ZXing's default quiet zone
        // surrounds the code.
        int qr_width = context.getResources().getDimensionPixelSize(R.dimen.store_two_dimension_code_size);
        Bitmap bitmap = null;
        try {
            if (str == null || "".equals(str) || str.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix matrix = qrCodeWriter.encode(str, BarcodeFormat.QR_CODE, qr_width, qr_width, hints);
            int[] pixels = new int[qr_width * qr_width];
            for (int y = 0; y < qr_width; y++) {
                for (int x = 0; x < qr_width; x++) {
                    if (matrix.get(x, y)) {
                        // 此处的matrix为生成的二维码矩阵
                        pixels[y * qr_width + x] = 0xff000000;
                    } else {
                        pixels[y * qr_width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(qr_width, qr_width, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qr_width, 0, 0, qr_width, qr_width);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 生成二维码
     * param width 二维码宽度
     * param height 二维码高度
     */
    public static Bitmap encodeQR(Context context, String str,int width,int height) {
        // The caller chooses the size, and width and height may differ. The pixel array is
        // row-major, indexed y × width + x.
        Bitmap bitmap = null;
        try {
            if (str == null || "".equals(str) || str.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix matrix = qrCodeWriter.encode(str, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // 此处的matrix为生成的二维码矩阵
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }



    /*
     * 图片圆形白边处理
     */
    public static Bitmap getRoundeBitmapWithWhite(Bitmap bitmap) {
        // The output side is the shorter input side plus 14. An 80×80 image gives a 94×94 canvas
        // with radius 47, and the image drawn at (7,7) leaves a 7-pixel border.
        int w = bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        w = w + 14;
        Bitmap circularBMP = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circularBMP);
        int color = Color.parseColor("#FFFFFF");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int circle = w / 2;
        // Clears the canvas to fully transparent, so everything outside the circle drawn below
        // stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawBitmap(bitmap, 7, 7, paint);
        // DST_ATOP keeps the image only where the circle has alpha. In the border where the canvas
        // is still transparent, the circle's own white shows, forming the rim.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        // White out to 97% of the radius, then a fade to translucent grey at the very edge, which
        // softens the rim.
        paint.setShader(new RadialGradient(circle, circle, circle,
                new int[]{Color.WHITE, Color.WHITE, Color.parseColor("#AAAAAAAA")},
                new float[]{0f, 0.97f, 1f},
                Shader.TileMode.CLAMP));
        canvas.drawCircle(circle, circle, circle, paint);
        return circularBMP;
    }

    /**
     * 将图片保存到图库
     */
    public static String saveImageToGallery(Context mContext, Bitmap bitmap) {
        String msg;
        // Every path returns a message string for display, including success with the saved path.
        if (bitmap == null) {
            msg = "图片为空";
            return msg;
        }
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            msg = "未找到您手机的SD卡";
            return msg;
        } else {
            String file = "diankeyuan";
            // The folder sits directly under external storage. mkdir creates only that one level,
            // and its result is not checked.
            File appDir = new File(Environment.getExternalStorageDirectory(),
                    file);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // The file name is the current time in milliseconds plus ".png".
            String fileName = System.currentTimeMillis() + ".png";
            File f = new File(appDir, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                // PNG is lossless, so the quality value 100 does not affect the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                msg = "二位码图片保存失败";
                return msg;
            } catch (IOException e) {
                e.printStackTrace();
                msg = "二位码图片保存失败";
                return msg;
            }
            try {
                // insertImage also adds the file to MediaStore. A FileNotFoundException here is
                // only logged, and the success message is still returned.
                MediaStore.Images.Media.insertImage(mContext
                                .getContentResolver(), f.getAbsolutePath(),
                        fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            mContext.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                    + f.getAbsolutePath())));
            msg = "保存成功，路径是" + f.getAbsolutePath();
            return msg;
        }
    }


    /**
     * Returns null when encoding throws WriterException. The bitmap passed in becomes the centered
     * round logo.
     */
    public static Bitmap setBitmap(Context context, Bitmap bitmap, String url) {
        Bitmap bt = null;
        try {
            bt = createCode(url, getRoundeBitmapWithWhite(bitmap), context);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bt;
    }
}
