/*
 * Returns the same RGB color with its alpha replaced, e.g. (0xFF336699, 128) gives 0x80336699,
 * while any alpha outside 0–255 gives 0.
 */
package com.veltavel.microPos.Utils;

import android.graphics.Color;

public class ColorUtils {

    public static int getColorAtAlpha(int color, int alpha) {

        if(alpha < 0 || alpha > 255){
            return 0;
        }else {

            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }
    }
}
