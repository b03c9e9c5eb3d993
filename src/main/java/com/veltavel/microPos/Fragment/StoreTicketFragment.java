/*
 * Shows one paged list of tickets for the page type given in the "pageType" argument, feeding each
 * reply into StoreTicketAdapter. onActivityCreated restores the ticket id and time from
 * preferences, then loads page 1. onLoadMore and onRefresh move pageIndex and call initData, which
 * starts a request for 10 items. requestJsonObject and Error both end the pull-to-load state and
 * pick the no-data layout state from what the adapter reports. A parent can register a
 * ScrollListener for the recycler's first-visible-item updates, and can pass a LoadSuccessListener
 * on a refresh to be told when a reply arrives.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.Adapter.StoreTicketAdapter;
import com.veltavel.microPos.PullRecyClerView.LoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.LoadMoreListener;
import com.veltavel.microPos.callback.LoadSuccessListener;
import com.veltavel.microPos.callback.ScrollListener;
import com.veltavel.microPos.model2.TicketListResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

import java.util.List;

public class StoreTicketFragment extends BaseFragment implements ErrorCallback, LoadMoreListener, ScrollListener {

    private LoadMoreRecyclerView recyclerView;
    private StoreTicketAdapter ticketAdapter;
    /**
     * 1-based page number sent with each request; Error steps it back after a failed load-more, so
     * the same page is asked for again.
     */
    private int pageIndex = 1;
    private ApiRequest ticketRequest;
    private NoDataLayoutHelper noDataLayout;
    private String ticketTime = "";
    private int ticketId;
    private int pageType = 1;

    /**
     * Request flag given to ApiRequest and matched in requestJsonObject and Error; a reply
     * carrying any other flag is not parsed.
     */
    public static final int STATUS_list = 3;

    private LoadSuccessListener loadSuccessListener;

    /**
     * Relays the recycler's scroll position to the parent's listener; nothing happens until one is
     * set.
     */
    @Override
    public void onFirstVisbleItem(int firstVisibleItem, int totalItemCount) {
        if (firstVisibleListener != null) {
            firstVisibleListener.onFirstVisbleItem(firstVisibleItem, totalItemCount);
        }
    }

    private void initView(View view) {
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // getArguments must be non-null, so the fragment has to be built with a Bundle; a missing
        // "pageType" key gives 0.
        pageType = getArguments().getInt("pageType");
    }

    private ScrollListener firstVisibleListener;

    public void setFirstVisibleItemListener(ScrollListener listener) {
        firstVisibleListener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.setLinearLayout();
        ticketAdapter = new StoreTicketAdapter(getActivity());
        recyclerView.setAdapter(ticketAdapter);
        recyclerView.setOnLoadMoreListener(this);

        recyclerView.setFirstVisibleItemListener(this);

        ticketAdapter.setPageType(pageType);

        String time = PreferencesUtil.getSharedPreferences(context,"tocketTime");
        String id = PreferencesUtil.getSharedPreferences(context, "ticketId");


        // A saved time is used only together with a saved id. For example, a saved time with an
        // empty id falls back to id 0 and the DateUtils time. Both values must be non-null, since
        // equals is called on them.
        if (!time.equals("")) {
            if (!id.equals("")) {
                // parseInt throws if the stored id is not a decimal number.
                ticketId = Integer.parseInt(id);
                ticketTime = time;
            } else {
                ticketId = 0;
                ticketTime = DateUtils.getOrderStatisTime();
            }
        } else {
            ticketId = 0;
            ticketTime = DateUtils.getOrderStatisTime();
        }

        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.storeticket_fragment_main, null, false);
        initView(view);
        noDataLayout = new NoDataLayoutHelper(getActivity(), view);
        // Starts in the false/false no-data state until the first reply or error decides.
        noDataLayout.setNotDataLayout(false, false);
        return view;
    }

    @Override
    public void requestJsonObject(String jsonObjectStr, int requestFlag) {
        // Ends the pull/load indicator before parsing, so it stops even when the reply holds no
        // list.
        recyclerView.setPullLoadMoreCompleted();
        // Called for every reply, whatever its flag.
        if(loadSuccessListener!=null)
            loadSuccessListener.loadSuccess();

        switch (requestFlag) {
            case STATUS_list:
                TicketListResponse responseList = new Gson().fromJson(jsonObjectStr, TicketListResponse.class);
                if (responseList != null) {
                    List<TicketListResponse.TicketItem> data = responseList.data;
                    // Page 1 goes through the one-argument addReDatas and later pages through the
                    // overload given the page size 10; how each is merged is up to the adapter.
                    if (pageIndex == 1) {
                        ticketAdapter.addReDatas(data);
                    } else {
                        ticketAdapter.addReDatas(data, 10);
                    }
                    if (ticketAdapter.blnDataBind()) {
                        noDataLayout.setNotDataLayout(true, true);
                    } else {
                        noDataLayout.setNotDataLayout(false, true);
                    }
                }
                break;
        }

    }



    @Override
    public void Error(String message, int requestFlag) {
        recyclerView.setPullLoadMoreCompleted();
        // For example, a failed load of page 3 sets pageIndex back to 2, so the next onLoadMore
        // asks for page 3 again; page 1 is never decremented.
        if (requestFlag == STATUS_list && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.toast(context, message);
        if (ticketAdapter.blnDataBind()) {
            noDataLayout.setNotDataLayout(true, true);
        } else {
            noDataLayout.setNotDataLayout(false, true);
        }
    }

    /**
     * Stores the id and time so later paging reuses them, then requests the current pageIndex.
     * Only isRefresh true resets to page 1 and replaces the success listener; with false,
     * pageIndex is sent as it stands. The request is kept so onDestroy can cancel it.
     */
    public void initData(int ticketId,String time,boolean isRefresh,LoadSuccessListener listener){

        if (isRefresh) {
            pageIndex = 1;
            loadSuccessListener = listener;
        }

        this.ticketId = ticketId;
        this.ticketTime = time;
        ticketRequest = ApiRequest.getEticketVerificationOrAppointmentList(this,STATUS_list, ticketTime, String.valueOf(ticketId), pageType, pageIndex, 10);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ticketRequest != null) {
            ticketRequest.cancel(true);
        }
    }



    @Override
    public void onLoadMore() {
        // Advances before requesting; Error undoes the step if the load fails.
        pageIndex++;
        initData(ticketId,ticketTime,false,null);
    }

    public void onRefresh() {
        // Resets the page here because initData is called with isRefresh false, which leaves
        // pageIndex and the success listener unchanged.
        pageIndex = 1;
        initData(ticketId,ticketTime,false,null);
    }
}
