/*
 * Shows the user's own team: its name, leader and size from one request, and a member ranking from
 * another that a radio group sorts by day, week or month. Both requests report to
 * requestJsonObject or Error by request id. The loaded team info is kept and returned by
 * getDataBean; TeamFragment reads it to build the team invite, and it also gates opening
 * TeamListActivity from the players row. initNetWork runs at view creation and again whenever
 * TeamFragment reselects or refreshes the team tab.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.TeamListActivity;
import com.veltavel.microPos.Adapter.TeamRankingAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Manager.FullyLinearLayoutManager;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.team.GoldRankResponse;
import com.veltavel.microPos.team.TeamInfoResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

import org.apache.commons.lang.StringUtils;

/******
 *  团队  个人团队部分
 * */
public class  TeamSelfFrament extends BaseFragment implements  View.OnClickListener , ErrorCallback {

    /**
     * Request ids sent with each call and switched on in requestJsonObject.
     */
    private final static int REQUEST_TEAM_INFO = 0x70;
    private final static int REQUEST_MEMBER_LIST = 0x71;
    // 团队名称
    private TextView teamNameView;
    // 团队队长
    private TextView  leaderView;
    private TextView  teamNumView;

    private RelativeLayout  playersLayout; //玩家部分
    private RecyclerView memberList;
    private NoDataLayoutHelper  noDataHelper;
    private TeamRankingAdapter memberAdapter;

    private  Gson   gson;
    /**
     * Null until the first team info response arrives. Each later response overwrites it, even one
     * with null data, so it can return to null.
     */
    private TeamInfoResponse.TeamInfo teamInfo =null;
    /**
     * Set by loadTeamInfo and loadMemberList respectively, and used by onDestroy for cancellation.
     */
    private  ApiRequest teamInfoTask;
    private  ApiRequest memberTask;

    /**
     * 获取我的团队信息
     * */
    private  void  loadTeamInfo(){
       this.teamInfoTask  =   ApiRequest.myTeamInfo(this, REQUEST_TEAM_INFO);
    }

