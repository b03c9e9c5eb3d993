/*
 * Shows a team's pending join requests in pages of 10 and lets the user pass (action 1) or reject
 * (action 2) them. A batch goes through the bottom bar and a confirmation dialog; the adapter can
 * also call back through rejectApplyCallback. Selection lives in each ApplyItem's isSelected flag
 * inside the adapter's list. getSelectedIds joins the selected ids into the request, and a
 * successful request drops the selected rows locally. The team comes from the intent as a
 * serialized TeamInfo; without it, id 0 is sent. baseDialog is shown before requests, and either
 * callback dismisses it.
 */
package com.veltavel.microPos.Activity;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.veltavel.microPos.Adapter.TeamApplyAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Widget.BottomSelectorLinearLayout;
import com.veltavel.microPos.Widget.dialog.StatusDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RejectApplyCallback;
import com.veltavel.microPos.team.ApplyListResponse;
import com.veltavel.microPos.team.ApplyListResponse.ApplyItem;
import com.veltavel.microPos.team.TeamInfoResponse.TeamInfo;
import com.veltavel.microPos.network.ApiRequest;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 描述:团队队员申请
 */
public class TeamMemberRequestActivity extends BaseActivity implements BottomSelectorLinearLayout.SelectorItemListener
        , RejectApplyCallback, ErrorCallback, RefreshListener {

    private static final int requestListCode = 112;
    private static final int requestApproveCode = 113;
    private PullLoadMoreRecyclerView listView;
    private ToolbarHelper titleBar;
    private ApiRequest listTask, approveTask;

    private TeamApplyAdapter adapter;
    private NoDataLayoutHelper noDataLayout;
    private BottomSelectorLinearLayout bottomBar;
    /**
     * Read by onCreateOptionsMenu; in edit mode the notification item is shown as a cancel button.
     */
    private boolean editMode = false; // edit mode->item select show selector
    private RelativeLayout rootLayout;

    private int pageNum = 1;

    private StatusDialog confirmDialog; // selector dialog
    /**
     * Stays null when the intent has no team extra. loadApplyList then sends team id 0, and the
     * over-limit message uses an empty team name.
     */
    private TeamInfo team = null;

    /**
     * The progress dialog opened here is dismissed by requestJsonObject or Error.
     */
    private void approveWithDialog(String ids, int action) {
        baseDialog.show();
        approveApply(ids, action);
    }

    /**
     * Notifies only rows whose flag actually changes. With three items where only the second is
     * selected, selectAll(true) updates and notifies rows 0 and 2.
     */
    private void selectAll(boolean status) {
        List<ApplyItem> listData = adapter.getListData();
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).isSelected == status) {
                continue;
            }
            listData.get(i).isSelected = status;
            adapter.notifyItemChanged(i);
        }
    }

    /**
     * action is 1 to pass and 2 to reject, taken from the dialog type chosen by OnRightClick or
     * OnLeftClick.
     */
    private void approveApply(String ids, int action) {
        approveTask = ApiRequest.approveTeamEmployeeApply(this, requestApproveCode, ids, action);
    }

    private String getSelectedIds() {
        List<ApplyItem> listData = adapter.getListData();
        StringBuilder builder = new StringBuilder();
        for (ApplyItem item :
                listData) {
            if (item.isSelected) {
                builder.append(item.id).append(",");
            }
        }
        // Drops the trailing comma. Ids 5 and 9 build "5,9," and return "5,9"; with nothing
        // selected the result is "".
        return StringUtils.isEmpty(builder.toString()) ? "" : builder.deleteCharAt(builder.length() - 1).toString();
    }

    /**
     * Removing through the iterator lets rows be dropped from the adapter's own list during the
     * loop. A full notifyDataSetChanged follows because the positions shift.
     */
    private void removeSelectedItems() {
        Iterator<ApplyItem> it = adapter.getListData().iterator();
        while (it.hasNext()) {
            final ApplyItem item = it.next();
            if (item.isSelected) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears only the first selected row and stops there; any other selected rows stay selected.
     */
    private void unselectFirstItem() {
        for (int i = 0; i < adapter.getListData().size(); i++) {
            if (adapter.getListData().get(i).isSelected) {
                adapter.getListData().get(i).isSelected = false;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void loadApplyList() {
        if (team == null)
            listTask = ApiRequest.getTeamEmployeeApplyList(this, requestListCode, 0, pageNum, 10);
        else
            listTask = ApiRequest.getTeamEmployeeApplyList(this, requestListCode, team.teamId, pageNum, 10);

    }

    @Override
    public void Error(String tips, int requestCode) {
        // Any failure closes the progress dialog and shows the tips text from the request.
        if (baseDialog.isShowing())
            baseDialog.dismiss();
        listView.setPullLoadMoreCompleted();
        ToastUtils.toast(activityContext, tips);
        switch (requestCode) {
            case requestListCode:
                if (pageNum == 1 && adapter.blnDataBind())
                    noDataLayout.setNotDataLayout(true, true);
                // Undoes onLoadMore's increment so the failed page is asked for again on the next
                // load-more.
                if (pageNum > 1)
                    pageNum--;
                break;
            case requestApproveCode:
                // After a failed pass or reject, only the first selected row is unselected.
                unselectFirstItem();
                break;
        }
    }

    @Override
    public void OnLeftClick() {
        // reject action
        showSelectorDialog(2);
    }

    @Override
    public void OnRightClick() {
        // pass action
        showSelectorDialog(1);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.team_member_request_layout);
    }

    @Override
    protected void initData() {
        titleBar = new ToolbarHelper(this);
        titleBar.setBackgroundResource(R.color.bg_color_white);
        titleBar.setComeBackIcon();
        titleBar.setCustomMiddleTitle(getString(R.string.team_member_request_title), R.color.text_color_333333);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_team_member_request);
        listView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_team_request_list);
        listView.onDoInRefresh();
        bottomBar = (BottomSelectorLinearLayout) findViewById(R.id.ll_team_member_bottom);
        bottomBar.setOnSelectorItemClickListener(this);
        bottomBar.setBottomItemContent(R.string.team_member_all_cancel, R.string.team_member_all_confirm);
        bottomBar.setAboveView(rootLayout);
        listView.addItemDecoration(R.drawable.shape_divider_15);
    }

    @Override
    protected void initListeners() {

        // Under this key the intent holds a serialized TeamInfo object, not a bare id.
        if (getIntent().hasExtra("team_team_id"))
            team = (TeamInfo) getIntent().getSerializableExtra("team_team_id");

        // initialization no data view
        noDataLayout = new NoDataLayoutHelper(this);
        noDataLayout.setNotDataLayout(false, true);
        adapter = new TeamApplyAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setLinearLayout();
        listView.setOnPullLoadMoreListener(this);
        // Progress is shown at startup until the first request callback dismisses it.
        baseDialog.show();
    }

    @Override
    protected void initLogic() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.base_toolbar_menu, menu);
        menu.findItem(R.id.action_notification).setVisible(false);
        // In edit mode the search item becomes select-all and the hidden notification item turns
        // into a text-only cancel button.
        if (editMode) {
            menu.findItem(R.id.action_search).setIcon(null);
            menu.findItem(R.id.action_search).setTitle(getString(R.string.store_team_list_all_selector));
            menu.findItem(R.id.action_notification).setVisible(true);
            menu.findItem(R.id.action_notification).setIcon(null);
            menu.findItem(R.id.action_notification).setTitle(getString(R.string.store_team_list_cancel));
        } else {
            menu.findItem(R.id.action_search).setIcon(R.mipmap.team_menu_editor);
            menu.findItem(R.id.action_search).setTitle(getString(R.string.store_team_list_all_manager));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listTask != null)
            listTask.cancel(true);
        if (approveTask != null)
            approveTask.cancel(true);
        // Closes the reusable confirmation dialog if it was ever created.
        if (confirmDialog != null)
            confirmDialog.disDialog();
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        loadApplyList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // The title shows the mode: the manage title enters edit mode, and the select-all
                // title selects every row.
                if (item.getTitle().equals(getString(R.string.store_team_list_all_manager))) {
                    // edit mode
                    editMode = true;
                    invalidateOptionsMenu();
                    bottomBar.setLayoutAnimTran(editMode);
                    adapter.setBottomHide(true);
                    // Redraws all rows so they reflect the new setBottomHide value.
                    adapter.notifyDataSetChanged();
                    setRefreshLoading(false);
                } else {
                    selectAll(true);
                }
                break;
            // Leaves edit mode: clears every selection, restores the menu and bottom bar, and
            // turns refresh and load-more back on.
            case R.id.action_notification:
                editMode = false;
                invalidateOptionsMenu();
                bottomBar.setLayoutAnimTran(editMode);
                selectAll(false);
                adapter.setBottomHide(false);
                adapter.notifyDataSetChanged();
                setRefreshLoading(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadApplyList();
    }

    @Override
    public void rejectApplyCallback(String ids, int action, boolean editMode) {
        approveWithDialog(ids, action);
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        if (baseDialog.isShowing())
            baseDialog.dismiss();
        switch (requestCode) {
            case requestListCode:
                // Only the list response stops the pull indicator; an approve response leaves it
                // as is.
                listView.setPullLoadMoreCompleted();
                ApplyListResponse applyList = gson.fromJson(json, ApplyListResponse.class);
                if (pageNum == 1 && applyList.data.size() == 0) {
                    noDataLayout.setNotDataLayout(true, true);
                } else {
                    noDataLayout.setNotDataLayout(false, true);
                }
                adapter.setData(applyList.data, pageNum == 1);
                break;
            case requestApproveCode:
                ToastUtils.toast(activityContext, "操作成功!");
                // After a successful approve, both dialogs close and the selected rows are removed
                // from the list.
                if (confirmDialog != null)
                    confirmDialog.disDialog();
                adapter.dismissAdapterDialog();
                removeSelectedItems();
                break;
        }
    }

    public void setRefreshLoading(boolean isLoading) {
        listView.setPullRefreshEnable(isLoading);
        listView.setHasMore(isLoading);
    }

    // show selector dialog
    public void showSelectorDialog(final int type) {
        // selector pass or reject
        if (adapter == null)
            return;
        // Nothing is selected when the adapter reports 0, so the user gets a toast and no dialog
        // opens.
        final int count = adapter.getTeamSelectorChildCount();
        if (count == 0) {
            ToastUtils.toast(activityContext, "请选择申请员工");
            return;
        }
        // Created once and reused; its texts and listener are set again on each call.
        if (confirmDialog == null)
            confirmDialog = new StatusDialog(activityContext);
        if (type == 2) {
            // reject
            confirmDialog.setTitleText(String.format(activityContext.getString(R.string.employee_apply_all_reject_hint), count));
            confirmDialog.setLeftText(R.string.team_member_all_cancel);
            confirmDialog.setRightText(R.string.store_queue_details_dialog_store_cancel);
            confirmDialog.showDoubleSelectorDialog();
        } else if (type == 1) {
            // pass
            if (adapter.isMemberBeyond()) {
                confirmDialog.setTitleText(String.format(activityContext.getString(R.string.member_selector_title_num_double_limit_tips),
                        team == null ? "" : team.teamName, adapter.getListData().get(0).getDiffNum()));
                confirmDialog.setMiddleText(R.string.store_queue_details_dialog_online_confirm);
                confirmDialog.showSingleSelectorDialog();
            } else {
                confirmDialog.setTitleText(String.format(activityContext.getString(R.string.employee_apply_all_pass_hint), count));
                confirmDialog.setLeftText(R.string.team_member_all_confirm);
                confirmDialog.setRightText(R.string.store_queue_details_dialog_store_cancel);
                confirmDialog.showDoubleSelectorDialog();
            }
        }
        // The listener is replaced on every call so leftClick uses this call's type, and ids are
        // collected when the button is pressed.
        confirmDialog.setOnStatusClickListener(new StatusDialog.SelectorDialogListener() {
            @Override
            public void leftClick() {
                // The left button sends the request with the dialog type as its action; the right
                // button only closes the dialog.
                approveWithDialog(getSelectedIds(), type);
            }

            @Override
            public void rightClick() {
                confirmDialog.disDialog();
            }
        });
        confirmDialog.showDialog();
    }

}
