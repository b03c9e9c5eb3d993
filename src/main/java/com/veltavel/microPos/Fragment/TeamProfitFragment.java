/*
 * Shows the user's earnings summary, today's ranking and a paged list of gold income records in a
 * pull-to-refresh list whose header holds the summary. Each server call passes this fragment as
 * the callback together with a request id, and requestJsonObject or Error switches on that id.
 * onCreateView requests the summary and ranking only. onRefresh resets to page 1 and requests all
 * three, while onLoadMore advances pageIndex for the next page of ten records. Two header rows
 * open the sales detail and ranking activities.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.TaskRankingActivity;
import com.veltavel.microPos.Activity.TeamMineProfitActivity;
import com.veltavel.microPos.Adapter.TeamProfitAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.task.RankResponse;
import com.veltavel.microPos.task.TaskIncomeResponse;
import com.veltavel.microPos.team.GoldEarningsResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.LoadMoreListener;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

import java.util.List;

/**
 *  团队  个人收益部分
 * **/
public class TeamProfitFragment extends BaseFragment implements  View.OnClickListener , ErrorCallback , LoadMoreListener ,RefreshListener {

    /**
     * Request ids passed to ApiRequest and handed back as typeId; both requestJsonObject and Error
     * switch on them.
     */
    private static  final  int REQUEST_EARNINGS =0x01;

    private static final int REQUEST_RANK = 0x02;

    private static final int REQUEST_DETAILS = 0x03;

    private PullLoadMoreRecyclerView recyclerView;

    private  View  headerView;

    private TextView  todayEarningsView;

    private  TextView  totalEarningsView;

    private  TextView balanceView;

    private RelativeLayout  rankingLayout;

    private  TextView  employeeNumView;

    private  TextView  teamNumView;
    //销量明细
    private RelativeLayout salesDetailLayout;

    private NoDataLayoutHelper noDataHelper;

    private TeamProfitAdapter rankAdapter;

    /**
     * Created in onCreateView before any request is sent, because every success callback parses
     * with it.
     */
    public Gson gson;
    //当前页
    private  int  pageIndex = 1;
    //每页大小
    private  final  int  pageSize = 10;
    private ApiRequest  earningsTask;
    /**
     * 初始化view
     *
     * @param view
     */
    private void initViews(View view) {
        // The summary, ranking and sales detail rows live in the adapter's header view, so they
        // scroll together with the income records.
        recyclerView = (PullLoadMoreRecyclerView)view.findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.onDoInRefresh();
        // Inflated with a null parent because it is attached through rankAdapter.setHeaderView
        // rather than added to a view group.
        headerView = LayoutInflater.from(context).inflate(R.layout.team_fragprofit_head ,  null);
        recyclerView.setLinearLayout();
        todayEarningsView = (TextView) headerView.findViewById(R.id.tv_golds_num);
        totalEarningsView = (TextView) headerView.findViewById(R.id.tv_earn_all);
        balanceView = (TextView) headerView.findViewById(R.id.tv_balance);
        salesDetailLayout = (RelativeLayout) headerView.findViewById(R.id.rl_team_details_sale);
        employeeNumView = (TextView) headerView.findViewById(R.id.tv_all_employee_num);
        teamNumView = (TextView) headerView.findViewById(R.id.tv_all_team_num);
        rankingLayout = (RelativeLayout) headerView.findViewById(R.id.rl_ranking_view);
        rankingLayout.setOnClickListener(this);
        rankAdapter = new TeamProfitAdapter(this.context);
        rankAdapter.setHeaderView(headerView);
        rankAdapter.setAdatperType(1);
        recyclerView.setAdapter(rankAdapter);
        // Registers this fragment, which implements both the load-more and the refresh callbacks,
        // as the list's listener.
        recyclerView.setOnPullLoadMoreListener(this);
        salesDetailLayout.setOnClickListener(this);


    }

    /**
     * Requests only the summary and ranking. The detail list is requested by onRefresh and
     * onLoadMore instead.
     */
    private  void  refreshAll(){
        myEarnings();
        loadTodayRanking();
    }

    /**
     * 获取今日排名
     * */
    private  void  loadTodayRanking(){
       ApiRequest.getTodayUserGoldSort(this, REQUEST_RANK);
    }

    /**
     * 获取个人收益明细
     */
    private  void  loadGoldDetails(){
      // Uses pageIndex as it stands. Callers reset it to 1 or advance it before calling, and each
      // page holds pageSize, which is 10, records.
      ApiRequest.getUserGoldDetailList( this, REQUEST_DETAILS , pageIndex , pageSize , 1);
    }

