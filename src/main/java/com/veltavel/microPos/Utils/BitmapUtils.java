/*
 * Two bitmap helpers. One decodes a drawable resource from its raw stream in the low-memory
 * RGB_565 format. The other copies a bitmap into a new one whose corners are rounded with an 8 dp
 * radius.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理工具类
 */
public class BitmapUtils {

    // 圆角半径，单位dp
    private static final float CORNER_RADIUS_DP = 8f;

    /**
     * Decodes a drawable resource in RGB_565, which needs half the memory of ARGB_8888.
     */
    public static Bitmap getResourceBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            // The finally block closes the stream whether decoding returns a bitmap, returns null
            // or throws.
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns a new bitmap with rounded corners; the source is left untouched, so callers may
     * recycle it.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, Context context) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float radius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        // The rounded rectangle is painted first as a mask. SRC_IN then keeps source pixels only
        // where the mask is opaque, so the corners outside the arc stay transparent. At density 3
        // the radius is 8 × 3 = 24 px.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
