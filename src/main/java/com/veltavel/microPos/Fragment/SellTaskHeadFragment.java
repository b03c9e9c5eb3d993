/*
 * Shows today's sales and total sales at the head of the sales task screen. The figures load when
 * the view is created and load again whenever a "sellTaskRefresh" broadcast arrives.
 * SellTaskListFragment sends that broadcast on each pull-to-refresh. PushBroadcastReceiver passes
 * the broadcast to PushBroadcastInterface, which repeats the request. onDestroy cancels the last
 * request and removes the receiver.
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
import com.veltavel.microPos.callback.SellTaskCallback;
import com.veltavel.microPos.task.SalesSummaryResponse;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.google.gson.Gson;

/**
 * 销售任务title
 */
public class SellTaskHeadFragment extends BaseFragment implements ErrorCallback,
        BroadcastCallback
{

    private ApiRequest taskRequest;
    private SellTaskCallback callback;
    private PushBroadcastReceiver pushReceiver;
    // 今日销售
    private TextView todaySalesText;
    // 累计销售
    private TextView totalSalesText;

    private View rootView;

    /**
     * 获取实例
     * 
     * @param callback
     * @return
     */
    public static SellTaskHeadFragment newSellTaskHeadFragment(
            SellTaskCallback callback)
    {
        SellTaskHeadFragment sellTaskHeadFragment = new SellTaskHeadFragment();
        // The callback receives the root view once it has been inflated in onCreateView.
        sellTaskHeadFragment.callback = callback;
        return sellTaskHeadFragment;
    }

    @Override
    public void Error(String result, int judge)
    {
        ToastUtils.toast(getActivity(), result);
    }

    @Override
    public void PushBroadcastInterface(Intent intent)
    {
        initData();
    }

    /**
     * 注册推送广播
     */
    public void initBroadcast()
    {
        // This guard keeps a second call from registering another receiver for the same action.
        if (pushReceiver != null)
        {
            return;
        }
        pushReceiver = new PushBroadcastReceiver(this);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("sellTaskRefresh");
        // The receiver stays registered until onDestroy, so refresh broadcasts reach it even while
        // the view is off screen.
        context.registerReceiver(pushReceiver, myIntentFilter);
    }

    /**
     * 初始化数据
     */
    public void initData()
    {
        // Only the most recent request is kept, and that is the one onDestroy cancels.
        taskRequest = ApiRequest.getCountUserDailySales(this, 0x00000001);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.sell_task_head_fragment, null,
                false);

        todaySalesText = (TextView)rootView.findViewById(R.id.tv_sell_count);
        totalSalesText = (TextView)rootView.findViewById(R.id.tv_all_sell_count);
        // 网络数据加载
        initData();
        // 注册广播
        initBroadcast();

        // The callback runs after the data request and receiver registration have started, and
        // only if one was supplied through newSellTaskHeadFragment.
        if (callback != null && rootView != null)
        {
            callback.sellTaskCallback(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (taskRequest != null)
        {
            taskRequest.cancel(true);
        }
        getActivity().unregisterReceiver(pushReceiver);
    }

    @Override
    public void requestJsonObject(String result, int judge)
    {
        SalesSummaryResponse response = new Gson().fromJson(result,
                SalesSummaryResponse.class);

        // 数据不为空
        if(response != null && response.code == ApiConstants.SUCCESS && response.data != null)
        {
            todaySalesText.setText(response.data.todaySales + "");
            totalSalesText.setText(response.data.totalSales + "");

        }
    }
}
