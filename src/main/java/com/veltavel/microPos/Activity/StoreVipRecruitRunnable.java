/*
 * Defers a no-argument call to StoreVipRecruitActivity.access$2500 for the held activity, run
 * whenever this Runnable is executed; it keeps a strong reference to the activity until it is
 * discarded.
 */
package com.veltavel.microPos.Activity;

final class StoreVipRecruitRunnable implements Runnable {
    private final StoreVipRecruitActivity activity;

    private StoreVipRecruitRunnable(StoreVipRecruitActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(StoreVipRecruitActivity activity) {
        return new StoreVipRecruitRunnable(activity);
    }

    @Override
    public void run() {
        StoreVipRecruitActivity.access$2500(activity);
    }
}
