/*
 * Shows a paged, searchable list of members in a pull-to-refresh list. A list request
 * (REQUEST_CUSTOMER_LIST) fetches one page; for each member returned, a detail request
 * (REQUEST_CHILD_DATA) is started and tracked in requestMap by userId. Both kinds of response come
 * back through requestJsonObject or Error and are told apart by request code. A detail response
 * patches the matching rows and drops its map entry. Refresh and search reset to page 1 and cancel
 * pending detail requests, while load more advances the page, and Error steps it back if that page
 * fails.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.Activity.CustomerDetailsActivity;
import com.veltavel.microPos.Adapter.RecruitmentAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.SearchRelativeLayout;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.team.MemberInfo;
import com.veltavel.microPos.team.MemberInfoResponse;
import com.veltavel.microPos.team.MemberListResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecruitmentFragment extends BaseFragment implements View.OnClickListener,
        SearchRelativeLayout.SearchListener, ErrorCallback, RefreshListener {

    /**
     * Request codes are passed to ApiRequest and come back to requestJsonObject and Error, so each
     * response can be matched to its kind.
     */
    private static final int REQUEST_CUSTOMER_LIST = 110;
    private static final int REQUEST_CHILD_DATA = 111;

    private TextView tvAllEmployeeNum, tvAllTeamNum;

    private SearchRelativeLayout searchLayout;
    private NoDataLayoutHelper noDataLayout;
    private PullLoadMoreRecyclerView rankingList;


    /**
     * Set by setSearchData from the search widget; confirmSearch and later page loads send
     * whatever it holds.
     */
    private String searchKeyword = "";   /*搜索关键字*/

    /**
     * Pages start at 1; page 1 replaces the list and higher pages append to it.
     */
    private int page = 1;
    RecruitmentAdapter adapter;
    private Gson gson = null;

    /**
     * 获取客户页面数据的网络请求
     */
    private ApiRequest customerRequest;

    /**
     * Pending detail requests keyed by member userId; a later put for the same id replaces the
     * stored request.
     */
    private HashMap<String, ApiRequest> requestMap = new HashMap<>();

    private void loadCustomerData() {
        // The request is kept in customerRequest so onDestroy can cancel it.
        customerRequest = ApiRequest.getCustomerData(this, REQUEST_CUSTOMER_LIST, UserPrefs.getUserUserId(getContext()), searchKeyword, String.valueOf(page));
    }

    /**
     * Copies only userPayTotal, state and gold onto every row with the same userId, skipping rows
     * where either id is null, then redraws the list once after the loop.
     */
    private void updateCustomer(MemberInfo mi) {
        for (int i = 0; i < adapter.getListData().size(); i++) {
            MemberInfo info = (MemberInfo) adapter.getListData().get(i);
            if (info.userId == null || mi.userId == null) {//判断，防止程序出崩溃
                continue;
            }

            if (info.userId.equals(mi.userId)) {
                ((MemberInfo) adapter.getListData().get(i)).userPayTotal = mi.userPayTotal;
                ((MemberInfo) adapter.getListData().get(i)).state = mi.state;
                ((MemberInfo) adapter.getListData().get(i)).gold = mi.gold;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Called once a detail response has been applied, so the map holds only requests still
     * outstanding.
     */
    private void cancelRequest(String userId) {
        if (requestMap != null) {
            if (requestMap.containsKey(userId)) {
                ApiRequest request = requestMap.get(userId);
                request.cancel(true);
                requestMap.remove(userId);
            }
        }
    }

    /**
     * Issues one detail request per member, so a page of n members starts n requests.
     */
    private void loadChildData(List<MemberInfo> data) {
        for (MemberInfo item : data) {
            ApiRequest request = fetchChildData(item.userId);
            requestMap.put(item.userId, request);
        }
    }

    private ApiRequest fetchChildData(String customerUserId) {
        return ApiRequest.getCustomerChildData(this, REQUEST_CHILD_DATA, customerUserId, UserPrefs.getUserUserId(getContext()));
    }


    private void initAdapter() {
        gson = new Gson();
        noDataLayout = new NoDataLayoutHelper(getActivity());
        adapter = new RecruitmentAdapter(context);
        rankingList.setAdapter(adapter);
        // The click reads the row by position from the adapter's list and passes its userId to
        // CustomerDetailsActivity under "customer_user_id".
        adapter.setOnItemClickListener((position, item) -> {
            Bundle bundle = new Bundle();
            bundle.putString("customer_user_id", ((MemberInfo) adapter.getListData().get(position)).userId);
            openActivity(CustomerDetailsActivity.class, bundle);
        });
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException; entries with a null
     * request are not cancelled but are still removed.
     */
    private void cancelAllRequests() {
        Iterator<Map.Entry<String, ApiRequest>> it = requestMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ApiRequest> pair = it.next();
            if (pair.getValue() != null) {
                pair.getValue().cancel(true);
            }
            it.remove();
        }
    }

    @Override
    public void Error(String message, int requestCode) {
        ToastUtils.toast(context, message);
        switch (requestCode) {
            case REQUEST_CUSTOMER_LIST:
                if (page == 1) {
                    adapter.getListData().clear();
                    adapter.notifyDataSetChanged();
                    noDataLayout.setNotDataLayout(true, true);
                } else {
                    page--;
                }
                break;
        }
        rankingList.setPullLoadMoreCompleted();
    }

    @Override
    public void confirmSearch() {
        // Pending detail requests for rows about to be replaced are dropped before page 1 is
        // requested with the current keyword.
        cancelAllRequests();
        page = 1;
        customerRequest = ApiRequest.getCustomerData(this, REQUEST_CUSTOMER_LIST, UserPrefs.getUserUserId(getContext()), searchKeyword, String.valueOf(page));
        searchLayout.hideInput();
    }

    public void initLayout(View view) {
        noDataLayout = new NoDataLayoutHelper(getActivity(), view);
        noDataLayout.setNotDataLayout(false, false);

        tvAllEmployeeNum = (TextView) view.findViewById(R.id.tv_all_employee_num);
        tvAllTeamNum = (TextView) view.findViewById(R.id.tv_all_team_num);

        searchLayout = (SearchRelativeLayout) view.findViewById(R.id.search_item);
        searchLayout.setHint("请输入手机号");
        searchLayout.setOnSearchClickListener(this);
        searchLayout.setInputType();

        rankingList = (PullLoadMoreRecyclerView) view.findViewById(R.id.rl_ranking_store);
        rankingList.onDoInRefresh();
        // This fragment receives the list's onRefresh and onLoadMore callbacks.
        rankingList.setOnPullLoadMoreListener(this);
        rankingList.setLinearLayout();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recruitment_fragment, null, false);
        initLayout(view);
        initAdapter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the tracked detail requests and the last list request are cancelled, so no response
        // arrives after the fragment is gone.
        cancelAllRequests();
        if (customerRequest != null) {
            customerRequest.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request is sent; Error undoes this if the request fails.
        page++;
        loadCustomerData();
    }

    @Override
    public void onRefresh() {
        cancelAllRequests();
        page = 1;
        loadCustomerData();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        // The indicator stops first, whatever the request code.
        rankingList.setPullLoadMoreCompleted();
        switch (requestCode) {
            case REQUEST_CUSTOMER_LIST:
                MemberListResponse response = gson.fromJson(json, MemberListResponse.class);
                List<MemberInfo> data = response.data;
                // The empty layout appears only when page 1 is empty; an empty later page keeps
                // the rows already shown.
                if (page == 1 && (((response.data == null || response.data.size() == 0)))) {
                    noDataLayout.setNotDataLayout(true, true);
                } else {
                    noDataLayout.setNotDataLayout(false, true);
                }

                // On page 1 the old rows are cleared before the new ones are added.
                if (page == 1 && adapter.getListData() != null) {
                    adapter.getListData().clear();
                    adapter.notifyDataSetChanged();
                }
                if (data != null && data.size() > 0) {
                    if (page == 1) {
                        adapter.addReDatas(data);
                    } else {
                        adapter.addReDatas(data, 10);
                    }
                }
                if (data != null && data.size() > 0) {
                    // Details are requested only after the rows are in the adapter, so
                    // updateCustomer can find them when responses arrive.
                    loadChildData(data);
                }

                break;
            case REQUEST_CHILD_DATA:
                MemberInfoResponse childResponse = gson.fromJson(json, MemberInfoResponse.class);
                // Rows are updated before the tracking entry for that userId is removed.
                updateCustomer(childResponse.data);
                cancelRequest(childResponse.data.userId);

                break;
        }

    }

    @Override
    public void setSearchData(String data) {
        searchKeyword = data;
    }
}
