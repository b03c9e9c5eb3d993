/*
 * Shows a store-employee report made of a trend line chart, three money figures and a ranked
 * employee list. onCreateView inflates the layout and binds the views and helpers.
 * onActivityCreated, which runs after it, builds the chart helper and adapter, then reads the
 * filter from the host activity and starts three requests at once. Each request carries its own
 * request code. Replies arrive in requestJsonObject and failures in Error, and both switch on that
 * code to update only the chart, the figures or the list. The host must be a RptEmployeeActivity,
 * because both loadFilterData and onClick cast getActivity() to it.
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
import com.veltavel.microPos.Utils.LineChartHelper;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model.task.EmployeeRankingPage;
import com.veltavel.microPos.model.task.EmployeeRankingPage.EmployeeRanking;
import com.veltavel.microPos.model.task.OrderTrendPage;
import com.veltavel.microPos.model.task.OrderTrendPage.OrderTrendData;
import com.veltavel.microPos.model.task.OrderTrendPage.OrderTrendData.OrderTrendPoint;
import com.veltavel.microPos.model.task.SalesPage;
import com.veltavel.microPos.model.task.SalesPage.SalesData;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.network.ApiRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 门店员工报表fragment
 */
public class RptStoreEmpFragment extends BaseFragment implements View.OnClickListener, ErrorCallback {

    // 点图类型
    private final int chartType = 0x00000001;
    // 请求类型
    private final int storeChatRequest = 0x00000001;
    /**
     * Each request code is passed to ApiRequest and comes back as the judge or requestTypes
     * argument of the callbacks, which is how the switches tell the three replies apart, so the
     * values must stay distinct.
     */
    private final int maxChatRequest = 0x00000002;
    private final int employeeRequest = 0x00000003;
    private TextView timeText;
    private TextView todaySaleText;
    private TextView maxPersonText;
    private TextView avgMoneyText;
    private ListView listView;
    private LineChart chart;
    private RelativeLayout storeRankLayout;

    private LineChartHelper lineChartHelper;
    private NoDataLayoutHelper notDataHelper;
    private ReportRankAdapter adapter;
    private Gson gson;

    private StatisticalCaliberHelper caliberHelper;

    private int sortType = 0x00000001;
    /**
     * Nothing in this class changes pageIndex, so the ranking request always asks for page 1 with
     * pageSize (10) rows.
     */
    private int pageIndex = 0X00000001;
    // 每页个数
    private final int pageSize = 10;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs after onCreateView, so listView, chart and caliberHelper already exist when
        // the adapter is attached and the data is loaded below.
        super.onActivityCreated(savedInstanceState);

