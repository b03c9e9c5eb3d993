/*
 * Shows one paged list of sales task orders, with the list type taken from the fragment arguments.
 * Pull-to-refresh resets to page 1, requests it, and broadcasts "sellTaskRefresh" so that the
 * header fragment reloads its totals. Load-more moves to the next page. Replies are added to
 * dataList, and the whole accumulated list is handed to the adapter each time. A failed request
 * rolls the page number back in Error.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.IndentAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.task.TaskOrderListResponse;
import com.veltavel.microPos.task.TaskOrderListResponse.TaskOrder;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * @desc 销售任务列表Fragment
 */

public class SellTaskListFragment extends BaseFragment implements ErrorCallback,
        RefreshListener
{
    // 查询订单列表
    private static final int FIRST_REQUEST = 0x00000001;
    /**
     * This is the only request code sent, and the literal case in Error matches its value.
     */
    private static final int SECOND_REQUEST = 0x00000002;
    private ApiRequest request;
    /**
     * pageNum is the page last requested. Load-more raises it before sending, and Error lowers it
     * again.
     */
    private int pageNum = 1;
    private int type = 0;
    private static final String ARG_TYPE = "TYPE";

    private Gson gson;
    private PullLoadMoreRecyclerView listView;
    private IndentAdapter adapter;
    // 缺省图
    private NoDataLayoutHelper notDataHelper;
    private String subtitle;
    private TextView titleText;

    /**
     * Set by onRefresh so that the next non-empty reply clears the old rows before adding new ones
     * instead of appending to them.
     */
    private boolean refreshing = false;

    private ArrayList<TaskOrder> dataList;

    /**
     * 发起请求
     */
    private void requestList()
    {
        // The page size of 10 sent here is the same threshold used to decide whether more pages
        // exist.
        request = ApiRequest.getUserSalesOrderList(this, SECOND_REQUEST,
                type, pageNum, 10);
    }

    /**
     * 初始化布局
     */
    private void initViews(View root)
    {
        listView = (PullLoadMoreRecyclerView) root
                .findViewById(R.id.pullLoadMoreRecyclerView);
        listView.onDoInRefresh();
        notDataHelper = new NoDataLayoutHelper(getActivity(), root);
        // 设置无数据布局
        notDataHelper.setNotDataLayout(true, true);
        // dataList holds every row loaded since the last refresh and is passed to the adapter in
        // full.
        dataList = new ArrayList<TaskOrder>();
    }

    /**
     * 获取销售任务列表实例
     * 
     * @param type
     * @return
     */
    public static SellTaskListFragment getInstance(int type)
    {
        SellTaskListFragment fragment = new SellTaskListFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();

        // The type goes through the arguments Bundle, so it survives fragment recreation and is
        // read back in onActivityCreated.
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void Error(String result, int judge)
    {
        switch (judge)
        {
            // A failed page other than the first steps pageNum back, so the next load-more asks
            // for the same page again.
            case 0x00000002:
                LogUtils.e("日常销售:" + result);
                if (pageNum > 1)
                {
                    pageNum -= 1;
                }
                break;
        }
        // Stops the refresh or load-more spinner whether or not the page was rolled back.
        listView.setPullLoadMoreCompleted();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        gson = new Gson();
        Bundle args = getArguments();
        if (args != null)
        {
            // Without arguments, type stays 0.
            type = args.getInt(ARG_TYPE);
        }
        listView.setLinearLayout();
        // 设置适配器
        adapter = new IndentAdapter(getActivity());
        listView.setAdapter(adapter);
        // The listener is set last, once the adapter exists, so that refresh and load-more replies
        // have somewhere to go.
        listView.setOnPullLoadMoreListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {

        View root = inflater.inflate(R.layout.task_list_fragment, null, false);
        // 初始化布局
        initViews(root);
        return root;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onLoadMore()
    {
        // The page number moves forward before the request and is rolled back in Error if it fails.
        pageNum += 1;
        requestList();
    }

    @Override
    public void onRefresh()
    {
        // Resetting to 1 along with the refreshing flag makes the next reply replace the list
        // rather than extend it.
        pageNum = 1;
        refreshing = true;
        // 数据加载
        requestList();
        // 通知刷新今日销售
        Intent intent = new Intent();
        intent.setAction("sellTaskRefresh");
        context.sendBroadcast(intent);
        // 推送消息刷新
        if (UserPrefs.getTaskPush(context))
        {
            UserPrefs.setTaskPush(context, false);
            Intent intent2 = new Intent();
            intent2.setAction("jpush_massage");
            context.sendBroadcast(intent2);
        }
    }

    @Override
    public void requestJsonObject(String result, int judge)
    {

        // The spinner stops on every reply, including parse failures and error codes.
        listView.setPullLoadMoreCompleted();
        TaskOrderListResponse response = gson.fromJson(result,
                TaskOrderListResponse.class);

        // 数据不为空
        if (response != null && response.code == ApiConstants.SUCCESS)
        {
            if (response.data != null && response.data.size() > 0)
            {
                if (refreshing)
                {
                    dataList.clear();
                    refreshing = false;
                }

                // The new rows are appended and the whole list is handed over again, so the
                // adapter always shows everything loaded so far.
                dataList.addAll(response.data);
                // 适配fragment
                adapter.addReDatas(dataList);

                notDataHelper.setNotDataLayout(false, true);
                // A short page ends paging. For example, 7 rows turn load-more off, while exactly
                // 10 keep it on.
                if (response.data.size() < 10)
                {
                    listView.setHasMore(false);
                }
                else
                {
                    listView.setHasMore(true);
                }
            }
            else
            {

                // An empty later page keeps the rows already shown and ends paging. Only an empty
                // first page clears the rows and shows the empty layout.
                if (pageNum == 1)
                {
                    dataList.clear();
                    adapter.addReDatas(dataList);
                    refreshing = false;
                    // 设置无数据布局
                    notDataHelper.setNotDataLayout(true, true);
                }
                else
                {
                    listView.setHasMore(false);
                    notDataHelper.setNotDataLayout(false, true);
                }
            }
        }
        else
        {
            // A reply with an error code shows the empty layout only on page 1, leaves any rows in
            // place, and does not roll back pageNum.
            if (pageNum == 1)
            {
                // 设置无数据布局
                notDataHelper.setNotDataLayout(true, true);
            }
            else
            {
                notDataHelper.setNotDataLayout(false, true);
            }
        }
    }

    /**
     * 设置标题内容
     * 
     * @param text
     */
    public void setTitle(String text)
    {
        titleText.setText(text);
    }
}
