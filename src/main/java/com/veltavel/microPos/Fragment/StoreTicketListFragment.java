/*
 * Hosts two StoreTicketFragment tabs in a ViewPager, with page types 1 and 2, under a scrollable
 * header that shows verification and booking counts. On activity creation it reads the ticket id,
 * time and goods name from preferences and requests both counts. onActivityResultBundle applies a
 * new filter from a Bundle to the header and to both tabs, and shows the progress dialog until a
 * tab reply dismisses it. The header's scroll position (onScrollChanged) and the tabs' first
 * visible item (onFirstVisbleItem) are combined in checkLoadMoreScroll, which tells the
 * EnableListener whether both are at their top.
 */
package com.veltavel.microPos.Fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model2.VerificationCountResponse;
import com.veltavel.microPos.model2.BespeakCountResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.EnableListener;
import com.veltavel.microPos.callback.LoadSuccessListener;
import com.veltavel.microPos.callback.ScrollListener;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

public class StoreTicketListFragment extends BaseFragment implements ErrorCallback, ScrollListener, OnScrollChangedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private StoreTicketFragment ticketFragment;

    /**
     * Kept so onDestroy can cancel both count requests.
     */
    private ApiRequest verificationRequest;
    private ApiRequest bespeakRequest;

    private TextView verificationCountView;
    private TextView barVerificationCountView;
    private TextView pubVerificationCountView;
    private TextView bespeakCountView;
    private TextView lockingBespeakCountView;
    private TextView unlockingBespeakCountView;
    private TextView filterView;
    private TextView filterTimeView;

    private Gson gson = new Gson();

    /**
     * Request flags that tell the two count replies apart in requestJsonObject.
     */
    public static final int STATUS_verifaction = 1;
    public static final int STATUS_bespeak = 2;

    private void initTabs() {
        ArrayList<String> tabList = new ArrayList<>();
        Resources resources = getResources();

        String[] arrays = {resources.getString(R.string.store_ticket_verification), resources.getString(R.string.store_ticket_bespeak)};
        tabList.add(arrays[0]);
        tabList.add(arrays[1]);
        // The adapter uses the child fragment manager, so the tab fragments belong to this
        // fragment.
        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getChildFragmentManager());
        fragments = new ArrayList<>();
        // Page type for each tab, matched by index to tabList: the first tab gets 1 and the second
        // gets 2.
        int[] pageTypes = {1, 2};
        for (int i = 0; i < tabList.size(); i++) {
            // After the loop this field holds the second tab's fragment. fragments is replaced
            // below by the instances the pager shows, which is what later loops use.
            ticketFragment = new StoreTicketFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pageType", pageTypes[i]);
            bundle.putString("title", tabList.get(i));
            ticketFragment.setArguments(bundle);
            ticketFragment.setFirstVisibleItemListener(this);
            fragments.add(ticketFragment);
        }
        adapter.setDatas(fragments);
        adapter.setTitles(tabList);
        viewPager.setAdapter(adapter);
        // instantiateItem is called between startUpdate and finishUpdate. For each position it
        // returns the fragment the adapter shows there, and that fragment replaces the entry in
        // fragments and gets this listener. Later loops over fragments therefore reach the shown
        // instances.
        adapter.startUpdate(viewPager);
        for (int i = 0; i < fragments.size(); i++) {
            StoreTicketFragment attached = (StoreTicketFragment) adapter.instantiateItem(viewPager, i);
            attached.setFirstVisibleItemListener(this);
            fragments.set(i, attached);
        }
        adapter.finishUpdate(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Tab fragments in tab order; onRefresh and onActivityResultBundle cast each one to
     * StoreTicketFragment.
     */
    private ArrayList<Fragment> fragments;


    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tl_task_tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.vp_task_viewpager);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // With only two pages, a limit of 2 keeps both tabs attached, so both can receive
        // refreshes.
        viewPager.setOffscreenPageLimit(2);
        // initTabs runs before the count views are bound; it only needs tabLayout and viewPager.
        initTabs();


        verificationCountView = (TextView) view.findViewById(R.id.verification_count);

        barVerificationCountView = (TextView) view.findViewById(R.id.tv_barVartion_count);
        pubVerificationCountView = (TextView) view.findViewById(R.id.tv_pubarVartion_count);

        bespeakCountView = (TextView) view.findViewById(R.id.tv_bespeakCount);
        lockingBespeakCountView = (TextView) view.findViewById(R.id.tv_lockingBesCount);
        unlockingBespeakCountView = (TextView) view.findViewById(R.id.tv_unlockingBesCount);

        filterView = (TextView) view.findViewById(R.id.tv_fileter);
        filterTimeView = (TextView)view.findViewById(R.id.tv_fileter_time);

        ScrollableLayout layout = (ScrollableLayout) view.findViewById(R.id.scrollable_layout);
        layout.setDraggableView(tabLayout);
        layout.addOnScrollChangedListener(this);
    }

    /**
     * Last first-visible position reported by a tab list. It is -1 until the first report, so
     * checkLoadMoreScroll disables until then.
     */
    private int scrollPosition = -1;

    /**
     * True only while the header's scroll y is exactly 0.
     */
    private boolean atTop = false;

    private EnableListener scrollEnableListener;

    public void setScrollEnableListener(EnableListener listener) {
        scrollEnableListener = listener;
    }

    /**
     * Enables only when both conditions hold. For example, (0, true) enables, while (0, false) and
     * (3, true) disable. scrollEnableListener is called without a null check, so it must be set
     * before any scroll callback.
     */
    public void checkLoadMoreScroll(int firstVisibleItem, boolean atTop) {
        if (firstVisibleItem == 0 && atTop) {
            scrollEnableListener.onEnable(true);
        } else {
            scrollEnableListener.onEnable(false);
        }
    }

    @Override
    public void onFirstVisbleItem(int firstVisibleItem, int totalItemCount) {
        // Remembered so that onScrollChanged can recheck with the latest list position.
        scrollPosition = firstVisibleItem;
        checkLoadMoreScroll(firstVisibleItem, atTop);
    }

    /**
     * Updates the filter labels and requests both counts for the same id and time. With ticketId 0
     * the fixed label is shown and goodsName is ignored.
     */
    public void initNetWork(int ticketId, String time,String goodsName) {


        if(ticketId == 0){
            filterView.setText("筛选范围：所有电子券");
        }else{
            filterView.setText("筛选范围："+goodsName);
        }
        filterTimeView.setText(time);
        verificationRequest = ApiRequest.getCountVerificationEticket(this, STATUS_verifaction, time, String.valueOf(ticketId));
        bespeakRequest = ApiRequest.getCountEticketAppointment(this, STATUS_bespeak, time, String.valueOf(ticketId));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the same preference keys as StoreTicketFragment, so the header and the tabs start
        // from the same filter. A saved time is used only together with a saved id.
        String time = PreferencesUtil.getSharedPreferences(context,"tocketTime");
        String ticketId = PreferencesUtil.getSharedPreferences(context,"ticketId");
        String goodsName = PreferencesUtil.getSharedPreferences(context,"goodsName");

        if (!time.equals("")) {
            if (!ticketId.equals("")) {
                initNetWork(Integer.parseInt(ticketId), time,goodsName);
            } else {
                initNetWork(0, DateUtils.getOrderStatisTime(),goodsName);
            }
        } else {
            initNetWork(0, DateUtils.getOrderStatisTime(),goodsName);
        }
    }

    /**
     * Missing keys fall back to the DateUtils time, "" and 0. Each tab gets the same filter with
     * isRefresh true, which restarts it at page 1. Each tab's listener dismisses the progress
     * dialog when its first reply arrives. fragments must already be filled by initTabs.
     */
    public void onActivityResultBundle(Bundle bundle){
        progressDialog.show();
        String ticketTime = bundle.getString("tocketTime",DateUtils.getOrderStatisTime());
        String goodsName = bundle.getString("goodsName","");
        int ticketId = bundle.getInt("ticketId",0);
        initNetWork(ticketId,ticketTime,goodsName);

        for (int i = 0 ; i < fragments.size() ; i++){
            StoreTicketFragment ticketFragment = (StoreTicketFragment) fragments.get(i);
            ticketFragment.initData(ticketId, ticketTime, true, new LoadSuccessListener() {
                @Override
                public void loadSuccess() {
                    progressDialog.dismiss();
                }
            });

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_ticket_listfra, null, false);
        initView(view);
        return view;
    }

    @Override
    public void requestJsonObject(String jsonObjectStr, int requestFlag) {

        switch (requestFlag) {
            case STATUS_verifaction:
                VerificationCountResponse response = gson.fromJson(jsonObjectStr, VerificationCountResponse.class);
                // If the response or its data is null, the labels keep their previous text.
                if (response != null) {
                    VerificationCountResponse.VerificationCount data = response.data;
                    if (data != null) {
                        // The total is shown alone, and the two split counts get the unit suffix.
                        verificationCountView.setText("" + data.verificationCount);
                        barVerificationCountView.setText(data.bespeakVerCount + "张");
                        pubVerificationCountView.setText(data.ordinaryVerCount + "张");
                    }
                }
                break;
            case STATUS_bespeak:
                BespeakCountResponse bespeakResponse = gson.fromJson(jsonObjectStr, BespeakCountResponse.class);
                if (bespeakResponse != null) {
                    BespeakCountResponse.BespeakCount data = bespeakResponse.data;
                    if (data != null) {
                        bespeakCountView.setText("" + data.bespeakCount);
                        lockingBespeakCountView.setText(data.lockingBesCount + "张");
                        unlockingBespeakCountView.setText(data.unlockingBesCount + "张");
                    }
                }
                break;
        }
    }

    @Override
    public void Error(String message, int requestFlag) {
        // Only shows a toast; the count labels keep their previous values.
        ToastUtils.toast(context, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (verificationRequest != null)
            verificationRequest.cancel(true);
        if (bespeakRequest != null)
            bespeakRequest.cancel(true);
    }


    @Override
    public void onScrollChanged(int y, int maxY, int oldY) {
        if(y == 0){
            atTop = true;
        }else{
            atTop = false;
        }
        // Rechecks with the last list position, so scrolling the header alone can turn enabling on
        // or off.
        checkLoadMoreScroll(scrollPosition, atTop);
    }

    public void onRefresh(){
        // Each tab reloads page 1 with its stored id and time; null entries are skipped.
        for (Fragment fragment : fragments) {
            StoreTicketFragment taskFragment = (StoreTicketFragment) fragment;
            if (taskFragment != null) {
                taskFragment.onRefresh();
            }
        }
    }
}
