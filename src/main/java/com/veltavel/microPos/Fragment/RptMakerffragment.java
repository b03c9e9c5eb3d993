/*
 * Shows the maker part of the employee report: two line charts, three sales figures and a short
 * ranking list, all for the filter held by the host RptEmployeeActivity. onCreateView finds the
 * views and builds the caliber and no-data helpers; onActivityCreated adds the chart helper and
 * adapter, then calls loadFilterData, which sends four requests tagged with request codes.
 * requestJsonObject and Error switch on those codes to draw the charts, set the texts and toggle
 * the no-data layout. Tapping the maker section opens the full list with the same filter.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.RptEmployeeActivity;
import com.veltavel.microPos.Activity.RptEmployeeMoreActivity;
import com.veltavel.microPos.Adapter.ReportRankAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.LineChartHelper;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model.task.AmountTrendPage;
import com.veltavel.microPos.model.task.EmployeeSalesPage;
import com.veltavel.microPos.model.task.SalesAveragePage;
import com.veltavel.microPos.model.task.SalesTrendPage;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.network.ApiRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @title: 创客
 */
public class RptMakerffragment extends BaseFragment implements View.OnClickListener, ErrorCallback {

	private LineChart amountChart;
	private LineChart salesChart;
	/**
	 * Built with MAKER_TAG; its maker list, not the latest reply, decides whether the no-data
	 * layout shows.
	 */
	private ReportRankAdapter adapter;
	private ListView listView;
	private TextView todayTimeText, todaySaleText, dayAvgText, avgMoneyText;
	private LineChartHelper chartHelper;
	private NoDataLayoutHelper noDataHelper;
	/**
	 * Passed to the adapter, and as the tag extra to RptEmployeeMoreActivity.
	 */
	private final int MAKER_TAG = 2;

	/**
	 * Request codes attached to each call in initNetWOrk and matched in requestJsonObject and
	 * Error.
	 */
	private final int CHART_REQUEST = 1;
	private final int AVG_REQUEST = 2;
	private final int SORT_REQUEST = 3;
	private final int GROWN_REQUEST = 4;
	private final int MORE_REQUEST = 5;
	private RelativeLayout makerLayout;
	private Gson gson;
	private final int DEFAULT_TAB = 1;
	private StatisticalCaliberHelper caliberHelper;

	/**
	 * Casts the host to RptEmployeeActivity, so this fragment works only inside that activity, and
	 * expects its filter to be non-null. The requests go out first; the caliber and date labels
	 * are then set from the same filter.
	 */
	private void loadFilterData() {
		StoreFilter filterData = ((RptEmployeeActivity) getActivity()).getFilterEntity();
		this.initNetWOrk(filterData.storeIds, filterData.timeType, filterData.startTime, filterData.endTime);
		caliberHelper.initStatisticalCaliber(filterData.storeSize, filterData.timeType);
		setDateTime(filterData);
	}

	/**
	 * Builds the x labels and entries as parallel lists and hands them to chartHelper; it is
	 * reached only with a non-empty list.
	 */
	private void drawAmountChart(List<AmountTrendPage.AmountTrendData.AmountTrendPoint> datas) {
		ArrayList<String> xVals = new ArrayList<>();
		ArrayList<Entry> yVals = new ArrayList<>();
		for (int i = 0; i < datas.size(); i++) {
			AmountTrendPage.AmountTrendData.AmountTrendPoint amountTrendPoint = datas.get(i);
			if (amountTrendPoint != null) {
				xVals.add(amountTrendPoint.data);
				// The x index is the position in xVals. A null point is skipped and uses up no
				// index, so each entry lines up with its label.
				yVals.add(new Entry(amountTrendPoint.value, xVals.size() - 1));
			}
		}
		chartHelper.initLineChart(amountChart).setData(chartHelper.getLineData(xVals, yVals));
	}

