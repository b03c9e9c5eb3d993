/*
 * Runnable created through lambdaFactory$ that keeps one MallFragment. On each run it calls
 * MallFragment.access$3000 with that fragment, and it holds no other state.
 */
package com.veltavel.microPos.Fragment;

final class MallTaskRunnable implements Runnable {
    private final MallFragment fragment;

    private MallTaskRunnable(MallFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable lambdaFactory$(MallFragment fragment) {
        return new MallTaskRunnable(fragment);
    }

    @Override
    public void run() {
        MallFragment.access$3000(this.fragment);
    }
}