    private  void  loadMemberList(int sortType){
         // The team id comes from stored preferences, not from teamInfo. When it is blank no
         // request is sent, and memberTask keeps its earlier value.
         String  teamId = UserPrefs.getTeamId(this.context);
         if(StringUtils.isNotBlank(teamId)){
             memberTask  =   ApiRequest.getTeamGoldSort(this, teamId , sortType , REQUEST_MEMBER_LIST);
         }
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initViews(View view) {
        this.initRaidoGroup(view);
        this.playersLayout = (RelativeLayout) view.findViewById(R.id.rl_List_of_players);
        this.playersLayout.setOnClickListener(this);
        teamNameView = (TextView) view.findViewById(R.id.tv_team_mine_name);
        leaderView   = (TextView) view.findViewById(R.id.tv_team_mine_lead);
        teamNumView  = (TextView) view.findViewById(R.id.tv_team_mine_complete);
        memberList = (RecyclerView) view.findViewById(R.id.rv_team_mine);
        noDataHelper = new NoDataLayoutHelper(getActivity() ,view);
        // The no-data layout starts hidden; each member list response then shows or hides it.
        noDataHelper.setNotDataLayout(false , false);

        memberAdapter =  new TeamRankingAdapter(this.context);
        memberList.setAdapter(memberAdapter);
        FullyLinearLayoutManager fullyLinearLayoutManager= new FullyLinearLayoutManager(this.context);
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        memberList.setLayoutManager(fullyLinearLayoutManager);
    }

    /**
     * Expects response.data to be non-null, which requestJsonObject checks before calling. Each
     * line is a resource label plus the value, with the value also passed alone to
     * setTextForeground along with text_color_636363. An empty leader or team name shows a fixed
     * placeholder instead. For example, teamNums 5 gives the label plus "5 人", with "5" as the
     * passed part.
     */
    private  void   showTeamInfo( TeamInfoResponse  response){
        String  strLeader = "";
         if(StringUtils.isEmpty(response.data.teamLeader)){
             strLeader = "暂无队长";
         }else{
             strLeader = response.data.teamLeader;
         }
        String  strTeamName = "";
        if(StringUtils.isEmpty(response.data.teamName)){
            strTeamName = "暂无团队名";
        }else{
            strTeamName = response.data.teamName;
        }
        teamNameView.setText( DeviceIntentUtils.setTextForeground(getString(R.string.store_team_mine_name)+strTeamName, strTeamName, this.getResources().getColor(R.color.text_color_636363)));
        leaderView.setText(  DeviceIntentUtils.setTextForeground(getString(R.string.store_team_mine_leader)+strLeader, strLeader,  this.getResources().getColor(R.color.text_color_636363)));
        teamNumView.setText( DeviceIntentUtils.setTextForeground(getString(R.string.store_team_mine_team_num)+response.data.teamNums+" 人", response.data.teamNums+"" ,  this.getResources().getColor(R.color.text_color_636363)));
    }

   @Override
   public void requestJsonObject(String result, int typeId) {
          switch (typeId){
              case REQUEST_TEAM_INFO:
                  //我的团队信息
                  TeamInfoResponse  response = gson.fromJson(result , TeamInfoResponse.class);
                    // A null parse result changes nothing. Otherwise teamInfo takes data even when
                    // it is null, and the views are updated only when data exists.
                    if(response != null){
                        this.teamInfo = response.data;
                        if(response.data != null){
                            this.showTeamInfo(response);
                        }
                    }
                  break;
              case REQUEST_MEMBER_LIST:
                  //团队成员列表
                  LogUtils.e(result);
                  GoldRankResponse  rankResponse = gson.fromJson(result , GoldRankResponse.class);
                   if(rankResponse != null){
                         // A non-empty list goes to the adapter and hides the no-data layout. An
                         // empty or missing list shows the no-data layout and does not touch the
                         // adapter's rows.
                         if(rankResponse.data != null  && rankResponse.data.size()>0){
                             memberAdapter.addReDatas(rankResponse.data);
                             noDataHelper.setNotDataLayout(false , true);
                         }else {
                             noDataHelper.setNotDataLayout(true , true);
                         }
                   }
                  break;
          }
   }

    @Override
    public void Error(String msg, int typeId) {
          // Only shows the message. No field is reset, so earlier data stays on screen.
          ToastUtils.toast(this.context, msg);
    }

    /**
     * Returns the data from the last team info response. It is null before the first response or
     * after one without data, and TeamFragment's invite share returns early on null.
     */
    public TeamInfoResponse.TeamInfo getDataBean() {
        return  this.teamInfo;
    }

    /**
     * Reloads team info and the member ranking with sort type 1, the value the first radio button
     * sends, whichever button is checked at the time.
     */
    public  void   initNetWork(){
        this.loadTeamInfo();
        this.loadMemberList(1);
    }

    /**
     * The button labels are set in code. Loading happens only when the checked button changes, so
     * tapping the button that is already checked sends no request.
     */
    public void initRaidoGroup(View parent) {
        RadioGroup radioGroup = (RadioGroup) parent.findViewById(R.id.rg_order);
        RadioButton  radioButtonLeft = (RadioButton) radioGroup.findViewById(R.id.rg_left);
        RadioButton  radioButtonMiddle = (RadioButton) radioGroup.findViewById(R.id.rg_center);
        RadioButton  radioButtonRight = (RadioButton) radioGroup.findViewById(R.id.rg_right);
        radioButtonLeft.setText("今日");
        radioButtonMiddle.setText("本周");
        radioButtonRight.setText("本月");
        // day / week / month ranking ranges
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                 switch (checkedId){
                     case R.id.rg_left:
                         loadMemberList(1);
                         break;
                     case R.id.rg_right:
                         loadMemberList(30);
                         break;
                     case R.id.rg_center:
                         loadMemberList(7);
                         break;
                 }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.rl_List_of_players:
                // The players row does nothing until team info has loaded. After that it opens
                // TeamListActivity with the team id under the extra key team_team_id, using
                // request code 0.
                if(this.teamInfo != null){
                    Intent  intent = new Intent(context ,TeamListActivity.class);
                    intent.putExtra("team_team_id" , this.teamInfo.teamId);
                    startActivityForResult(intent ,0);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.team_mine_layout , container , false);
        // gson is created before initNetWork's responses can be parsed, and initViews runs before
        // initNetWork so the callbacks find their views.
        this.gson = new Gson();
        this.initViews(view);
        this.initNetWork();
        return  view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The team info and member list requests are cancelled here.
        if(this.teamInfoTask != null){
              this.teamInfoTask.cancel(true);
        }
        // memberTask refers only to the latest member request, because each sort change replaces
        // it. Requests from earlier sort changes are not reached here.
        if(this.memberTask != null){
              this.memberTask.cancel(true);
        }
    }
}
