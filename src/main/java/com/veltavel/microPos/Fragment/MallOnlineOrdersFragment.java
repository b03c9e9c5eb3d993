/*
 * Shows a paged list of mall orders in a pull-to-refresh list and opens an order's detail screen
 * on tap. The list type is fixed. The page type comes from the fragment arguments: it is read in
 * onCreateView and passed to the adapter in onActivityCreated. Refresh, load-more and a result
 * code of 111 from the detail screen all call initData. requestJsonObject then merges each page
 * into orders and decides whether more pages remain.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.Activity.MallOnlineOrdersDetailsActivity;
import com.veltavel.microPos.Adapter.OnlineOrderAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.order.OrderListPage;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MallOnlineOrdersFragment extends BaseFragment implements ErrorCallback, RefreshListener {

    private PullLoadMoreRecyclerView recyclerView;

    private OnlineOrderAdapter orderAdapter;
    private NoDataLayoutHelper notDataLayoutHelper;
    /**
     * Holds the latest request so onDestroy can cancel it.
     */
    private ApiRequest requestTask;

    /**
     * 商城订单列表类型
     */
    public static final int MALL_ORDER_LIST = 1;
    /**
     * 订单类型
     */
    private final int listType = MALL_ORDER_LIST;

    /**
     * 订单列表页面类型
     */
    private int pageType = 2;

    /**
     * 当前页数
     */
    private int currentPage = 1;
    /**
     * 是否刷新
     */
    private boolean refreshing = false;

    private static final int REQUEST_ORDER_DETAIL = 0x16;

    /**
     * 订单实体集合
     */
    private ArrayList<OrderListPage.OrderItem> orders = new ArrayList<>();

    private void initViews(View view) {
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.onDoInRefresh();
        Bundle bundle = getArguments();
        // Requires the fragment to be created with arguments; a missing pageType key reads as 0.
        pageType = bundle.getInt("pageType");
    }

    @Override
    public void Error(String errorMsg, int type) {
        // Rolls a failed load-more back so the next pull asks for the same page; page 1 never
        // drops below 1.
        if (currentPage > 1) {
            currentPage--;
        }
        recyclerView.setPullLoadMoreCompleted();
        ToastUtils.toast(context, errorMsg);
    }


    public void initData() {
        // Sends the fixed list type, the constant 1, the current page and the page type; the reply
        // reaches requestJsonObject or Error.
        requestTask = ApiRequest.getOrderList(this, listType, 1, currentPage, pageType);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLinearLayout();
        orderAdapter = new OnlineOrderAdapter(getActivity());
        recyclerView.setAdapter(orderAdapter);
        recyclerView.setOnPullLoadMoreListener(this);


        // The tapped order is passed to the detail screen by its order number, and the result
        // returns under REQUEST_ORDER_DETAIL.
        orderAdapter.setOnItemClickListener((position, item) -> {
            OrderListPage.OrderItem order = (OrderListPage.OrderItem) item;

            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putString("orderNumber", order.orderNumber);
            intent.putExtras(b);
            intent.setClass(context, MallOnlineOrdersDetailsActivity.class);
            startActivityForResult(intent, REQUEST_ORDER_DETAIL);
        });

        // pageType was already read from the arguments in onCreateView, which runs before this
        // method.
        orderAdapter.setPageType(pageType);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the list as it is; 111 reloads from page 1 and replaces the
        // rows.
        if (resultCode == 111 && requestCode == REQUEST_ORDER_DETAIL) {
            currentPage = 1;
            refreshing = true;
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View orderView = inflater.inflate(R.layout.mall_online_order_fragment, null, false);
        initViews(orderView);
        notDataLayoutHelper = new NoDataLayoutHelper(getActivity(), orderView);
        notDataLayoutHelper.setNotDataLayout(true, true);
        return orderView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != requestTask) {
            requestTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        initData();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshing = true;
        initData();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        Gson gson = new Gson();
        OrderListPage resultModel = gson.fromJson(json, OrderListPage.class);

        // Only a non-empty page adds rows. An empty first page clears the old rows and ends the
        // refresh.
        if (resultModel.data != null && resultModel.data.orderItems.size() > 0) {
            if (refreshing) {
                refreshing = false;
                orders.clear();
            }
            orders.addAll(resultModel.data.orderItems);
            orderAdapter.addDatas(orders);
            // A page of fewer than 10 orders counts as the last one: 7 orders switch load-more
            // off, while 10 keep it on.
            if (resultModel.data.orderItems.size() < 10) {
                recyclerView.setHasMore(false);
            } else {
                recyclerView.setHasMore(true);
            }
            notDataLayoutHelper.setNotDataLayout(false, true);
        } else if (currentPage == 1) {
            refreshing = false;
            orders.clear();
            orderAdapter.addDatas(orders);
            notDataLayoutHelper.setNotDataLayout(true, true);
        } else {
            // An empty later page only stops load-more and keeps the rows already shown.
            recyclerView.setHasMore(false);
            notDataLayoutHelper.setNotDataLayout(false, true);
        }
        // Ends the pull spinner in every branch.
        recyclerView.setPullLoadMoreCompleted();
    }
}
