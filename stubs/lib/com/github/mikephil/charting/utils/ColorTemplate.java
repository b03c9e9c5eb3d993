// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils) with the extra colours
// this app's build of the library has: slice colours of the team pies and the centre-text greys.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Team sales pie: employees, distributors. */
    public static final int[] VORDIPLOM_COLORS_widget = {
            Color.rgb(0xff, 0x8f, 0x28), Color.rgb(0x0b, 0x9f, 0xff)
    };

    /** Profit pie: member, order, task. */
    public static final int[] VORDIPLOM_COLORS_widget_Team_Mine8 = {
            Color.rgb(0xff, 0x8f, 0x28), Color.rgb(0x0b, 0x9f, 0xff), Color.rgb(0x5a, 0xc8, 0x7a)
    };

    /** #333333 */
    public static int getGry51() {
        return Color.rgb(51, 51, 51);
    }

    /** #ff8f28 */
    public static int getGryF28() {
        return Color.rgb(0xff, 0x8f, 0x28);
    }
}
