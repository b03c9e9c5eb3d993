/*
 * Shows a report dashboard: seven summary tiles that each open a detailed report screen, plus a
 * sliding panel that states the statistical scope (store count, time range, data time). Once the
 * activity exists, ininIntentData reads a StoreFilter saved as JSON in UserPrefs, and
 * initRptNetWorkData sends seven requests, each tagged with a TYPE_ code. Replies come back
 * through requestJsonObject or Error, which switch on that code to fill the tiles. The filter
 * screen opened from the toolbar returns a new filter through onActivityResult, which reloads the
 * tiles. The panel starts open; a Handler slides it away after four seconds, and tapping it
 * toggles it.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.DistributionActivity;
import com.veltavel.microPos.Activity.RptEmployeeActivity;
import com.veltavel.microPos.Activity.RptFilterActivity;
import com.veltavel.microPos.Activity.RptMemberActivity;
import com.veltavel.microPos.Activity.RptOrderStaticsActivity;
import com.veltavel.microPos.Activity.RptSellActivity;
import com.veltavel.microPos.Activity.RptStoreActivity;
import com.veltavel.microPos.Activity.RptTaskStatisticsActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Utils.ViewTreeUtils;
import com.veltavel.microPos.Widget.HoveringRelativelayout;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model.response.OrderSummaryResponse;
import com.veltavel.microPos.model.task.NewCustomerPage;
import com.veltavel.microPos.model.task.OrderNumPage;
import com.veltavel.microPos.model.task.SalesStringPage;
import com.veltavel.microPos.model.task.StoreCountPage;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.model.task.StoreNumPage;
import com.veltavel.microPos.model.task.TaskCountPage;
import com.veltavel.microPos.network.ApiRequest;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.google.gson.Gson;

/**
 * @title: 报表fragment
 */
public class ReportFragement extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ErrorCallback {

	private TextView storeCountText;//门店总数
	private TextView storeNewNumsText;//新增数
	private TextView employeeStatText;//员工数
	private TextView employeeChuangkeText;//创客数
	private TextView sellText;//销售
	private TextView orderStatText;//订单
	private TextView memberStatText;//会员
	private TextView memberStatAddText;//新增
	private TextView taskText;//任务
	private TextView taskStatText;//相关任务
	private TextView profitText;//配货利润
	private TextView moneyText;//订单金额
	/**
	 * Panel filled by setStatisticalCaliber, Error and the store reply; it is also the view
	 * toggled in onClick.
	 */
	private HoveringRelativelayout hoveringLayout;
	/**
	 * Created in onActivityCreated, so every method that parses or writes JSON must run after that
	 * callback.
	 */
	private Gson gson;
	/**
	 * Last filter read from UserPrefs or returned by the filter screen; it stays null until one
	 * exists, and the store reply and Error test it before saving a default.
	 */
	private StoreFilter filterEntity;
	/**
	 * Starts true because the panel is shown when the screen opens; onClick reads it to choose
	 * between hiding and showing.
	 */
	private boolean hoveringOpen = true;
	private RelativeLayout navigationDrawer;
	/**
	 * Created lazily by startAutoHideTimer and set back to null in onDestroy.
	 */
	private Handler handler;
	/**
	 * Same value as Activity.RESULT_OK, matched against the result code returned by the filter
	 * screen.
	 */
	public static final int RESULT_OK = -1;
	// 门店
	private final int TYPE_STORE = 1;
	// 员工
	private final int TYPE_EMPLOYEE = 2;
	// 销售
	private final int TYPE_SELL = 3;
	// 订单
	private final int TYPE_ORDER = 4;
	// 会员
	private final int TYPE_MEMBER = 5;
	// 任务
	private final int TYPE_TASK = 6;
	// 分配
	private final int TYPE_DISTRIBUTION = 7;

	private int defaultTimeType = 1;//没有筛选数据时使用的默认时间类型
	private final int fallbackTimeType = 1;//保存的时间类型为0时的替代值

	/**
	 * Looks the drawer up in the host activity's layout, not in this fragment's view, so the
	 * activity's content must already exist; it is called from onActivityCreated.
	 */
	private void initNavigationDrawer() {
		navigationDrawer = (RelativeLayout) getActivity().findViewById(R.id.ll_navigation_drawer);
		ViewTreeUtils.setViewTree(navigationDrawer, context);
	}

