/*
 * Runnable bound to one MallFragment and created through lambdaFactory$. Each run calls
 * MallFragment.access$2500 with that fragment and does nothing else.
 */
package com.veltavel.microPos.Fragment;

final class MallReloadRunnable implements Runnable {
    private final MallFragment fragment;

    private MallReloadRunnable(MallFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable lambdaFactory$(MallFragment fragment) {
        return new MallReloadRunnable(fragment);
    }

    @Override
    public void run() {
        MallFragment.access$2500(this.fragment);
    }
}
