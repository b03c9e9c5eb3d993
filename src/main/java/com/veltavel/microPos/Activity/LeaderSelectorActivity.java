/*
 * Lists the current store's team members ten at a time, with a search header, so one can be picked
 * as team leader; tapping a member returns it as the "team_lead_bean" extra with RESULT_OK.
 * pageNumber holds the last requested page: refresh resets it to 1, load-more raises it, and a
 * failed later page lowers it again. The search header stores the keyword through setSearchData,
 * and it is used by the next load.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.LayoutInflater;

import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.SearchRelativeLayout;
import com.veltavel.microPos.Adapter.MemberCheckAdapter;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.team.EmployeeListResponse;
import com.veltavel.microPos.team.EmployeeListResponse.EmployeeItem;

/**
 * 团队领队选择
 */
public class LeaderSelectorActivity extends BaseActivity implements SearchRelativeLayout.SearchListener, ErrorCallback, RefreshListener {

    private static final int REQUEST_TEAM_MEMBERS = 111;

    private SearchRelativeLayout searchLayout;

    /**
     * Null until the search header reports text, so the first load sends no keyword.
     */
    private String searchKeyword;

    private int pageNumber = 1;

    private PullLoadMoreRecyclerView leaderList;

    private NoDataLayoutHelper emptyLayoutHelper;

    private MemberCheckAdapter leaderAdapter;

    /**
     * The latest request; onRefresh cancels it before restarting, onDestroy cancels it, and
     * onLoadMore does not.
     */
    private ApiRequest memberTask;

    /**
     * 加载团队成员
     */
    private void loadMembers() {
        // Page size is fixed at 10, sent as a string with the store id from UserPrefs.
        memberTask = ApiRequest.checkTeamMember(this, REQUEST_TEAM_MEMBERS, UserPrefs.getUserStoreId(activityContext),
                searchKeyword, String.valueOf(pageNumber), String.valueOf(10));
    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.callback.ErrorCallback#Error(java.lang.String, int)
     */
    @Override
    public void Error(String msg, int requestCode) {
        // Stops the pull or load-more indicator and shows the message, whatever the request.
        leaderList.setPullLoadMoreCompleted();
        ToastUtils.toast(activityContext, msg);
        switch (requestCode) {
            case REQUEST_TEAM_MEMBERS:
                // On page 1 the empty view is shown when blnDataBind() returns true; a failed
                // later page steps back, e.g. a failure on page 3 leaves 2, so the next load-more
                // asks for page 3 again.
                if (pageNumber == 1 && leaderAdapter.blnDataBind()) {
                    emptyLayoutHelper.setNotDataLayout(true, true);
                } else if (pageNumber > 1) {
                    pageNumber--;
                }
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.Activity.BaseActivity#initViews()
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.leader_selector_layout);
    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.Activity.BaseActivity#initData()
     */
    @Override
    protected void initData() {
        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setBackgroundResource(R.color.bg_color_white);
        toolbarHelper.setComeBackIcon();
        toolbarHelper.setCustomMiddleTitle(getString(R.string.team_add_people_selector_leader_title),
                R.color.text_color_333333);
        leaderList = (PullLoadMoreRecyclerView) findViewById(R.id.rv_leader_selector);
        if (leaderList != null) {
            leaderList.setOnPullLoadMoreListener(this);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.veltavel.microPos.Widget.SearchRelativeLayout.SearchListener#confirmSearch
     * ()
     */
    @Override
    public void confirmSearch() {
        // Restarts from page 1 with the stored keyword and hides the keyboard.
        onRefresh();
        searchLayout.hideInput();
    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.Activity.BaseActivity#initListeners()
     */
    @Override
    protected void initListeners() {
        emptyLayoutHelper = new NoDataLayoutHelper(this);
        emptyLayoutHelper.setNotDataLayout(false, true);
        leaderAdapter = new MemberCheckAdapter(activityContext);
        leaderList.setAdapter(leaderAdapter);
        leaderList.setLinearLayout();
        leaderList.addItemDecoration(R.drawable.shape_divider);
        leaderAdapter.setCheckHide(true);
        // Inflated without a parent and added as the adapter header, so it scrolls with the list.
        searchLayout = (SearchRelativeLayout) LayoutInflater.from(activityContext).inflate(R.layout.search_item, null);
        searchLayout.setEditorBackground(R.drawable.search_bg_corner);
        searchLayout.setHint(R.string.store_team_list_hint);
        searchLayout.setOnSearchClickListener(this);
        leaderAdapter.setHeaderView(searchLayout);
        // Only EmployeeItem data is returned; clicks that carry anything else are ignored.
        leaderAdapter.setOnItemClickListener((position, data) -> {
            if (data instanceof EmployeeItem) {
                Intent intent = new Intent();
                intent.putExtra("team_lead_bean", (EmployeeItem) data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.Activity.BaseActivity#initLogic()
     */
    @Override
    protected void initLogic() {
        // First load: page 1 with no keyword.
        loadMembers();
    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.Activity.BaseActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (memberTask != null) {
            memberTask.cancel(true);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.callback.RefreshListener#onLoadMore()
     */
    @Override
    public void onLoadMore() {
        // The page is raised before the request; Error lowers it again on failure.
        pageNumber++;
        loadMembers();
    }

    /*
     * (non-Javadoc)
     * @see com.veltavel.microPos.callback.RefreshListener#onRefresh()
     */
    @Override
    public void onRefresh() {
        if (memberTask != null) {
            memberTask.cancel(true);
        }
        // Resets paging so the reply replaces the list rather than adding to it.
        pageNumber = 1;
        loadMembers();

    }

    /*
     * (non-Javadoc)
     * @see
     * com.veltavel.microPos.callback.ErrorCallback#requestJsonObject(java.lang
     * .String, int)
     */
    @Override
    public void requestJsonObject(String json, int requestcode) {
        leaderList.setPullLoadMoreCompleted();
        switch (requestcode) {
            case REQUEST_TEAM_MEMBERS:
                EmployeeListResponse employeeListResponse = gson.fromJson(json, EmployeeListResponse.class);
                // The empty view depends only on an empty first page; an empty later page leaves
                // the list as it is.
                if (pageNumber == 1 && employeeListResponse.data.size() == 0) {
                    emptyLayoutHelper.setNotDataLayout(true, true);
                } else {
                    emptyLayoutHelper.setNotDataLayout(false, true);
                }
                // The second argument is true only for page 1, telling the adapter this is a fresh
                // first page.
                leaderAdapter.setData(employeeListResponse.data, pageNumber == 1);
                break;
        }

    }

    /*
     * (non-Javadoc)
     * @see
     * com.veltavel.microPos.Widget.SearchRelativeLayout.SearchListener#setSearchData
     * (java.lang.String)
     */
    @Override
    public void setSearchData(String data) {
        // Only stores the keyword; no request runs until confirmSearch.
        searchKeyword = data;
    }
}
