/*
 * Picks a leader and members for a team whose settings arrive in the "team_add_bean" extra, then
 * submits everything in one add-team request. Members load 10 per page into a pull-to-load list
 * with a search header. Search, refresh and load-more all go through requestMembers with the
 * current keyword and page. Choosing a leader starts LeaderSelectorActivity and marks the returned
 * leader in the adapter. Submitting succeeds only with settings, a leader and at least one
 * selected member, and a success reply closes the screen with result 112.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.MemberCheckAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.Widget.SearchRelativeLayout;
import com.veltavel.microPos.team.EmployeeListResponse;
import com.veltavel.microPos.team.TeamInfoResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.network.ApiRequest;

import org.apache.commons.lang.StringUtils;

public class TeamAddMberActivity extends BaseActivity implements View.OnClickListener, SearchRelativeLayout.SearchListener,
        ErrorCallback,RefreshListener {
    private final static int CHECK_MEMBER_REQUEST = 0X6F;
    private static final int LEADER_SELECT_REQUEST = 0X71;
    private static final int ADD_TEAM_REQUEST = 0X73;

    private PullLoadMoreRecyclerView memberRecyclerView;

    private CircleImageView leaderAvatarImg;
    private TextView leaderNameText, memberCountText;
    private ApiRequest   checkMemberRequest, addTeamRequest;
    private EmployeeListResponse.EmployeeItem leaderBean;
    private TeamInfoResponse.TeamInfo teamBean;

    /**
     * One-based page of the member list. It goes up on load-more and back down when a member
     * request fails.
     */
    private int    page           = 1;
    private String searchKeyword;
    private SearchRelativeLayout searchLayout;

    MemberCheckAdapter memberAdapter;


    /**
     * Shows the default label when nothing is selected; otherwise it shows a count, for example
     * "已选3人" for three.
     */
    private void showSelectedCount(int selectedCount) {
        String memberStr = selectedCount == 0 ? getString(R.string.team_member_selector_member) : "已选" + selectedCount + "人";
        memberCountText.setText(memberStr);
    }

    private void requestMembers() {
        // Always asks for 10 members per page of the user's store, filtered by the last keyword
        // passed to setSearchData.
        checkMemberRequest = ApiRequest.checkTeamMember(this, CHECK_MEMBER_REQUEST, UserPrefs.getUserStoreId(activityContext), searchKeyword, String.valueOf(page), String.valueOf(10));
    }


    private void submitTeam() {
        // Sends the team settings from the previous screen with the leader's userId and the
        // adapter's selected-member data.
        addTeamRequest = ApiRequest.addTeam(this, ADD_TEAM_REQUEST, teamBean.teamName, teamBean.teamNums, teamBean.allowedRecruit, teamBean.defaultRole,
                leaderBean.userId, memberAdapter.getSelectorData());
    }

    private boolean checkSubmitInput() {
        // Checks, in order, that settings exist, a leader is chosen and members are selected. Only
        // the first failure is toasted.
        if (teamBean == null) {
            ToastUtils.toast(activityContext, getString(R.string.data_error));
            return false;
        }
        if (leaderBean == null) {
            ToastUtils.toast(activityContext, getString(R.string.team_add_people_selector_lead));
            return false;
        }
        if (StringUtils.isEmpty(memberAdapter.getSelectorData())) {
            ToastUtils.toast(activityContext, getString(R.string.team_member_selector_team_member));
            return false;
        }
        return true;
    }

    @Override
    public void Error(String errorInfo, int requestID) {
        // Dismisses the dialog only if it is showing, since only submitting opens it.
        if(baseDialog.isShowing())baseDialog.dismiss();
        memberRecyclerView.setPullLoadMoreCompleted();
        // Only a failed member-list request rolls the page back. For example, a failed page 2
        // returns to 1 so load-more retries it.
        if (requestID == CHECK_MEMBER_REQUEST && page > 1) page--;
        ToastUtils.toast(activityContext, errorInfo);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.team_add_people_layout);
    }

    @Override
    protected void initData() {
        ToolbarHelper mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setBackgroundResource(R.color.bg_color_white);
        mToolbarHelper.setComeBackIcon();
        mToolbarHelper.setCustomMiddleTitle(getString(R.string.team_add_people_create_team_title), R.color.text_color_333333);

        memberRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_team_add_people);
        if (memberRecyclerView != null) {
            memberRecyclerView.setOnPullLoadMoreListener(this);
        }

        RelativeLayout leaderSelectLayout = (RelativeLayout) findViewById(R.id.ll_team_add_people_selector);
        RelativeLayout memberNumLayout = (RelativeLayout) findViewById(R.id.ll_team_add_people_num);
        leaderAvatarImg = (CircleImageView) findViewById(R.id.iv_team_add_people_selector);
        leaderNameText = (TextView) findViewById(R.id.tv_team_add_people_selector);
        memberCountText = (TextView) findViewById(R.id.tv_team_add_people_num);
        TextView leftText = (TextView) findViewById(R.id.tv_team_create_left);
        TextView rightText = (TextView) findViewById(R.id.tv_team_create_right);
        if (leftText != null) {
            leftText.setOnClickListener(this);
        }
        if (rightText != null) {
            rightText.setOnClickListener(this);
        }

        if (leaderSelectLayout != null) {
            leaderSelectLayout.setOnClickListener(this);
        }

        if (memberNumLayout != null) {
            memberNumLayout.setOnClickListener(this);
        }
    }

    @Override
    public void confirmSearch() {
        onRefresh();
        searchLayout.hideInput();
    }

    @Override
    protected void initListeners() {
        if (getIntent().hasExtra("team_add_bean")) {
            teamBean = (TeamInfoResponse.TeamInfo) getIntent().getSerializableExtra("team_add_bean");
        }
        // Without the settings extra the screen stops here, with no adapter and no member request.
        if (teamBean == null) return;
        memberAdapter = new MemberCheckAdapter(activityContext);
        // Caps selectable members at one below the size entered on the previous screen; a limit of
        // 10 allows 9.
        memberAdapter.setMaxMemberNum(teamBean.teamNums - 1);
        memberRecyclerView.setAdapter(memberAdapter);
        memberRecyclerView.addItemDecoration(R.drawable.shape_divider);
        memberRecyclerView.setLinearLayout();
        memberAdapter.setCheckHide(false);


        searchLayout = (SearchRelativeLayout) LayoutInflater.from(activityContext).inflate(R.layout.search_item, null);
        searchLayout.setEditorBackground(R.drawable.search_bg_corner);
        searchLayout.setHint(R.string.store_team_list_hint);
        searchLayout.setOnSearchClickListener(TeamAddMberActivity.this);
        // The search bar is the adapter's header, so it scrolls with the member rows.
        memberAdapter.setHeaderView(searchLayout);

        // 勾选成员后刷新已选人数
        memberAdapter.setOnItemClickListener(() -> showSelectedCount(memberAdapter.getCheckItemCount()));

        // Loads page 1 with no keyword set yet.
        requestMembers();
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LEADER_SELECT_REQUEST && resultCode == RESULT_OK) {
            // Takes the leader chosen in LeaderSelectorActivity from the "team_lead_bean" extra.
            leaderBean = (EmployeeListResponse.EmployeeItem) data.getSerializableExtra("team_lead_bean");
            leaderNameText.setText(leaderBean.employeeName);
            ImageLoaderHelper.disPlayImage(leaderBean.employeeLogo, leaderAvatarImg);
            leaderAvatarImg.setVisibility(View.VISIBLE);
            // Tells the adapter which user leads the team, then refreshes the selected count since
            // that may change the selection.
            memberAdapter.setLeader(leaderBean.userId);
            showSelectedCount(memberAdapter.getCheckItemCount());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_team_create_left:
                // Returns 112 on cancel too, which TeamAddActivity also treats as a signal to
                // close.
                setResult(112);
                finish();
                break;
            case R.id.tv_team_create_right:
                if (checkSubmitInput()) {
                    baseDialog.show();
                    submitTeam();
                }
                break;
            case R.id.ll_team_add_people_selector:
                startActivityForResult(new Intent(TeamAddMberActivity.this, LeaderSelectorActivity.class), LEADER_SELECT_REQUEST);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkMemberRequest != null) checkMemberRequest.cancel(true);
        if (addTeamRequest != null) addTeamRequest.cancel(true);
    }

    @Override
    public void requestJsonObject(String jsonObject, int requestID) {
        if(baseDialog.isShowing())baseDialog.dismiss();
        // Ends the pull indicators for every reply, including the submit reply.
        memberRecyclerView.setPullLoadMoreCompleted();
        switch (requestID) {
            case CHECK_MEMBER_REQUEST:
                EmployeeListResponse list = gson.fromJson(jsonObject, EmployeeListResponse.class);
                    // Tells the adapter whether this is page 1, so it can decide whether to
                    // replace or append rows.
                    memberAdapter.setData(list.data, (page == 1));
                break;
            case ADD_TEAM_REQUEST:
                ToastUtils.toast(activityContext, getString(R.string.team_member_make_success));
                // The 112 result makes TeamAddActivity close as well.
                setResult(112);
                finish();
                break;
        }
    }

    @Override
    public void setSearchData(String searchStr) {
        // Only stores the keyword; confirmSearch triggers the reload that uses it.
        searchKeyword = searchStr;
    }


    @Override
    public void onRefresh() {
        // Restarts from page 1 with the current keyword and resets the shown selected count to
        // zero.
        page = 1;
        requestMembers();
        showSelectedCount(0);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request; Error steps it back if the request fails.
        page++;
        requestMembers();
    }
}
