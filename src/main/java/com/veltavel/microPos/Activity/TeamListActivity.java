/*
 * Shows one team's members in pages of 10, with keyword search, pull-to-refresh and load-more, and
 * an edit mode in which selected members are removed after a confirmation dialog. The team id is
 * read from the intent in initLogic, and every request carries it. List and remove requests report
 * back through requestJsonObject or Error, told apart by request code. pageNum is state shared by
 * these paths: refresh resets it to 1, load-more raises it before the request, and a failed list
 * request takes it back. The toolbar item enters edit mode, and the bottom bar's left button
 * leaves it.
 */
package com.veltavel.microPos.Activity;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.veltavel.microPos.Adapter.TeamMemberAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Widget.BottomSelectorLinearLayout;
import com.veltavel.microPos.Widget.SearchRelativeLayout;
import com.veltavel.microPos.Widget.dialog.StatusDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.team.MemberRankResponse;
import com.veltavel.microPos.network.ApiRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 描述:店铺团队成员管理
 */
public class TeamListActivity extends BaseActivity implements BottomSelectorLinearLayout.SelectorItemListener,
        SearchRelativeLayout.SearchListener, ErrorCallback, RefreshListener {

    /**
     * Request codes tell the shared callbacks which request a response or failure belongs to.
     */
    private static final int requestListCode = 111;
    private static final int requestRemoveCode = 113;

    private PullLoadMoreRecyclerView listView;
    private ApiRequest listTask, removeTask; // request
    private ToolbarHelper titleBar;
    private BottomSelectorLinearLayout bottomBar;
    private RelativeLayout listContainer;
    private TeamMemberAdapter adapter;
    private NoDataLayoutHelper noDataLayout;
    private SearchRelativeLayout searchLayout;

    /**
     * Read by onCreateOptionsMenu to pick the toolbar item's icon and title, so
     * invalidateOptionsMenu must follow every change.
     */
    private boolean editMode = false; // edit mode->item select show selector
    private int pageNum = 1;
    /**
     * Stays 0 unless the intent carries the team extra.
     */
    private int teamId = 0;
    private String keyword = "";

    private void removeMembers(String ids) {
        removeTask = ApiRequest.deleteTeamMember(this, requestRemoveCode, teamId, ids);
    }

    private void loadMembers() {
        // keyword and pageNum are read when the request is built, so the keyword last stored by
        // setSearchData and the current page are sent.
        listTask = ApiRequest.getTeamEmployeeList(this, requestListCode, teamId, keyword, pageNum, 10);
    }

    @Override
    public void Error(String tips, int requestCode) {
        listView.setPullLoadMoreCompleted();
        // This check runs for failures of both request kinds, since it only looks at pageNum.
        if (pageNum == 1 && adapter.blnDataBind())
            noDataLayout.setNotDataLayout(true, true);
        switch (requestCode) {
            case requestListCode:
                // Undoes the increment from onLoadMore so the same page is asked for again. For
                // example, page 2 is loaded, load-more asks for 3 and fails, and pageNum returns
                // to 2, so the next load-more asks for 3 again.
                if (pageNum > 1)
                    pageNum--;
                break;
            case requestRemoveCode:
                ToastUtils.toast(activityContext, "移除队员失败");
                break;
        }
    }

    @Override
    public void OnLeftClick() {
        // cancel edit
        editMode = false;
        // Rebuilds the menu so the item shows the manage title again, which onOptionsItemSelected
        // checks to enter edit mode next time.
        invalidateOptionsMenu();
        adapter.setIsStatus(editMode);
        adapter.setAllChecked(false);
        bottomBar.setLayoutAnimTran(false);
        // Turns pull-to-refresh and load-more back on after entering edit mode turned them off.
        setRefreshLoading(true);
    }

    @Override
    public void OnRightClick() {
        // start remove action
        final StatusDialog dialog = new StatusDialog(activityContext);
        dialog.show();
        dialog.setTitleText("你确定将这" + adapter.getSelectSize() + "位队员移出团队吗？");
        dialog.setTitleColor(R.color.text_color_fD5050);
        dialog.setLeftText("取消");
        dialog.setRightText("确认");
        dialog.setLeftIcon(R.drawable.shape_store_queue_editor_cancel);
        dialog.setRightIcon(R.drawable.shape_store_queue_editor_confirm);
        dialog.setLeftColor(R.color.bg_color_009bff);
        dialog.setRightColor(R.color.bg_color_white);
        dialog.setOnStatusClickListener(new StatusDialog.SelectorDialogListener() {
            @Override
            public void leftClick() {
                dialog.dismiss();
            }

            @Override
            public void rightClick() {
                // An empty id string means nothing is selected, so no request is sent.
                final String ids = adapter.getSelectorData();
                if (!StringUtils.isEmpty(ids)) {
                    removeMembers(ids);
                } else {
                    ToastUtils.toast(activityContext, "请选择队员");
                }
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.member_request_layout);
    }

    @Override
    protected void initData() {
        titleBar = new ToolbarHelper(this);
        titleBar.setBackgroundResource(R.color.text_color_white);
        titleBar.setComeBackIcon();
        titleBar.setCustomMiddleTitle(getString(R.string.store_team_list_title), R.color.text_color_333333);
        listView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_member_request);
        listView.onDoInRefresh();
        bottomBar = (BottomSelectorLinearLayout) findViewById(R.id.ll_member_request_bottom);
        listContainer = (RelativeLayout) findViewById(R.id.rl_member_request_list);
        // Makes onRefresh and onLoadMore in this activity handle the list's pull gestures.
        listView.setOnPullLoadMoreListener(this);
        bottomBar.setBottomItemContent(R.string.store_team_list_cancel, R.string.store_team_list_confirm);
        bottomBar.setAboveView(listContainer);
        bottomBar.setOnSelectorItemClickListener(this);
    }

    @Override
    public void confirmSearch() {
        onRefresh();
    }

    @Override
    protected void initListeners() {
        // initialization no data view
        noDataLayout = new NoDataLayoutHelper(this);
        // The no-data view starts hidden and is shown only after an empty first page or a failure.
        noDataLayout.setNotDataLayout(false, true);
        adapter = new TeamMemberAdapter(activityContext);
        listView.setAdapter(adapter);
        listView.setLinearLayout();
        listView.addItemDecoration(R.drawable.shape_divider);
        searchLayout = (SearchRelativeLayout) findViewById(R.id.search_item);
        searchLayout.setEditorBackground(R.drawable.search_bg_corner);
        searchLayout.setHint(R.string.store_team_list_hint);
        searchLayout.setOnSearchClickListener(this);
    }

    @Override
    protected void initLogic() {
        // adapter.setTeamId relies on the adapter already created in initListeners.
        if (getIntent() != null && getIntent().hasExtra("team_team_id")) {
            teamId = getIntent().getIntExtra("team_team_id", 0);
            adapter.setTeamId(teamId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.base_toolbar_menu, menu);
        menu.findItem(R.id.action_notification).setVisible(false);
        // The same toolbar item does two jobs: outside edit mode it shows the manage icon and
        // title, and in edit mode it shows select-all text with no icon.
        if (editMode) {
            menu.findItem(R.id.action_search).setIcon(null);
            menu.findItem(R.id.action_search).setTitle(getString(R.string.store_team_list_all_selector));
        } else {
            menu.findItem(R.id.action_search).setIcon(R.mipmap.team_menu_editor);
            menu.findItem(R.id.action_search).setTitle(getString(R.string.store_team_list_all_manager));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any list or remove request still pending when the activity is destroyed.
        if (listTask != null)
            listTask.cancel(true);
        if (removeTask != null)
            removeTask.cancel(true);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; Error lowers it again if the page fails.
        pageNum++;
        loadMembers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // The title shows the mode. The first tap, with the manage title, enters edit
                // mode, and later taps, with the select-all title, check every row.
                if (item.getTitle().equals(getString(R.string.store_team_list_all_manager))) {
                    // edit mode
                    editMode = true;
                    invalidateOptionsMenu();
                    adapter.setIsStatus(editMode);
                    bottomBar.setLayoutAnimTran(true);
                    // Refresh and load-more stay off while editing, so the list is not reloaded
                    // under the user's selection.
                    setRefreshLoading(false);
                } else {
                    adapter.setAllChecked(true);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes requestJsonObject pass true to setData, marking the response as the first
        // page.
        pageNum = 1;
        loadMembers();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        // Stops the pull indicator for both request kinds.
        listView.setPullLoadMoreCompleted();
        switch (requestCode) {
            case requestListCode:
                MemberRankResponse rankResponse = gson.fromJson(json, MemberRankResponse.class);
                // Only an empty first page shows the no-data view; an empty later page hides it.
                if (pageNum == 1 && rankResponse.data.size() == 0) {
                    noDataLayout.setNotDataLayout(true, true);
                } else {
                    noDataLayout.setNotDataLayout(false, true);
                }
                adapter.setData(rankResponse.data, pageNum == 1);
                break;
            case requestRemoveCode:
                ToastUtils.toast(activityContext, "移除队员成功");
                // Removes the selected rows locally instead of reloading the list.
                adapter.removeSelectorData();
                break;
        }
    }

    /**
     * One flag turns both pull-to-refresh and load-more on or off.
     */
    public void setRefreshLoading(boolean isLoading) {
        listView.setPullRefreshEnable(isLoading);
        listView.setHasMore(isLoading);
    }

    @Override
    public void setSearchData(String data) {
        // Only stores the keyword; the request runs when confirmSearch calls onRefresh.
        keyword = data;
    }

}
