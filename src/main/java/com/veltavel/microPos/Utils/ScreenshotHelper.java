/*
 * Renders the activity's decor view into a new ARGB_8888 bitmap. getSnapshot then crops away the
 * rows above the top of the visible display frame, which is the status bar height in a normal
 * window.
 */
package com.veltavel.microPos.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 截取当前界面
 */
public class ScreenshotHelper {

    private FragmentActivity activity;

    public ScreenshotHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 当前界面去掉状态栏的部分
     */
    public Bitmap getSnapshot() {
        Bitmap full = getFullSnapshot();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = frame.top;
        // The cropped height is the full height minus top, so the bottom edge is kept and only the
        // top band is removed.
        return Bitmap.createBitmap(full, 0, top, full.getWidth(), full.getHeight() - top);
    }

    /**
     * 整个窗口（含状态栏区域）
     */
    public Bitmap getFullSnapshot() {
        View decorView = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(),
                Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
