/*
 * Lets the user pick a filter time and, in ticket mode, either one e-ticket or all of them, then
 * returns the choice to the caller as an activity result and saves it in shared preferences. The
 * RADIO_TYPE intent extra picks the mode, and only ticket mode (1) loads the paged e-ticket list.
 * initListeners sends request code 1, whose JSON reply arrives in requestJsonObject; a failure
 * arrives in Error instead. Search, reset, refresh and load-more all set or move pageNumber and
 * then call initListeners again. Selection state is shared through allChosen, selectedEticket and
 * savedTicketId; the last is read from preferences so a confirmed ticket is marked again when its
 * page loads.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.ReportFilterAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.model2.EticketListResponse;
import com.veltavel.microPos.model2.EticketListResponse.EticketItem;

import java.util.List;

public class TicketFilterActivity extends BaseActivity implements
        View.OnClickListener, ErrorCallback, RefreshListener {


    private TextView tvFilterTime;

    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    private NoDataLayoutHelper noDataLayoutHelper;

    ReportFilterAdapter adapter;

    private ApiRequest eticketListTask;

    /**
     * True means "all tickets" is selected, and confirming then returns ticketId 0. It becomes
     * false only when a single item is tapped or a loaded item matches savedTicketId.
     */
    boolean allChosen = true;
    TextView tvAllChoose;
    ImageView imgAllChoose;

    EditText etSearch;

    private TextView tvSearch;
    /**
     * One-based page index; each request asks for 10 items.
     */
    private int pageNumber = 1;
    private String filterTime = "";
    /**
     * Ticket id read from preferences as a string, parsed with Integer.parseInt when a page
     * arrives; an empty string means there is nothing to re-mark.
     */
    private String savedTicketId = "";

    //搜索关键字
    String searchKeyword = "";

    private TextView tvReset;

    /**
     * Mode values for radioType. Confirm handles only these two; for any other value it neither
     * sets a result nor finishes.
     */
    private final int ticketType = 1;
    private final int couponType = 2;

    private final int defaultRadioType = 1;
    //标示 判断请求哪个接口
    private int radioType = defaultRadioType;

    /**
     * Item last tapped or restored. It is read only on confirm, when allChosen is false.
     */
    EticketItem selectedEticket;

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.report_filter_title));
        TextView tvCancel = (TextView) toolbar.findViewById(R.id.tv_report_filter_cancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setOnClickListener(this);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_report_filter_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setOnClickListener(this);
        findViewById(R.id.toolbar_line).setVisibility(View.GONE);
    }

    /**
     * Shows the message, updates the no-data layout with the same rule as a successful reply, and
     * ends the pull-load state so another load can start.
     */
    @Override
    public void Error(String errorMsg, int errorCode) {
        ToastUtils.toast(activityContext, errorMsg);
        if (adapter.blnDataBind()) {
            noDataLayoutHelper.setNotDataLayout(true, true);
        } else {
            noDataLayoutHelper.setNotDataLayout(false, true);
        }
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        // A failed later page is fetched again on the next load-more.
        if (pageNumber > 1)
            pageNumber--;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.ticketfilter_activity_main);
    }

    @Override
    protected void initData() {

        // initIntentData sets radioType, savedTicketId and filterTime, which the list request and
        // the restore in requestJsonObject read.
        setupToolbar();

        initIntentData();

        RelativeLayout rltime = (RelativeLayout)findViewById(R.id.rl_ticketFiltertime);
        if(rltime!=null){
            rltime.setOnClickListener(this);
        }

        tvAllChoose = (TextView)findViewById(R.id.tv_ticket_allchoose);
        imgAllChoose = (ImageView)findViewById(R.id.img_ticket_all_choose);

        //全选
        if(imgAllChoose!=null){
            imgAllChoose.setOnClickListener(this);
        }

        // The screen starts in the "all" look to match allChosen being true.
        tvAllChoose.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.color_0b9fff));
        imgAllChoose.setBackgroundResource(R.mipmap.check_box);

        // 搜索按钮
        tvSearch = (TextView) findViewById(R.id.tv_filter_search);
        if (tvSearch != null)
            tvSearch.setOnClickListener(this);


        noDataLayoutHelper = new NoDataLayoutHelper(this);
        // Keeps the no-data layout hidden until the first reply or error updates it.
        noDataLayoutHelper.setNotDataLayout(false, false);

        pullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setmRefreshLayout(false);

        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        adapter = new ReportFilterAdapter(activityContext);
        pullLoadMoreRecyclerView.setAdapter(adapter);

        // 单选某一张电子券
        adapter.setOnItemClickListener((position, data) -> {
            // Tapping one ticket turns "all" off and clears savedTicketId so later pages don't
            // re-mark an older choice. It then clears every choose flag and sets only the tapped
            // one, so exactly one row is marked.
            imgAllChoose.setBackgroundResource(R.mipmap.choose_normal);
            tvAllChoose.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_333333));
            allChosen = false;
            savedTicketId = "";

            List<EticketItem> list = adapter.getListData();

            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).choose = false;
                }
                list.get(position).choose = true;
                selectedEticket = list.get(position);
                // Hands the same list back to the adapter so the changed marks are redrawn.
                adapter.addDatas(list);
            }
        });

        etSearch = (EditText)findViewById(R.id.et_toolbar_search);
        // The keyword is read and a request sent only for the search action, and only that
        // action is consumed.
        etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyword = v.getText().toString().trim();
                // A new keyword restarts from page 1 with the old rows cleared and "all" selected
                // again. savedTicketId is left as is, so a restored ticket can still be marked in
                // the new results.
                pageNumber = 1;
                adapter.cleanData();

                tvAllChoose.setTextColor(ResourceStringUtils.getColorResources(activityContext,R.color.color_0b9fff));
                imgAllChoose.setBackgroundResource(R.mipmap.check_box);
                allChosen = true;
                initListeners();

                return true;
            }
            return false;
        });


    }

    @Override
    protected void initListeners() {


        // Writes the keyword back into the search box, so the box always shows the keyword the
        // request used.
        etSearch.setText(searchKeyword);

        // Only ticket mode sends a request; in coupon mode the list stays empty.
        if (radioType == ticketType) {
            // Request code 1 is the case handled in requestJsonObject. The page size 10 is the
            // same number passed to addReDatas for later pages.
            eticketListTask = ApiRequest.getEticketList(this, 1,
                    pageNumber, 10, searchKeyword);
        }
    }

    @Override
    protected void initLogic() {
    }


    public void initIntentData(){
        tvFilterTime = (TextView)findViewById(R.id.tv_ticketFiltertime);
        LinearLayout filter_visible = (LinearLayout)findViewById(R.id.ll_coupon_visible);
        tvReset = (TextView)findViewById(R.id.tv_filter_reset);
        tvReset.setOnClickListener(this);

        // A missing extra falls back to ticket mode.
        radioType  = getIntent().getIntExtra("RADIO_TYPE",ticketType);
        if(radioType == ticketType){
            // Restores the values written by a previous confirm; the keys must match those used in
            // onClick.
            savedTicketId = PreferencesUtil.getSharedPreferences(activityContext,"ticketId");
            filterTime = PreferencesUtil.getSharedPreferences(activityContext,"tocketTime");
        }

        // Coupon mode hides ll_coupon_visible and keeps its own saved time under a separate key.
        if(radioType==couponType){
            filter_visible.setVisibility(View.GONE);
            filterTime = PreferencesUtil.getSharedPreferences(activityContext,"couponTime");
        }

        // An empty time means none was saved, so the default from DateUtils is shown. filterTime
        // stays empty, which also turns off the ticket restore in requestJsonObject.
        if(filterTime.equals("")){
            tvFilterTime.setText(DateUtils.getOrderStatisTime());
        }else{
            tvFilterTime.setText(filterTime);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_filter_reset://重置
                // Reset in ticket mode clears the keyword, reloads from page 1 and returns to
                // "all" with no saved ticket. Both modes then put the time label back to its
                // default.
                if(radioType==ticketType) {
                    searchKeyword = "";
                    etSearch.setText(searchKeyword);
                    pageNumber = 1;
                    adapter.cleanData();
                    initListeners();
                    tvAllChoose.setTextColor(ResourceStringUtils.getColorResources(activityContext,R.color.color_0b9fff));
                    imgAllChoose.setBackgroundResource(R.mipmap.check_box);
                    allChosen = true;
                    savedTicketId = "";

                    List<EticketItem> list = adapter.getListData();

                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            EticketItem itemTwo = list.get(i);
                            itemTwo.choose = false;
                        }
                        adapter.addDatas(list);
                    }
                }
                tvFilterTime.setText(DateUtils.getOrderStatisTime());

                break;

            case R.id.tv_report_filter_title://确定

                if(radioType==ticketType){
                    Intent intentShow = new Intent();//不用action的方式调用
                    Bundle bundleshow = new Bundle();

                    // ticketId 0 stands for all tickets and is saved as "0". On the next open the
                    // item with eticketId 0, if any, is the only one that matches it.
                    if (allChosen) {
                        bundleshow.putInt("ticketId", 0);
                        PreferencesUtil.setSharedPreferences(activityContext, "ticketId", "0");
                    }else{
                        // If "all" is off but nothing is selected, neither ticketId nor goodsName
                        // is put in the result or saved, so the earlier preferences stay.
                        if(selectedEticket!=null){
                            bundleshow.putInt("ticketId", selectedEticket.eticketId);
                            PreferencesUtil.setSharedPreferences(activityContext,"ticketId", String.valueOf(selectedEticket.eticketId));

                            bundleshow.putString("goodsName",selectedEticket.goodsName);
                            PreferencesUtil.setSharedPreferences(activityContext,"goodsName", String.valueOf(selectedEticket.goodsName));

                        }
                    }

                    // The result and the preference take the time label's text, not filterTime, so
                    // a newly picked time is restored on the next open.
                    bundleshow.putString("tocketTime", tvFilterTime.getText().toString().trim());
                    bundleshow.putBoolean("isticket" ,true);

                    PreferencesUtil.setSharedPreferences(activityContext,"tocketTime",tvFilterTime.getText().toString().trim());

                    intentShow.putExtras(bundleshow);
                    setResult(Activity.RESULT_OK, intentShow);
                    finish();
                }

                // Coupon mode returns only the time and isticket false, and saves the time under
                // its own key.
                if(radioType==couponType){
                    Intent intentShow = new Intent();//不用action的方式调用
                    Bundle bundleshow = new Bundle();

                    bundleshow.putString("tocketTime", tvFilterTime.getText().toString().trim());
                    bundleshow.putBoolean("isticket" ,false);
                    PreferencesUtil.setSharedPreferences(activityContext,"couponTime",tvFilterTime.getText().toString().trim());

                    intentShow.putExtras(bundleshow);
                    setResult(Activity.RESULT_OK, intentShow);
                    finish();

                }

                break;
            case R.id.tv_report_filter_cancel:
                finish();
                break;
            case R.id.tv_filter_search://搜索
                // Same reset as the keyboard search action: page 1, new keyword, rows cleared,
                // "all" selected.
                pageNumber = 1;
                searchKeyword = etSearch.getText().toString().trim();
                initListeners();
                adapter.cleanData();

                tvAllChoose.setTextColor(ResourceStringUtils.getColorResources(activityContext,R.color.color_0b9fff));
                imgAllChoose.setBackgroundResource(R.mipmap.check_box);
                allChosen = true;

                break;
            case R.id.rl_ticketFiltertime:
                // Gets tvFilterTime, whose text confirm later reads as the chosen time.
                DateUtils.chooseTicketTime(tvFilterTime,activityContext);
                break;
            case R.id.img_ticket_all_choose:
                // Tapping "all" stops the saved ticket from being restored; while "all" is already
                // on it changes nothing else. It never turns "all" off,
                // which happens only by picking a single ticket.
                savedTicketId = "";
                if (!allChosen) {
                    tvAllChoose.setTextColor(ResourceStringUtils.getColorResources(activityContext,R.color.color_0b9fff));
                    imgAllChoose.setBackgroundResource(R.mipmap.check_box);
                    allChosen = true;

                    List<EticketItem> list = adapter.getListData();

                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            EticketItem itemTwo = list.get(i);
                            itemTwo.choose = false;
                        }
                        adapter.addDatas(list);
                    }
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request when the screen is destroyed.
        if (eticketListTask != null)
            eticketListTask.cancel(true);
    }

    @Override
    public void onLoadMore() {
        // Error steps the page back if this request fails, so the same page is asked for again.
        pageNumber++;
        initListeners();
    }

    @Override
    public void onRefresh() {
        // Starts over from the first page with the current keyword.
        pageNumber = 1;
        initListeners();
    }

    @Override
    public void requestJsonObject(String result, int requestCode) {

        switch (requestCode) {
            // Matches the request code sent by initListeners.
            case 1:

                EticketListResponse response = gson.fromJson(result,
                        EticketListResponse.class);

                if (response != null) {

                    List<EticketItem> list = response.data;

                    if (list != null && list.size() > 0) {

                        for(int i = 0;i<list.size();i++){
                            EticketItem itemTwo = list.get(i);

                            // Restores a choice only when both a saved time and a saved ticket id
                            // exist. For example, savedTicketId "42" marks the row with eticketId
                            // 42, turns "all" off and makes that row selectedEticket. Confirm only
                            // ever saves String.valueOf of an int, which parseInt can read back.
                            if (!filterTime.equals("")) {
                                if(!savedTicketId.equals("")) {
                                    if (itemTwo.eticketId == Integer.parseInt(savedTicketId)) {
                                        list.get(i).choose = true;
                                        imgAllChoose.setBackgroundResource(R.mipmap.choose_normal);
                                        tvAllChoose.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_333333));
                                        allChosen = false;
                                        selectedEticket = list.get(i);
                                    }
                                }
                            }
                        }

                        // Page 1 goes through the one-argument addReDatas. Later pages go through
                        // the overload that gets the page size 10 used in the request.
                        if (pageNumber == 1) {
                            adapter.addReDatas(list);
                        } else {
                            adapter.addReDatas(list, 10);
                        }
                    }

                    // Runs even when the page came back empty, so the no-data layout reflects what
                    // the adapter now holds.
                    if (adapter.blnDataBind()) {
                        noDataLayoutHelper.setNotDataLayout(true, true);
                    } else {
                        noDataLayoutHelper.setNotDataLayout(false, true);
                    }
                    // Ends the loading state whether or not the page had rows; after a null
                    // response it is not called.
                    pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                }

                break;
        }

    }


}
