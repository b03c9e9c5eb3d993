/*
 * Header fragment that shows three task counts: finished today, in progress, and all finished.
 * Creating the view binds the three TextViews and then calls initData, which passes the fragment
 * itself to ApiRequest as the callback for the statistics request.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.task.TaskCountResponse;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

public class ComplateHeadFragment extends BaseFragment implements ErrorCallback {

	private TextView recruitCountView;
	private TextView allRecruitCountView;
	private TextView goingCountView;
	/**
	 * Sent as the request type; requestJsonObject handles it in case 1.
	 */
	private final int taskType = 1;

	@Override
	public void Error(String message, int type) {
		ToastUtils.toast(context, message);
	}

	@Override
	public void requestJsonObject(String json, int type) {
		Gson gson = new Gson();

		switch (type) {
		case 1:
			TaskCountResponse response = gson.fromJson(json, TaskCountResponse.class);
			// The counts change only when the reply parses, carries the success code and has data.
			// Otherwise the views keep their current text.
			if (response != null && response.code == ApiConstants.SUCCESS && response.data != null) {

				recruitCountView.setText(response.data.todayFinishTaskNums + "");
				goingCountView.setText(response.data.haveTaskNums + "");
				allRecruitCountView.setText(response.data.allFinishTaskNums + "");

			}
			break;

		default:
			break;
		}

	}

	public void initData() {
		ApiRequest.getTaskStatis(this, taskType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.task_head_fragment, null,false);
		recruitCountView = (TextView) view.findViewById(R.id.tv_recrultment_count);
		allRecruitCountView = (TextView) view.findViewById(R.id.tv_all_recrultment_count);
		goingCountView = (TextView) view.findViewById(R.id.tv_going_count);
		// Must come after the findViewById calls, because the reply handler writes to these views.
		initData();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
