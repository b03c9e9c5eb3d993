// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation): easing curves for chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption {
        EaseInOutQuart
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        // EaseInOutQuart is the only option here
        return input -> {
            float t = input * 2f;
            if (t < 1f) {
                return 0.5f * t * t * t * t;
            }
            t -= 2f;
            return -0.5f * (t * t * t * t - 2f);
        };
    }
}
