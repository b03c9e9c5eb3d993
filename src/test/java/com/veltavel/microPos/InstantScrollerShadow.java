package com.veltavel.microPos;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The test clock stands still while the main thread runs, so a scroll animation that re-posts
 * itself until its time is up (the pull-to-refresh header) would never end: here it jumps to its
 * end at once.
 */
@Implements(Scroller.class)
public class InstantScrollerShadow {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        if (real.isFinished()) {
            return false;
        }
        real.abortAnimation();
        return true;
    }
}
