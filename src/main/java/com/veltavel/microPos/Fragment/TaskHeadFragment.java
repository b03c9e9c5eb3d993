/*
 * Shows today's and the accumulated finished-task counts from one statistics request. The same
 * request is made again whenever a "taskRefresh" broadcast arrives. The receiver is registered in
 * onCreateView and unregistered in onDestroy, where the pending request is also cancelled.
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
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.veltavel.microPos.callback.BroadcastCallback;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.task.TaskCountResponse;
import com.google.gson.Gson;

public class TaskHeadFragment extends BaseFragment implements ErrorCallback, BroadcastCallback {
    private TextView finishTodayView;
    private TextView accumulativeView;
    private ApiRequest statisRequest;
    private PushBroadcastReceiver pushReceiver;
    /**
     * Sent as the request type and used as the case label in requestJsonObject, which works
     * because it is a constant final field.
     */
    private final int taskType = 1;
    private TextView haveTaskView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_head_fragment, null, false);
        finishTodayView = (TextView) view.findViewById(R.id.task_today_finish);
        accumulativeView = (TextView) view.findViewById(R.id.task_accumulative_num);
        initData();
        initBroadcast();
        return view;
    }

    public void initData() {
        statisRequest = ApiRequest.getTaskStatis(this, taskType);
    }

    @Override
    public void requestJsonObject(String jsonObjectStr, int requestFlag) {
        Gson gson = new Gson();
        switch (requestFlag) {
            case taskType:
                LogUtils.e("个人任务:" + jsonObjectStr.toString());
                TaskCountResponse response = gson.fromJson(jsonObjectStr, TaskCountResponse.class);
                // Only a success code with data updates the labels; any other reply leaves them
                // unchanged.
                if (response != null && response.code == ApiConstants.SUCCESS && response.data != null) {
                    // Each count is formatted with the task_number string resource.
                    finishTodayView.setText(getFormatData(R.string.task_number, response.data.todayFinishTaskNums));
                    // haveTaskView is not bound to any view in this layout
                    if (haveTaskView != null) {
                        haveTaskView.setText(getFormatData(R.string.task_number, response.data.haveTaskNums));
                    }
                    accumulativeView.setText(getFormatData(R.string.task_number, response.data.allFinishTaskNums));
                }
                break;

        }
    }

    /**
     * Failures are ignored; the labels keep their previous text.
     */
    @Override
    public void Error(String message, int requestFlag) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // statisRequest is set by initData in onCreateView, so it is non-null here once the view
        // has been created.
        statisRequest.cancel(true);
        getActivity().unregisterReceiver(pushReceiver);
    }

    public void initBroadcast() {
        pushReceiver = new PushBroadcastReceiver(this);    //广播接收者

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("taskRefresh");

        context.registerReceiver(pushReceiver, intentFilter);// 注册广播
    }

    @Override
    public void PushBroadcastInterface(Intent intent) {
        // Each broadcast starts a new request and replaces statisRequest, so onDestroy cancels
        // only the latest one.
        initData();
    }
}
