/*
 * Schedules a repeating refresh on the main thread with one Handler and one Runnable, both created
 * in onCreate. onCreate must therefore run before any other lifecycle call. onResume removes any
 * pending run before posting a fresh one, so repeated resumes still leave a single chain of
 * refreshes.
 */
package com.veltavel.microPos.Utils;

import android.os.Handler;
import android.os.Looper;

import com.veltavel.microPos.callback.ScheduleCallback;

/**
 * 门店首页定时刷新：页面可见时立即回调一次 OnScheduleResult，之后每30秒一次，不可见时停止
 */
public class CashierExitHelper {

    // 刷新的间隔
    private static final long INTERVAL_MS = 30 * 1000;

    private ScheduleCallback callback;
    private Handler handler;
    private Runnable refreshTask;

    public CashierExitHelper(ScheduleCallback callback) {
        this.callback = callback;
    }

    public void onCreate() {
        handler = new Handler(Looper.getMainLooper());
        refreshTask = ExitRunnable.create(this);
    }

    public void onResume() {
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    public void onPause() {
        handler.removeCallbacks(refreshTask);
    }

    public void onDestroy() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * One tick: refresh now and schedule the next tick.
     */
    void exit() {
        callback.OnScheduleResult();
        handler.postDelayed(refreshTask, INTERVAL_MS);
    }
}
