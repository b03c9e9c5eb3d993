/*
 * Bridges a RecruitmentHeadFragment's SellTaskCallback to TaskManagerActivity.access$2400, passing
 * the held activity, the fragment bound at creation and the view that triggered the callback.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Fragment.RecruitmentHeadFragment;
import com.veltavel.microPos.callback.SellTaskCallback;

final class TaskManagerSellTaskListener implements SellTaskCallback {
    private final TaskManagerActivity activity;

    private final RecruitmentHeadFragment fragment;

    private TaskManagerSellTaskListener(TaskManagerActivity activity,
                                        RecruitmentHeadFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static SellTaskCallback create(TaskManagerActivity activity,
                                          RecruitmentHeadFragment fragment) {
        return new TaskManagerSellTaskListener(activity, fragment);
    }

    @Override
    public void sellTaskCallback(View view) {
        // Each instance carries one fragment fixed at create, so the handler receives that same
        // fragment on every call, regardless of which view is passed.
        TaskManagerActivity.access$2400(activity, fragment, view);
    }
}
