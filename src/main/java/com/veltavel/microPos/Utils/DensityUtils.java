/*
 * Reads the current display metrics for screen size and converts between dp and pixels, rounding
 * to the nearest pixel.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DensityUtils {

    /**
     * 2dp 对应的像素值
     */
    public static int getDip2x(Context context) {
        // Adding 0.5 before truncating rounds the result: at density 2.625, 5.25 + 0.5 truncates
        // to 5.
        return (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