	/**
	 * 显示悬浮框
	 */
	private void showHovering() {
		// The flag is set before the 500 ms slide starts, so a tap during the animation already
		// toggles the other way.
		hoveringOpen = true;
		int width = hoveringLayout.getWidth();
		// Slides from an offset of 80% of the width back to 0; for a width of 301 px the start is
		// (int) 240.8 = 240 px.
		ValueAnimator animator = ObjectAnimator.ofFloat(hoveringLayout, "translationX", ((int) (width * 0.8)), 0.0f);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(500);
		animator.start();
		// Reads the saved filter again on every show, so the panel reflects what was last written
		// to UserPrefs; if nothing parses, the store and range lines keep their old text and only
		// the data time is refreshed.
		StoreFilter storeFilter = gson.fromJson(UserPrefs.getFileterData(context), StoreFilter.class);
		if (storeFilter != null) {
			setStatisticalCaliber(storeFilter);
		}
		hoveringLayout.setHovering_DataTime(getFormatData(R.string.report_hovering_Ctime, DateUtils.getReportDataTime()));
	}

	/**
	 * 隐藏悬浮框
	 */
	private void hideHovering() {
		hoveringOpen = false;
		int width = hoveringLayout.getWidth();
		// Reverse of showHovering: it moves from 0 out to 80% of the width, with the same
		// truncation and duration.
		ValueAnimator animator = ObjectAnimator.ofFloat(hoveringLayout, "translationX", 0.0f, ((int) (width * 0.8)));
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(500);
		animator.start();
	}

	/**
	 * 开始定时隐藏悬浮框
	 */
	private void startAutoHideTimer() {
		// The Handler is made on first use and binds to the calling thread's Looper; lifecycle and
		// click callbacks call this on the main thread, so closeRunnable runs there.
		if (handler == null) {
			handler = new Handler();
		}
		// Each call posts one more delayed hide; cancelAutoHideTimer removes every pending post of
		// closeRunnable at once.
		handler.postDelayed(closeRunnable, 4000);
	}

	/**
	 * 取消隐藏
	 */
	private void cancelAutoHideTimer() {
		// handler is null before the first start and after onDestroy, so the check lets this be
		// called at any time.
		if (handler != null) {
			handler.removeCallbacks(closeRunnable);
		}
	}

