// Stand-in for MPAndroidChart's Utils (com.github.mikephil.charting.utils): number formatting and dp conversion.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.util.Locale;

public abstract class Utils {

    /** For example formatNumber(12345f, 0, true) gives "12,345". */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        String pattern = (separateThousands ? "%,." : "%.") + digitCount + "f";
        return String.format(Locale.US, pattern, number);
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