	/**
	 * Pairs labels and entries the same way as drawAmountChart: points [a, null, b] give labels
	 * [a.data, b.data] and entries at x 0 and 1.
	 */
	private void drawSalesChart(List<SalesTrendPage.SalesTrendData.SalesTrendPoint> datas) {
		ArrayList<String> xVals1 = new ArrayList<>();
		ArrayList<Entry> yVals1 = new ArrayList<>();
		for (int i = 0; i < datas.size(); i++) {
			SalesTrendPage.SalesTrendData.SalesTrendPoint salesTrendPoint = datas.get(i);
			if (salesTrendPoint != null) {
				xVals1.add(salesTrendPoint.data);
				yVals1.add(new Entry(salesTrendPoint.value, xVals1.size() - 1));
			}
		}
		chartHelper.initLineChart(salesChart).setData(chartHelper.getLineData(xVals1, yVals1));
	}

	@Override
	public void Error(String msg, int requestCode) {
		ToastUtils.toast(context, msg);
		// Any failure closes the progress dialog; only the ranking request switches the no-data
		// layout.
		progressDialog.dismiss();
		switch (requestCode) {
			case SORT_REQUEST:
				// The second flag is true only for the exact, case-sensitive text "Network error";
				// every other message passes false.
				if (msg.equals("Network error")) {
					noDataHelper.setNotDataLayout(true, true);
				} else {
					noDataHelper.setNotDataLayout(true, false);
				}
				break;
		}
	}

	/**
	 * Shows the progress dialog once for all four requests; requestJsonObject and Error each
	 * dismiss it, so it closes on the first reply or error of any of them.
	 */
	public void initNetWOrk(String sgroup, int times, String s_time, String e_time) {
		progressDialog.show();
		ApiRequest.getEmployeeReportMakerSaleChart(this, CHART_REQUEST, sgroup, times, s_time, e_time);
		ApiRequest.getEmployeeReportMakerSaleAvg(this, AVG_REQUEST, sgroup, times, s_time, e_time);
		ApiRequest.getEmployeeReportMakerSaleSort(this, SORT_REQUEST, sgroup, times, s_time, e_time, DEFAULT_TAB, 5);
		ApiRequest.getReportMakerGrown(this, GROWN_REQUEST, sgroup, times, s_time, e_time);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// gson and the adapter must exist before loadFilterData, whose replies parse JSON and fill
		// the list; listView was already found in onCreateView.
		gson = new Gson();
		chartHelper = new LineChartHelper(context);
		adapter = new ReportRankAdapter(context, MAKER_TAG);
		listView.setAdapter(adapter);
		this.loadFilterData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Opens the full list with the maker tag and the activity's current filter, read at
			// the moment of the tap.
			case R.id.rl_rpt_maker: {
				RptEmployeeActivity rptEmployeeActivity = (RptEmployeeActivity) getActivity();
				Bundle bundle = new Bundle();
				bundle.putInt("tag", MAKER_TAG);
				bundle.putSerializable("rptTimeChooseEntity", rptEmployeeActivity.getFilterEntity());
				openActivity(RptEmployeeMoreActivity.class, bundle);
				break;
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rpt_maker_fragment, null);
		// The helpers are built from the inflated view before the views they serve are looked up.
		caliberHelper = new StatisticalCaliberHelper(v, context);
		noDataHelper = new NoDataLayoutHelper(getActivity(), v);
		amountChart = (LineChart) v.findViewById(R.id.chart1);
		salesChart = (LineChart) v.findViewById(R.id.chart2);
		listView = (ListView) v.findViewById(R.id.lst_orderstatistics);
		todayTimeText = (TextView) v.findViewById(R.id.tv_today_time);
		todayTimeText.setFocusable(true);
		todayTimeText.setFocusableInTouchMode(true);
		todayTimeText.requestFocus();
		makerLayout = (RelativeLayout) v.findViewById(R.id.rl_rpt_maker);
		makerLayout.setOnClickListener(this);

		TextView rankText = (TextView) v.findViewById(R.id.tv_store_rankName);
		// The ranking header is set to the employee-name label for this list.
		rankText.setText(ResourceStringUtils.getStringResources(context, R.string.employee_name));
		todaySaleText = (TextView) v.findViewById(R.id.tv_today_sale);
		dayAvgText = (TextView) v.findViewById(R.id.tv_day_avg);
		avgMoneyText = (TextView) v.findViewById(R.id.tv_avg_money);
		return v;
	}

