/*
 * Pages through the tasks of the type given in the "TYPE" argument, 10 per page, into
 * TaskHomeAdapter2, and opens TaskDetailsActivity when an item is tapped. A pull refresh or a
 * "jpush_massage" broadcast reloads from page 1. onRefresh also sends "taskRefresh", which
 * TaskHeadFragment listens for, and, when the task-push flag is set, clears the flag and sends
 * "jpush_massage". Items build up in taskItems across pages, and the refreshing flag makes the
 * next successful reply replace them.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.Activity.TaskDetailsActivity;
import com.veltavel.microPos.Adapter.TaskHomeAdapter2;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.veltavel.microPos.callback.BroadcastCallback;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.ItemClickListener;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.task.TaskListResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TaskListFragment extends BaseFragment implements ErrorCallback, RefreshListener, BroadcastCallback {
    private static final String TYPE_KEY = "TYPE";

    private Gson gson;
    /**
     * Pages are 1-based; Error never rolls back below this.
     */
    private static final int FIRST_PAGE = 1;

    private PullLoadMoreRecyclerView listView;
    private TaskHomeAdapter2 adapter;

    private ApiRequest listRequest;

    private int taskType;

    /**
     * Every item loaded so far; the whole list is handed to the adapter on each reply.
     */
    private ArrayList<TaskListResponse.TaskItem> taskItems;

    private NoDataLayoutHelper noDataLayout;

    /**
     * Set by a refresh. The accumulated items are cleared when the next first-page response
     * arrives, which also resets this flag.
     */
    private boolean refreshing;

    private PushBroadcastReceiver pushReceiver;

    /**
     * 默认请求第一页
     */
    private int pageNo = FIRST_PAGE;


    private void loadData() {
        // Flag 1 is passed as the request flag, and requestJsonObject does not check it. The page
        // size 10 must match the size check that ends paging.
        listRequest = ApiRequest.getTaskList(this, 1, taskType, pageNo, 10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_list_fragment, null, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        listView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        listView.onDoInRefresh();
        noDataLayout = new NoDataLayoutHelper(getActivity(), view);
        // Shows the no-data state until the first reply arrives.
        noDataLayout.setNotDataLayout(true, true);
        taskItems = new ArrayList<>();
    }

    /**
     * The position becomes the task type that loadData sends.
     */
    public static TaskListFragment getInstance(int position) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void Error(String message, int requestFlag) {
        listView.setPullLoadMoreCompleted();
        // Rolls back a failed load-more. For example, a failed page 3 sets pageNo back to 2 so
        // that page 3 is retried.
        if (pageNo > FIRST_PAGE) {
            pageNo--;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gson = new Gson();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, taskType stays 0.
            taskType = bundle.getInt(TYPE_KEY);
        }
        listView.setLinearLayout();

        adapter = new TaskHomeAdapter2(getActivity());

        listView.setAdapter(adapter);
        listView.setOnPullLoadMoreListener(this);


        // 设置item的点击事件
        adapter.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(int position, Object obj) {
                // The adapter is expected to pass a TaskItem as obj; the cast fails otherwise.
                TaskListResponse.TaskItem task = (TaskListResponse.TaskItem) obj;
                Bundle bundle = new Bundle();
                bundle.putString("taskId", task.taskId);
                bundle.putInt("taskType", task.taskType);
                bundle.putInt("numOrMoney", task.numOrMoney);
                bundle.putString("customLink", task.customLink);
                openActivity(TaskDetailsActivity.class, bundle);
            }

        });
        initBroadcast();
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        loadData();
    }

    @Override
    public void onRefresh() {
        /* 每次刷新时都需要 从第一页开始加载 */
        pageNo = FIRST_PAGE;
        refreshing = true;
        loadData();

        Intent intent = new Intent();
        intent.setAction("taskRefresh");
        context.sendBroadcast(intent);

        // The flag is cleared before the broadcast, so the "jpush_massage" message is sent only
        // once per flag being set.
        if (UserPrefs.getTaskPush(context)) {
            UserPrefs.setTaskPush(context, false);
            Intent intent1 = new Intent();
            intent1.setAction("jpush_massage");
            context.sendBroadcast(intent1);
        }
    }

    @Override
    public void requestJsonObject(String jsonObjectStr, int requestFlag) {
        listView.setPullLoadMoreCompleted();
        TaskListResponse response = gson.fromJson(jsonObjectStr, TaskListResponse.class);
        // A reply counts as success only with a success code and at least one item.
        if (response != null && response.code == ApiConstants.SUCCESS && response.data != null && response.data.size() > 0) {
            if (refreshing) {
                taskItems.clear();
                refreshing = false;
            }

            taskItems.addAll(response.data);
            adapter.addReDatas(taskItems);

            noDataLayout.setNotDataLayout(false, true);

            // Fewer than 10 items marks the last page. Exactly 10 leaves paging on, and a
            // following empty page then ends it through the else branch.
            if (response.data.size() < 10) {
                listView.setHasMore(false);
            } else {
                listView.setHasMore(true);
            }
        } else {
            // An empty first page clears the list and shows the no-data state. An empty later page
            // only stops paging and keeps the loaded items.
            if (pageNo == FIRST_PAGE) {
                taskItems.clear();
                adapter.addReDatas(taskItems);
                refreshing = false;
                noDataLayout.setNotDataLayout(true, true);
            } else {
                listView.setHasMore(false);
                noDataLayout.setNotDataLayout(false, true);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listRequest != null) {
            listRequest.cancel(true);
        }

        // The receiver is registered in onActivityCreated through initBroadcast.
        getActivity().unregisterReceiver(pushReceiver);
    }

    public void initBroadcast() {
        pushReceiver = new PushBroadcastReceiver(this);    //广播接收者

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("jpush_massage");

        context.registerReceiver(pushReceiver, intentFilter);// 注册广播
    }

    @Override
    public void PushBroadcastInterface(Intent intent) {
        // Same page-1 reset as onRefresh, without the push-flag step. It also sends "taskRefresh"
        // so the header reloads.
        pageNo = FIRST_PAGE;
        refreshing = true;
        loadData();

        Intent intent1 = new Intent();
        intent1.setAction("taskRefresh");
        context.sendBroadcast(intent1);
    }
}
