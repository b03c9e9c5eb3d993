/*
 * Lists the push messages stored on the device and sends a tapped message to the matching order
 * screen. Messages are read from MessagePushDao when the pull-to-refresh header fires, including
 * once automatically at start. They are read again after each tap, which marks the tapped message
 * with status 1. initData has to find ptrFrame and recyclerView before initListeners attaches the
 * adapter, the layout manager and the refresh handler to them.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.veltavel.microPos.Adapter.PushMessageAdapter;
import com.veltavel.microPos.database.MessagePush;
import com.veltavel.microPos.database.MessagePushDao;
import com.veltavel.microPos.callback.ItemClickListener;
import com.veltavel.microPos.PullRecyClerView.LinearLayoutManagerWrapper;
import com.veltavel.microPos.PullRecyClerView.MaterialHeaderHelper;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.PermissionMenuManager;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.MyPtrFrameLayout;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 推送消息
 * Activity
 */
public class MessageLocalActivity extends BaseActivity implements ItemClickListener, PtrHandler {
    private RecyclerView recyclerView;
    private PushMessageAdapter messageAdapter;

    private NoDataLayoutHelper emptyLayoutHelper;

    private MessagePushDao messageDao;

    private List<MessagePush> messages;
    MyPtrFrameLayout ptrFrame;

    @Override
    protected void initViews() {
        setContentView(R.layout.messagelocal_layout_main);
    }

    @Override
    protected void initData() {
        setupToolbar();
        ptrFrame = (MyPtrFrameLayout) findViewById(R.id.ptr_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initListeners() {
        messageDao = MessagePushDao.getInstance(activityContext);
        messageAdapter = new PushMessageAdapter(this);
        messageAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(messageAdapter);

        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(activityContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        MaterialHeaderHelper.setMaterialHeader(this, ptrFrame).setPtrHandler(this);
        // Posting with zero delay puts autoRefresh on the main thread's queue, to run after the
        // current setup returns, so the first load goes through onRefreshBegin just as a manual
        // pull would.
        ptrFrame.postDelayed(() -> {
            ptrFrame.autoRefresh();
        }, 0l);
        emptyLayoutHelper = new NoDataLayoutHelper(this);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    public void onItemClick(int position, Object t) {
        MessagePush messagePush = (MessagePush) t;
        // Status 1 is written back before the list is reloaded, so the reloaded adapter shows the
        // tapped message in its new state.
        messagePush.status = 1;
        messageDao.updateData(messagePush);

        messages = messageDao.queryDatas();
        messageAdapter.addDatas(messages);
        // orderType 3 opens store orders with no permission check; any other type needs the
        // permission key below, and without it only a toast appears.
        if (messagePush.orderType == 3) {
            openActivity(StoreOrderPullActivity.class, null);
        }else {
            boolean jurisdiction = PermissionMenuManager.getJurisdiction(activityContext, "dky_3.0_9");
            if (!jurisdiction) {
                ToastUtils.toast(activityContext, "您没有权限");
            } else {
                openActivity(MallOnlineOrdersActivity.class, null);
            }
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.message_push_title));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning true lets a pull start whatever the list's scroll position.
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The query runs on the calling thread and finishes before refreshComplete, so the header
        // closes only after the adapter has been filled.
        messages = messageDao.queryDatas();
        LogUtils.e(new Gson().toJson(messages));
        if (messages != null && messages.size() > 0) {

            messageAdapter.addDatas(messages);
        } else {
            // With no stored messages the adapter is not updated, and the no-data layout is shown
            // instead.
            emptyLayoutHelper.setNotDataLayout(true, true);
        }
        frame.refreshComplete();
    }
}