	@Override
	public void requestJsonObject(String responseString, int requestCode) {
		// Dismissed on every reply, before the switch on its code.
		progressDialog.dismiss();
		switch (requestCode) {
			case CHART_REQUEST:
				AmountTrendPage amountTrendPage = gson.fromJson(responseString, AmountTrendPage.class);
				if (amountTrendPage != null) {
					AmountTrendPage.AmountTrendData amountTrendData = amountTrendPage.data;
					if (amountTrendData != null) {
						List<AmountTrendPage.AmountTrendData.AmountTrendPoint> datas = amountTrendData.datas;
						// An empty or missing list leaves the chart as it was last drawn.
						if (datas != null && datas.size() > 0) {
							drawAmountChart(datas);
						}
					}
				}
				break;
			case AVG_REQUEST:
				SalesAveragePage salesAveragePage = gson.fromJson(responseString, SalesAveragePage.class);
				if (salesAveragePage != null) {
					SalesAveragePage.SalesAverageData salesAverageData = salesAveragePage.data;
					if (salesAverageData != null) {
						// All three figures go through formatMoneyStr; a null page or null data
						// leaves all three unchanged.
						todaySaleText.setText(DeviceIntentUtils.formatMoneyStr(salesAverageData.salesAmount));
						dayAvgText.setText(DeviceIntentUtils.formatMoneyStr(salesAverageData.maxPeopleAmount));
						avgMoneyText.setText(DeviceIntentUtils.formatMoneyStr(salesAverageData.avgPeopleAmount));
					}
				}
				break;
			case SORT_REQUEST:
				EmployeeSalesPage employeeSalesPage = gson.fromJson(responseString, EmployeeSalesPage.class);
				if (employeeSalesPage != null) {
					List<EmployeeSalesPage.EmployeeSales> salesDatas = employeeSalesPage.data;
					// A non-empty list replaces the ranking; an empty or missing one clears it
					// with null.
					if (salesDatas != null && salesDatas.size() > 0) {
						adapter.setMakerEmpData(salesDatas);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setMakerEmpData(null);
						adapter.notifyDataSetChanged();
					}
				}
				// Reads the adapter rather than this reply, so when the page itself parses to
				// null, the layout follows the list the adapter already held.
				if (adapter.getMakerEmpData() == null) {
					noDataHelper.setNotDataLayout(true, true);
				} else {
					noDataHelper.setNotDataLayout(false, true);
				}
				break;
			case GROWN_REQUEST:
				SalesTrendPage salesTrendPage = gson.fromJson(responseString, SalesTrendPage.class);
				if (salesTrendPage != null) {
					SalesTrendPage.SalesTrendData salesTrendData = salesTrendPage.data;
					if (salesTrendData != null) {
						List<SalesTrendPage.SalesTrendData.SalesTrendPoint> datas = salesTrendData.datas;
						if (datas != null && datas.size() > 0) {
							drawSalesChart(datas);
						}
					}
				}
				break;
		}
	}

	/**
	 * Sets the time label from timeType through caliberHelper, so onCreateView must have run
	 * first.
	 */
	public void setDateTime(StoreFilter entity) {
		caliberHelper.setExtractionTime(todayTimeText, entity.timeType);
	}

	public void setcalCaliber(StoreFilter entity) {
		// The method is public, so the null check skips the update when onCreateView has not yet
		// created caliberHelper.
		if (caliberHelper != null) {
			caliberHelper.initStatisticalCaliber(entity.storeSize, entity.timeType);
		}
	}
}