    /**
     *  请求错误回调
     * **/
    @Override
    public void Error(String msg, int typeId) {
        // Stops the refresh or load-more indicator for any failed request, not only for the detail
        // list.
        recyclerView.setPullLoadMoreCompleted();
        // A failed later page rolls pageIndex back, so the next load-more asks for the same page
        // again. For example, a failure at page 3 leaves pageIndex at 2, and the next onLoadMore
        // requests 3 again. Page 1 is never lowered.
        if(typeId == REQUEST_DETAILS && pageIndex > 1){
            pageIndex = pageIndex - 1;
        }
        ToastUtils.toast(this.context , msg);
    }


    @Override
    public void requestJsonObject(String result, int typeId) {

          // Called for each successful request, keyed by the id it was sent with. A null parse
          // result or missing data leaves the views as they were.
          switch (typeId){
              case REQUEST_EARNINGS:
                  //收益数据请求
                  GoldEarningsResponse  response = gson.fromJson(result , GoldEarningsResponse.class);
                  if(response != null){
                        GoldEarningsResponse.GoldEarnings   golds = response.data;
                      if(golds != null){
                          // The values are shown through string concatenation, so the text is
                          // exactly what was received, with no number formatting.
                          this.todayEarningsView.setText(golds.todayEarnings+"");
                          this.totalEarningsView.setText( golds.totalEarnings+"");
                          this.balanceView.setText( golds.surplusGold+"");
                      }
                  }
                  break;
              case REQUEST_RANK:
                  //收益排名
                  RankResponse   rankResponse = gson.fromJson(result , RankResponse.class);
                  RankResponse.RankInfo  rankInfo = rankResponse != null ? rankResponse.data : null;
                  if(rankInfo  != null){
                       employeeNumView.setText( rankInfo.storeRank+"");
                       teamNumView.setText(rankInfo.teamRank+"");
                  }
                  break;
              case REQUEST_DETAILS:
                  //个人收益明细
                  TaskIncomeResponse  incomeResponse = gson.fromJson(result , TaskIncomeResponse.class);
                  if(incomeResponse != null){
                      TaskIncomeResponse.TaskIncomeData  rankData = incomeResponse.data;

                      if(rankData != null){
                           List<TaskIncomeResponse.TaskIncomeData.TaskIncomeRecord> datas = rankData.datas;
                           // On page 1 the old records are cleared first, even when the new page
                           // turns out empty. A refresh that returns nothing therefore leaves an
                           // empty list.
                           if( pageIndex ==1 && rankAdapter.getListData() != null){
                               rankAdapter.getListData().clear();
                               rankAdapter.notifyDataSetChanged();
                           }
                        if(datas != null && datas.size()>0){
                            if( pageIndex ==1 ){
                                rankAdapter.addReDatas(datas);
                            }else{
                                rankAdapter.addReDatas(datas ,pageSize);
                            }
                        }
                        // After each detail response that carries data, the no-data layout follows
                        // rankAdapter.blnDataBind(), whatever the page.
                        if(rankAdapter.blnDataBind() == true ){
                             noDataHelper.setNotDataLayout(true , true);
                        }else{
                            noDataHelper.setNotDataLayout(false , true);
                        }
                      }
                    }
                  // Completion is signalled for every detail response, including empty ones, which
                  // ends both refresh and load-more. Summary and ranking responses do not signal
                  // it.
                  recyclerView.setPullLoadMoreCompleted();
                  break;
          }
    }

    /**
     * Stores the returned request so that onDestroy can cancel it.
     */
    public void myEarnings() {//收益
         this.earningsTask = ApiRequest.myEarnings(this, REQUEST_EARNINGS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_team_details_sale:
                this.openActivity(TeamMineProfitActivity.class, null);
                break;
            case R.id.rl_ranking_view:
                this.openActivity(TaskRankingActivity.class, null);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.team_profit_fragment , container ,false);
        this.initViews(view);
        this.gson = new Gson();
        this.noDataHelper = new NoDataLayoutHelper(getActivity() ,view);
        this.noDataHelper.setNotDataLayout(false , false);
        // Runs last so that gson and noDataHelper, which the response callbacks use, already
        // exist.
        this.refreshAll();
        return  view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the earnings request is held and cancelled here. Ranking and detail requests are
        // not kept in any field.
        if(this.earningsTask != null){
            this.earningsTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
          // pageIndex is raised before the request is sent; Error lowers it again if that page
          // fails.
          this.pageIndex= this.pageIndex+1;
          this.loadGoldDetails();
    }

    @Override
    public void onRefresh() {
          // Resets to page 1 and reloads the summary, ranking and details; the page-1 detail
          // response then clears the old records. TeamFragment calls this when the profit tab is
          // reselected or refreshed.
          this.pageIndex=1;
          this.myEarnings();
          this.loadTodayRanking();
          this.loadGoldDetails();
    }
}