	@Override
	public void Error(String msg, int requestCode) {
		// Every failure shows its message, but only the store request also fills the panel; the
		// other tiles keep whatever they showed before.
		ToastUtils.toast(context, msg);
		switch (requestCode) {
			case TYPE_STORE:
				// With no store data, the panel reports 0 stores along with the default time and
				// data-time strings.
				hoveringLayout.setHovering_Store(getFormatData(R.string.report_hovering_store, 0));
				hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, DateUtils.getReportFrgTime()));
				hoveringLayout.setHovering_DataTime(getFormatData(R.string.report_hovering_Ctime, DateUtils.getReportDataTime()));
				// A default filter is saved only when none has been loaded; successState is not
				// set on it here.
				if (filterEntity == null) {
					StoreFilter storeFilter = new StoreFilter();
					storeFilter.storeSize = 0; //选择的门店个数
					storeFilter.timeType = defaultTimeType; // 选择的方式
					storeFilter.startTime = ""; // 开始时间
					storeFilter.endTime = ""; // 结束时间
					storeFilter.chooseAll = true; // 是否全选
					UserPrefs.setFileterData(context, gson.toJson(storeFilter));
				}
				break;
		}
	}

	/**
	 * Hides the panel when the auto-hide delay ends; the lock is taken on this Runnable object
	 * itself.
	 */
	private Runnable closeRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (this) {
				hideHovering();
			}
		}
	};

	/**
	 * Every tile container and the panel use this fragment as their click listener, so onClick
	 * needs a case for each id registered here. This runs from onCreateView, so the text fields
	 * exist before onActivityCreated sends the requests.
	 */
	public void findView(View v) {
		v.findViewById(R.id.rl_report_store).setOnClickListener(this);
		storeCountText = (TextView) v.findViewById(R.id.tv_report_store);
		storeNewNumsText = (TextView) v.findViewById(R.id.tv_storeNewNums);

		v.findViewById(R.id.rl_report_employee).setOnClickListener(this);
		employeeStatText = (TextView) v.findViewById(R.id.tv_employee_statistics);
		employeeChuangkeText = (TextView) v.findViewById(R.id.tv_employee_stachuangke);

		v.findViewById(R.id.rl_report_sell).setOnClickListener(this);
		sellText = (TextView) v.findViewById(R.id.tv_report_sell);

		v.findViewById(R.id.rl_report_order).setOnClickListener(this);
		orderStatText = (TextView) v.findViewById(R.id.tv_order_statistics);

		v.findViewById(R.id.rl_report_member).setOnClickListener(this);
		memberStatText = (TextView) v.findViewById(R.id.tv_member_statistics);
		memberStatAddText = (TextView) v.findViewById(R.id.tv_member_statistics_add);

		v.findViewById(R.id.rl_report_task).setOnClickListener(this);
		taskText = (TextView) v.findViewById(R.id.tv_report_task);
		taskStatText = (TextView) v.findViewById(R.id.tv_task_statistics);

		v.findViewById(R.id.rl_report_distribution).setOnClickListener(this);
		profitText = (TextView) v.findViewById(R.id.tv_report_distribution_profit);
		moneyText = (TextView) v.findViewById(R.id.tv_report_distribution_money);

		hoveringLayout = (HoveringRelativelayout) v.findViewById(R.id.report_rovering);
		hoveringLayout.setOnClickListener(this);
	}

	/**
	 * Sends the requests with the saved filter only when its successState is 1. A missing filter,
	 * or any other state, falls back to defaultTimeType with empty dates and store ids. The method
	 * also assigns filterEntity, which requestJsonObject and Error test later.
	 */
	public void ininIntentData() {
		filterEntity = gson.fromJson(UserPrefs.getFileterData(context), StoreFilter.class);
		if (filterEntity != null) {
			if (filterEntity.successState == 1) {
				setStatisticalCaliber(filterEntity);
				// Normalizes the stored filter before writing it back: null strings become empty
				// and a timeType of 0 becomes fallbackTimeType, so {timeType 0, startTime null} is
				// saved and sent as {1, ""}.
				filterEntity.startTime = filterEntity.startTime == null ? "" : filterEntity.startTime; // 开始时间
				filterEntity.endTime = filterEntity.endTime == null ? "" : filterEntity.endTime; // 结束时间
				filterEntity.storeIds = filterEntity.storeIds == null ? "" : filterEntity.storeIds;//选中的门店id集合
				filterEntity.timeType = filterEntity.timeType == 0 ? fallbackTimeType : filterEntity.timeType;
				UserPrefs.setFileterData(context, gson.toJson(filterEntity));
				initRptNetWorkData(filterEntity.timeType, filterEntity.startTime, filterEntity.endTime, filterEntity.storeIds);
			} else {
				initRptNetWorkData(defaultTimeType, "", "", "");
			}
		} else {
			initRptNetWorkData(defaultTimeType, "", "", "");
		}
	}

	/**
	 * Sends one request per tile, all with the same scope; each carries its TYPE_ code so the
	 * replies can be told apart by code in requestJsonObject and Error.
	 */
	public void initRptNetWorkData(int timeType, String startTime, String endTime, String storeIds) {
		// 门店
		ApiRequest.getRptStoreCount(this, TYPE_STORE, timeType, startTime, endTime, storeIds);
		// 员工
		ApiRequest.getRptEmployee(this, TYPE_EMPLOYEE, timeType, startTime, endTime, storeIds);
		// 销售
		ApiRequest.getRptSale(this, TYPE_SELL, timeType, startTime, endTime, storeIds);
		// 订单
		ApiRequest.getRptOrder(this, TYPE_ORDER, timeType, startTime, endTime, storeIds);
		// 会员
		ApiRequest.getReportCount(this, TYPE_MEMBER, timeType, startTime, endTime, storeIds);
		// 任务
		ApiRequest.getTaskCount(this, TYPE_TASK, timeType, startTime, endTime, storeIds);
		// 分配
		ApiRequest.getDistributionStatis(this, TYPE_DISTRIBUTION, timeType, startTime, endTime, storeIds);
	}

	/**
	 * Sets the toolbar title and a filter action. The filter screen is started for a result with
	 * request code 0, and onActivityResult does not check that code.
	 */
	@SuppressWarnings("ResourceType")
	public void initToolBar(View v) {
		Toolbar toolbar = this.initSimpleToolbar(v, null);
		toolbar.setNavigationIcon(R.mipmap.bg_white);
		this.setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(context, R.string.report_title_text));
		this.showMenuItem(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
		toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// 列表头菜单点击
				if (item.getItemId() == R.id.action_notification) {
					Intent intent = new Intent(context, RptFilterActivity.class);
					startActivityForResult(intent, 0);
				}
				// Returning false leaves the menu event unconsumed after the filter screen has
				// been started.
				return false;
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// gson must exist before ininIntentData parses the saved filter. The auto-hide timer
		// starts before the first load, so the panel closes four seconds after the screen opens,
		// whatever the requests do.
		super.onActivityCreated(savedInstanceState);
		gson = new Gson();
		initNavigationDrawer();
		startAutoHideTimer();
		ininIntentData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code alone, so a RESULT_OK from any started activity whose extras
		// carry a rptTimeChooseEntity reloads the tiles.
		switch (resultCode) {
			case RESULT_OK:
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The returned filter replaces filterEntity and is used as received: it skips
					// the null-to-empty and timeType normalization of ininIntentData and is not
					// written to UserPrefs here.
					filterEntity = (StoreFilter) extras.getSerializable("rptTimeChooseEntity");
					if (filterEntity != null) {
						if (filterEntity.successState == 1) {
							initRptNetWorkData(filterEntity.timeType, filterEntity.startTime, filterEntity.endTime, filterEntity.storeIds);
						}
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		Bundle bundle;
		switch (view.getId()) {
			case R.id.report_rovering:
				// Hiding by tap also cancels the pending auto-hide; showing restarts the
				// four-second timer.
				if (hoveringOpen) {
					hideHovering();
					cancelAutoHideTimer();
				} else {
					showHovering();
					startAutoHideTimer();
				}
				break;
			case R.id.rl_report_store://门店统计
				// The detail screens are opened with no extras.
				openActivity(RptStoreActivity.class, bundle = null);
				break;
			case R.id.rl_report_employee://员工统计
				openActivity(RptEmployeeActivity.class, bundle = null);
				break;
			case R.id.rl_report_sell://销售统计
				openActivity(RptSellActivity.class, bundle = null);
				break;
			case R.id.rl_report_order://订单统计
				openActivity(RptOrderStaticsActivity.class, bundle = null);
				break;
			case R.id.rl_report_member://会员统计
				openActivity(RptMemberActivity.class, bundle = null);
				break;
			case R.id.rl_report_task://任务统计
				openActivity(RptTaskStatisticsActivity.class, bundle = null);
				break;
			case R.id.rl_report_distribution://分配统计
				openActivity(DistributionActivity.class, bundle = null);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so no container layout params are applied to the root view.
		View v = inflater.inflate(R.layout.report_fragment_main, null, false);
		initToolBar(v);
		findView(v);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending hide keeps closeRunnable from animating the panel after the
		// fragment is destroyed; nulling handler makes a later startAutoHideTimer create a fresh
		// one.
		cancelAutoHideTimer();
		handler = null;
	}

	@Override
	public void onRefresh() {
		// Re-reads the filter from UserPrefs and resends all seven requests.
		ininIntentData();
	}

	@Override
	public void requestJsonObject(String responseString, int requestCode) {
		// Each reply is parsed into the page type for its request code; a null page or null data
		// leaves that tile unchanged.
		switch (requestCode) {
			case TYPE_STORE:// 门店统计
				StoreNumPage storeNumPage = gson.fromJson(responseString, StoreNumPage.class);
				if (storeNumPage != null) {
					StoreNumPage.StoreNumData storeNumData = storeNumPage.data;
					if (storeNumData != null) {
						// 门店总数
						storeCountText.setText(storeNumData.storeNums + "");
						// 新增数
						storeNewNumsText.setText(storeNumData.storeNewNums + "");
						// The panel shows the store total from this reply rather than the filter's
						// storeSize.
						hoveringLayout.setHovering_Store(getFormatData(R.string.report_hovering_store, storeNumData.storeNums));
						hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, DateUtils.getReportFrgTime()));
						hoveringLayout.setHovering_DataTime(getFormatData(R.string.report_hovering_Ctime, DateUtils.getReportDataTime()));
						// The first successful load with no filter, or with only the default saved by
						// Error, saves a default one with successState 1, so the next ininIntentData
						// takes the saved-filter path.
						if (filterEntity == null || filterEntity.successState != 1) {
							StoreFilter storeFilter = new StoreFilter();
							// storeNums is shown as text in the tile and parsed only for
							// storeSize: "12" gives 12, while null or non-numeric text such as
							// "12a" gives 0.
							try {
								storeFilter.storeSize = Integer.parseInt(storeNumData.storeNums); //选择的门店个数
							} catch (Exception e) {
								storeFilter.storeSize = 0; //选择的门店个数
							}
							storeFilter.timeType = defaultTimeType; // 选择的方式
							storeFilter.startTime = ""; // 开始时间
							storeFilter.endTime = ""; // 结束时间
							storeFilter.chooseAll = true; // 是否全选
							storeFilter.successState = 1;
							UserPrefs.setFileterData(context, gson.toJson(storeFilter));
						}
					}
				}
				break;
			case TYPE_EMPLOYEE:// 门店员工信息统计
				StoreCountPage storeCountPage = gson.fromJson(responseString, StoreCountPage.class);
				if (storeCountPage != null) {
					StoreCountPage.StoreCountData storeCountData = storeCountPage.data;
					if (storeCountData != null) {
						// 员工数量
						employeeStatText.setText(String.valueOf(storeCountData.storePeopleNums));
						// 创客数量
						employeeChuangkeText.setText(String.valueOf(storeCountData.storeMakerNums));
					}
				}
				break;
			case TYPE_SELL:// 销售信息统计
				SalesStringPage salesStringPage = gson.fromJson(responseString, SalesStringPage.class);
				if (salesStringPage != null) {
					SalesStringPage.SalesString salesString = salesStringPage.data;
					if (salesString != null) {
						// 销售额
						sellText.setText(salesString.salesAmount);
					}
				}
				break;
			case TYPE_ORDER:// 订单信息统计
				OrderNumPage orderNumPage = gson.fromJson(responseString, OrderNumPage.class);
				if (orderNumPage != null) {
					OrderNumPage.OrderNum orderNum = orderNumPage.data;
					if (orderNum != null) {
						orderStatText.setText(orderNum.orderNums + "");
					}
				}
				break;
			case TYPE_MEMBER:// 会员信息统计
				NewCustomerPage newCustomerPage = gson.fromJson(responseString, NewCustomerPage.class);
				if (newCustomerPage != null) {
					NewCustomerPage.NewCustomerData newCustomerData = newCustomerPage.data;
					if (newCustomerData != null) {
						// 会员总数
						memberStatText.setText(newCustomerData.totalCustomerNums + "");
						// 新增
						memberStatAddText.setText(newCustomerData.newCustomerNums + "");
					}
				}
				break;
			case TYPE_TASK:// 任务信息统计
				TaskCountPage taskCountPage = gson.fromJson(responseString, TaskCountPage.class);
				if (taskCountPage != null) {
					TaskCountPage.TaskCount taskCount = taskCountPage.data;
					if (taskCount != null) {
						// 任务总数
						taskText.setText(taskCount.carriedTaskNums + "");
						// 我相关的任务数
						taskStatText.setText(taskCount.relevantTaskNums + "");
					}
				}
				break;
			case TYPE_DISTRIBUTION:// 统计
				OrderSummaryResponse orderSummaryResponse = gson.fromJson(responseString, OrderSummaryResponse.class);
				if (orderSummaryResponse != null) {
					OrderSummaryResponse.OrderSummary orderSummary = orderSummaryResponse.data;
					if (orderSummary != null) {
						// Both totals are formatted by getFloat2Sting before display.
						String float2Sting = DeviceIntentUtils.getFloat2Sting(orderSummary.profit_total);
						String float2Sting1 = DeviceIntentUtils.getFloat2Sting(orderSummary.order_total);
						// 配货利润总计
						profitText.setText(float2Sting);
						// 订单金额总计
						moneyText.setText(float2Sting1);
					}
				}
				break;
		}
	}

	/**
	 * Fills the panel from a filter: first the store count, then a time line chosen by timeType (1
	 * shows DateUtils.getReportFrgTime, 2 to 4 show fixed resource strings). Any other timeType
	 * leaves the time line as it was, and the data time is always refreshed.
	 */
	public void setStatisticalCaliber(StoreFilter StoreFilter) {
		hoveringLayout.setHovering_Store(getFormatData(R.string.report_hovering_store, StoreFilter.storeSize));
		if (StoreFilter.timeType == 1) {
			hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, DateUtils.getReportFrgTime()));
		} else if (StoreFilter.timeType == 2) {
			hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, ResourceStringUtils.getStringResources(context, R.string.report_filter_seven)));
		} else if (StoreFilter.timeType == 3) {
			hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, ResourceStringUtils.getStringResources(context, R.string.report_filter_thiry)));
		} else if (StoreFilter.timeType == 4) {
			hoveringLayout.setHovering_Time(getFormatData(R.string.report_hovering_time, ResourceStringUtils.getStringResources(context, R.string.report_filter_widget)));
		}
		hoveringLayout.setHovering_DataTime(getFormatData(R.string.report_hovering_Ctime, DateUtils.getReportDataTime()));
	}
}