        // 初始化类
        lineChartHelper = new LineChartHelper(context);
        //初始化适配器
        adapter = new ReportRankAdapter(context, chartType);
        listView.setAdapter(adapter);
        loadFilterData();
    }

    // 获取筛选的数据
    private void loadFilterData() {
        // 查询执行
        RptEmployeeActivity home = (RptEmployeeActivity) getActivity();
        // If the activity has no filter yet, no request is sent and the report keeps its empty
        // views.
        StoreFilter entity = home.getFilterEntity();

        if (entity != null) {
            // 网络数据加载
            if (entity.storeIds == null) {
                // A null storeIds is replaced with an empty string on the shared filter object
                // itself, so the activity's copy changes too.
                entity.storeIds = "";
            }
            // The three requests are sent before the caliber and time labels are set, and their
            // replies arrive later through the callbacks.
            initNetWorkData(entity.timeType, entity.startTime, entity.endTime, entity.storeIds);
            // 设置统计口径
            caliberHelper.initStatisticalCaliber(entity.storeSize, entity.timeType);
            setDateTime(entity);
        }
    }

    /**
     * 加载网络数据
     *
     * @param type
     * @param startTime
     * @param endTime
     * @param ids
     */
    public void initNetWorkData(int type, String startTime, String endTime, String ids) {
        // One dialog is shown for three requests, and every reply or error dismisses it, so it
        // closes on the first one to return.
        progressDialog.show();
        // 员工内店图表
        ApiRequest.getRptEmpStoreChat(this, storeChatRequest, type, startTime, endTime, ids);
        // 员工客单
        ApiRequest.getSaleMaximumChat(this, maxChatRequest, type, startTime, endTime, ids);
        //员工销售排行
        ApiRequest.getEmployeeReportEmpSaleSort(this, employeeRequest, ids, type, startTime, endTime, pageIndex, pageSize);
    }

    // 绑定折线图数据
    private void renderChart(List<OrderTrendPoint> arr) {
        ArrayList<String> dataList = new ArrayList<>();
        ArrayList<Entry> vals1 = new ArrayList<>();

        // Null points are skipped, and each entry's x index is the position of its label just
        // added. For example, points [a, null, b] give labels [a.data, b.data] and entries at
        // indexes 0 and 1, so labels and values stay aligned.
        for (int i = 0; i < arr.size(); i++) {
            OrderTrendPoint child = arr.get(i);
            if (child != null) {
                dataList.add(child.data);
                vals1.add(new Entry(child.value, dataList.size() - 1));
            }
        }

        lineChartHelper.initLineChart(chart).setData(lineChartHelper.getLineData(dataList, vals1));
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.rl_rpt_storeemp:
                // Opens the detail screen with tag 1 and the same filter object this report was
                // loaded with.
                RptEmployeeActivity activity = (RptEmployeeActivity) getActivity();
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 1);
                bundle.putSerializable("rptTimeChooseEntity", activity.getFilterEntity());
                openActivity(RptEmployeeMoreActivity.class, bundle);
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gson = new Gson();

        // Inflating with a null parent means the layout_* attributes on the layout's root element
        // are not applied.
        View view = inflater.inflate(R.layout.rpt_storeemp_fragment, null);
        // 初始化统计相关
        caliberHelper = new StatisticalCaliberHelper(view, context);
        //无数据类
        notDataHelper = new NoDataLayoutHelper(getActivity(), view);

        // 员工内店趋图表
        chart = (LineChart) view.findViewById(R.id.chart1);
        //员工销售排行
        listView = (ListView) view.findViewById(R.id.lst_orderstatistics);
        // 提取时间
        timeText = (TextView) view.findViewById(R.id.tv_today_time);
        timeText.setFocusable(true);
        timeText.setFocusableInTouchMode(true);
        timeText.requestFocus();

        //门店员工排行
        storeRankLayout = (RelativeLayout) view.findViewById(R.id.rl_rpt_storeemp);
        storeRankLayout.setOnClickListener(this);
        TextView nameText = (TextView) view.findViewById(R.id.tv_store_rankName);//排行名称
        nameText.setText(ResourceStringUtils.getStringResources(context, R.string.employee_name));
        todaySaleText = (TextView) view.findViewById(R.id.tv_today_sale);
        maxPersonText = (TextView) view.findViewById(R.id.tv_person_Max);
        avgMoneyText = (TextView) view.findViewById(R.id.tv_avg_money);


        return view;
    }

    @Override
    public void Error(String result, int requestTypes) {
        // Every failure shows a toast and closes the dialog, but only a ranking failure changes
        // the no-data layout.
        ToastUtils.toast(context, result);
        progressDialog.dismiss();
        // 商品销售员工无数据添加
        switch (requestTypes) {
            case employeeRequest:
                // 加载数据时，为空
                if (result.equals("Network error")) {
                    notDataHelper.setNotDataLayout(true, true);
                } else {
                    notDataHelper.setNotDataLayout(true, false);
                }
                break;
        }
    }

    @Override
    public void requestJsonObject(String result, int judge) {
        progressDialog.dismiss();
        switch (judge) {
            case storeChatRequest: {
                // 门店员工趋势图
                OrderTrendPage page = gson.fromJson(result, OrderTrendPage.class);
                if (page != null) {
                    OrderTrendData data = page.data;
                    if (data != null) {
                        List<OrderTrendPoint> arr = data.datas;
                        // A missing or empty trend list leaves the chart as it was, with no reset.
                        if (arr != null && arr.size() > 0) {
                            renderChart(arr);
                        }
                    }
                }
                break;
            }
            case maxChatRequest: {
                // 员工客单
                SalesPage saler = gson.fromJson(result, SalesPage.class);
                if (saler != null) {
                    SalesData data = saler.data;
                    if (data != null) {
                        // formatMoneyStr output is joined with "" so that setText always gets a
                        // String.
                        todaySaleText.setText(DeviceIntentUtils.formatMoneyStr(data.salesAmount) + "");
                        maxPersonText.setText(DeviceIntentUtils.formatMoneyStr(data.maxPeopleAmount) + "");
                        avgMoneyText.setText(DeviceIntentUtils.formatMoneyStr(data.avgPeopleAmount) + "");
                    } else {
                        // A reply without data shows the server's msg instead of the figures.
                        ToastUtils.toast(context, saler.msg);
                    }
                }
                break;
            }
            case employeeRequest: {
                // 商品销售员工
                EmployeeRankingPage storerankingPage = gson.fromJson(result, EmployeeRankingPage.class);
                if (storerankingPage != null) {
                    // Both a missing list and an empty list are stored as null, so the check after
                    // this block treats them the same way.
                    List<EmployeeRanking> data = storerankingPage.data;
                    // 数据不为空
                    if (data != null && data.size() > 0) {
                        adapter.setStoreEmpData(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // 数据为空
                        adapter.setStoreEmpData(null);
                        adapter.notifyDataSetChanged();
                    }
                }

                // The check runs even when the reply fails to parse to a page, in which case it
                // reflects the rows from the previous load.
                if (adapter.getStoreEmpData() == null) {
                    notDataHelper.setNotDataLayout(true, true);
                } else {
                    notDataHelper.setNotDataLayout(false, true);
                }
                break;
            }
        }
    }


    // 设置数据提取时间
    public void setDateTime(StoreFilter entity) {
        caliberHelper.setExtractionTime(timeText, entity.timeType);
    }

    //设置统计口径
    public void setcalCaliber(StoreFilter entity) {
        // The null check allows this to be called before onCreateView has created the helper.
        if (caliberHelper != null) {
            caliberHelper.initStatisticalCaliber(entity.storeSize, entity.timeType);
        }
    }


}
