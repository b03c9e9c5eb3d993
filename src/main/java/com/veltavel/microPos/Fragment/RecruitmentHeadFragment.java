/*
 * Shows today's count and the total count from a statistics request, and reloads them whenever a
 * "taskRefresh" broadcast arrives. onCreateView sends the first request and registers the
 * receiver; the receiver calls PushBroadcastInterface, which calls initData again. The response
 * reaches requestJsonObject and is matched by statisticType.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.BroadcastCallback;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.task.CountResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.google.gson.Gson;

public class RecruitmentHeadFragment extends BaseFragment implements ErrorCallback, BroadcastCallback {
    private TextView tvRecruitCount, tvAllRecruitCount;

    private PushBroadcastReceiver pushReceiver;

    private ApiRequest statisticTask;
    /**
     * The same value is the argument to getTaskSendCardStatistic and the case matched in
     * requestJsonObject; being a final int set from a literal makes it usable as a case label.
     */
    private final int statisticType = 1;

    /**
     * 拉取任务统计信息
     */
    private void loadStatistic() {
        // Each call replaces statisticTask, so onDestroy cancels only the latest request.
        statisticTask = ApiRequest.getTaskSendCardStatistic(this, statisticType);
    }

    @Override
    public void Error(String message, int requestCode) {
        ToastUtils.toast(getContext(), message);
    }

    @Override
    public void PushBroadcastInterface(Intent intent) {
        initData();
    }

    public void initBroadcast() {
        // The guard keeps a recreated view from registering a second receiver.
        if (pushReceiver != null) return;
        pushReceiver = new PushBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("taskRefresh");
        context.registerReceiver(pushReceiver, filter);
    }


    public void initData() {
        loadStatistic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recruitment_head_fragment, null, false);
        tvRecruitCount = (TextView) view.findViewById(R.id.tv_recrultment_count);
        tvAllRecruitCount = (TextView) view.findViewById(R.id.tv_all_recrultment_count);

        initData();

        initBroadcast();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statisticTask.cancel(true);
        getActivity().unregisterReceiver(pushReceiver);
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        Gson gson = new Gson();

        switch (requestCode) {
            case statisticType:
                CountResponse countResponse = gson.fromJson(json, CountResponse.class);
                // The response or its data may be absent, in which case both labels keep their old
                // text.
                if (countResponse != null) {
                    CountResponse.CountSummary summary = countResponse.data;
                    if (summary != null) {
                        // Concatenating with an empty string turns the counts into text before
                        // setText.
                        tvRecruitCount.setText("" + summary.todayCount);
                        tvAllRecruitCount.setText("" + summary.allCount);
                    }
                }
                break;
        }
    }
}
