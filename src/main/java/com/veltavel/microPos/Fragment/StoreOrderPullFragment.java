/*
 * Shows a paged order list, filtered by the pageType argument and a fixed order status, in a
 * pull-to-refresh recycler view, and opens an order's details on tap. A refresh restarts at page 1
 * and a pull-up asks for the next page of 10. Page 1 replaces the list, later pages are appended,
 * and the empty-data layout is updated after each response. A failed load rolls the page index
 * back so the same page is requested again.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.Activity.MallOnlineOrdersDetailsActivity;
import com.veltavel.microPos.Adapter.StoreOrderPullAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.model2.OrderPageResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

import java.util.List;

public class StoreOrderPullFragment extends BaseFragment implements ErrorCallback,RefreshListener{

	private PullLoadMoreRecyclerView recyclerView;

	private StoreOrderPullAdapter adapter;

	private NoDataLayoutHelper layoutHelper;

	/**
	 * Read from the pageType argument in bindViews, so getArguments must not be null.
	 */
	private int pageType = 0;

	private ApiRequest dispatchTask;
	/**
	 * 1-based page number; orderStatus stays 1 and the page size is 10 for every request.
	 */
	private int pageIndex = 1;
	private int orderStatus = 1;

	private void bindViews(View v){
		recyclerView = (PullLoadMoreRecyclerView)v.findViewById(R.id.pullLoadMoreRecyclerView);
		pageType = getArguments().getInt("pageType");
	}

	@Override
	public void Error(String msg, int tag) {
		// Undoes the increment made by onLoadMore so the next pull-up asks for the same page; for
		// example, a failed load of page 3 leaves the index at 2.
		if (pageIndex > 1) {
			pageIndex -= 1;
		}
		// Stops the pull indicator even though no data arrived.
		recyclerView.setPullLoadMoreCompleted();
		adapter.notifyDataSetChanged();
		ToastUtils.toast(context,msg);
	}

	public void getDispathList(){
		// The response arrives in requestJsonObject or Error; the tag is not checked since there
		// is only one request type.
		dispatchTask = ApiRequest.getDispathList(this,orderStatus,pageType,"",pageIndex,10);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		recyclerView.setLinearLayout();
		adapter = new StoreOrderPullAdapter(getContext());
		recyclerView.setAdapter(adapter);
		recyclerView.setOnPullLoadMoreListener(this);

		// Each item is cast to OrderItem, and its orderNo goes to the details screen under
		// "orderNumber".
		adapter.setOnItemClickListener((position, object) -> {
			OrderPageResponse.OrderPage.OrderItem item = (OrderPageResponse.OrderPage.OrderItem) object;
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("orderNumber", item.orderNo);
			mIntent.putExtras(mBundle);
			mIntent.setClass(context, MallOnlineOrdersDetailsActivity.class);
			startActivity(mIntent);
		});

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mall_online_order_fragment,null,false);
		bindViews(v);
		layoutHelper = new NoDataLayoutHelper(getActivity(),v);
		// Both empty-state flags start off until the first response.
		layoutHelper.setNotDataLayout(false, false);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(dispatchTask != null){
			dispatchTask.cancel(true);
		}
	}

	@Override
	public void onLoadMore() {
		pageIndex += 1;
		getDispathList();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getDispathList();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(recyclerView != null){
			// Asks the recycler view to refresh each time the fragment resumes.
			recyclerView.onDoInRefresh();
		}
	}

	@Override
	public void requestJsonObject(String result, int tag) {
		OrderPageResponse orderPageResponse = new Gson().fromJson(result, OrderPageResponse.class);
		if(orderPageResponse != null){
			OrderPageResponse.OrderPage orderPage = orderPageResponse.getResult();
			if (orderPage != null)
			{
				List<OrderPageResponse.OrderPage.OrderItem> list = orderPage.data;
				// Page 1 replaces the list: old rows are cleared even when the new page is empty.
				if (pageIndex == 1 && adapter.getListData() != null) {
					adapter.getListData().clear();
					adapter.notifyDataSetChanged();
				}
				if (list != null && list.size() > 0) {
					// Later pages go to the two-argument addReDatas with 10, the same value
					// requested as page size.
					if (pageIndex == 1) {
						adapter.addReDatas(list);
					} else {
						adapter.addReDatas(list, 10);
					}
				}
				// blnDataBind picks the first flag of the empty-state layout; the second is true
				// now that a response has arrived.
				if (adapter.blnDataBind()) {
					layoutHelper.setNotDataLayout(true, true);
				} else {
					layoutHelper.setNotDataLayout(false, true);
				}
			}
		}
		// Runs even when parsing yields null, so the indicator always stops.
		recyclerView.setPullLoadMoreCompleted();
	}
}
