/*
 * Shows a cashier's reconciliation screen: a header of takings by payment type for one date, and a
 * paged, swipeable list of orders. A toolbar filter narrows the list by date and phone number, and
 * a swipe action refunds an order. Every request goes out through loadOrders or searchNewWork, and
 * each reply comes back to requestJsonObject or Error, which tell them apart by the action code
 * sent with the request. The loadMode field, set before each request, decides whether a summary
 * reply replaces the shared orders list or appends to it. postDate and phoneFilter carry the
 * active filter into every later page request. Pull-down reloads the first page, and pull-up
 * fetches the next page until the loaded count reaches the total the server reports.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.veltavel.microPos.Adapter.MemberPhoneAdapter;
import com.veltavel.microPos.Adapter.ReconciliationAdapter;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.PayStatResponse;
import com.veltavel.microPos.model2.ContactListResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.network.NetworkChecker;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.dialog.CashierAccountDialog;
import com.veltavel.microPos.Widget.dialog.RefundDialog2;
import com.veltavel.microPos.Widget.VerticalSwipeRefreshLayout;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 对账首页
 */

public class ReconciliationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, VerticalSwipeRefreshLayout.OnLoadListener, ErrorCallback {
    private SwipeMenuListView orderListView;        // 对账主页-订单条目滑动列表
    private ReconciliationAdapter orderAdapter;
    /**
     * Backs the adapter directly and is never reassigned after initData; it is cleared and
     * refilled in place, so notifyDataSetChanged is enough to redraw the list.
     */
    private ArrayList<PayStatResponse.PayRecord> orders;
    //表头布局
    private LinearLayout cashierStallLayout;//减压台布局
    private TextView userNameText;//减压台
    private TextView todaySumText;//今日实收事件
    private TextView todaySumMoneyText;//今日实收金额
    private TextView payMentText;//现金额
    private TextView payCardText;//刷卡额
    private TextView payAlipayText;//支付宝额
    private TextView payWechatText;//微信额

    /*****
     * 无订单提示布局*
     *****/
    private LinearLayout notDataLayout;//未存在数据的布局
    private ImageView notDataImage;
    private TextView notDataText;          //网络请求失败显示文本
    private TextView notDataRefreshText;          //网络请求失败刷新

    private static final int PAGE_SIZE = 10;
    /**
     * Taken from the summary's payPaidNum on each summary reply that has items; onLoad divides it
     * by PAGE_SIZE to know how many pages exist.
     */
    private int totalCount;// 总条数（从接口获取）

    /**
     * 1 makes the next summary reply replace the list, and 2 makes it append and skips the
     * progress dialog; it keeps its value until another request sets it, and its starting 0 acts
     * like 1.
     */
    private int loadMode;
    /**
     * Holds only the latest phone suggestion request, so that onDestroy can cancel it.
     */
    private ApiRequest searchTask;//压台查询任务
    private MemberPhoneAdapter mobileAdapter;
    private ListView suggestListView;
    /**
     * Suggestion rows shown under the filter dialog's search box; refilled in place from each
     * matching reply.
     */
    private List<ContactListResponse.Contact> mobileList;
    /**
     * Action codes sent with each request and compared in requestJsonObject and Error to tell
     * which reply arrived.
     */
    private final int ACTION_SUMMARY = 1;
    private final int ACTION_REFUND = 2;

    private VerticalSwipeRefreshLayout refreshLayout;

    private int firstPage = 1;

    /**
     * Both are set to the same yyyy-MM-dd string in initData; postDate changes only through the
     * filter dialog, and the header shows a date instead of the today label when the two differ.
     */
    private String todayDate = "";//今天日期格式yyyy-mm-dd
    private String postDate = "";//筛选商家选择的日期
    /**
     * Phone filter sent with every summary page request; it stays empty until the filter dialog's
     * screen button is pressed.
     */
    private String phoneFilter = "";
    /**
     * Starts at 10 and grows by one per keystroke, so it stays clear of the codes 1 and 2 and lets
     * requestJsonObject keep only the reply to the newest search.
     */
    private int mobileRequestCode = 10;

    @Override
    protected void initViews() {
        setContentView(R.layout.reconciliation_fragment_main);
        initCashierToolbar();
    }

    /**
     * Wires the order list, its header view, the refund swipe menu and the pull layouts, looks up
     * the header and empty-state views, and sets both dates to today.
     */
    @Override
    protected void initData() {
        orders = new ArrayList<>();
        orderListView = (SwipeMenuListView) findViewById(R.id.lv_check_main);//订单列表
        // Inflated with no parent and added to the list below as a header, which shifts every
        // row's list position by one.
        View headView = LayoutInflater.from(this).inflate(R.layout.reconciliation_fragment_head_layout, null);
        //订单列表右边的退款菜单
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(ReconciliationActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF8,
                        0x5A, 0x2F)));
                deleteItem.setWidth((int) ResourceStringUtils.getDimensResources(activityContext, R.dimen.common_measure_130dp));
                deleteItem.setTitle(ResourceStringUtils.getStringResources(activityContext, R.string.str_receiptinfo_refund));
                deleteItem.setTitleSize((int) ResourceStringUtils.getDimensResources(activityContext, R.dimen.font_18px));
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        orderListView.setMenuCreator(menuCreator);
        orderListView.setFooterDividersEnabled(false);
        orderListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            /**
             * 退款点击事件
             * @param position 退款点击的位置
             * @param menu     布局
             * @param index    顺序
             */
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The refund dialog is given the tapped row's price.
                        final RefundDialog2 refundDialog = new RefundDialog2(activityContext, orders.get(position).price);
                        refundDialog.setOnRefundCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refundDialog.setOnRefundDismiss();
                            }
                        });
                        refundDialog.setOnRefundSure(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String getMoney = refundDialog.getOnRefundMoney();
                                // Rejects both null and empty input: for null, the first test
                                // passes but getMoney != null fails, so a toast is shown and the
                                // dialog stays open.
                                if (!"".equals(getMoney) && getMoney != null) {
                                    String orderId = orders.get(position).orderId;
                                    // The refund reply reaches requestJsonObject with code 2,
                                    // which only updates the empty-state layout; the list is not
                                    // reloaded here.
                                    loadOrders(ACTION_REFUND, orderId, getMoney, 0);
                                    refundDialog.setOnRefundDismiss();
                                } else {
                                    ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.anomaly_tips_4));
                                }
                            }
                        });
                        break;
                }
                // Returning false lets the swipe menu close itself after the click.
                return false;
            }
        });
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 点击进入小票列表
             * @param parent    列表
             * @param view      布局
             * @param position  顺序
             * @param id        行id
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so row n of orders sits at list position n + 1;
                // for example, tapping position 3 opens orders.get(2).
                if (position != 0) {
                    Intent intent = new Intent(activityContext, ReconciliationInfosActivity.class);
                    intent.putExtra("orderId", orders.get(position - 1).orderId);//position-1
                    // onActivityResult reloads the list when this detail screen returns result
                    // code 1 with the refund flag set.
                    startActivityForResult(intent, 1);            // 传入进的详情请求码为1
                }
            }
        });

        orderListView.setSwipeDirection(1);
        orderListView.addHeaderView(headView);

        refreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.srf_check_refresh);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadListener(this);
        }
        //表头信息
        todaySumText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_today_sum);//今日实收
        todaySumMoneyText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_today_sum_money);
        payMentText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_pay_ment);
        payCardText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_pay_card);
        payAlipayText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_pay_alipay);
        payWechatText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_pay_wechat);
        userNameText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_user_name);
        cashierStallLayout = (LinearLayout) headView.findViewById(R.id.cashier_stall);
        // Formatted only here, so todayDate keeps the day the screen was built.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        todayDate = date;
        postDate = date;

        //网络请求失败布局
        notDataLayout = (LinearLayout) findViewById(R.id.ll_not_data_root);//网络请求失败布局
        notDataText = (TextView) findViewById(R.id.tv_not_data_text);//网络请求失败显示文本
        notDataRefreshText = (TextView) findViewById(R.id.tv_not_data_refresh);
        notDataImage = (ImageView) findViewById(R.id.iv_not_data_img);

    }
    @Override
    protected void initAdapter() {
        // Uses orderListView and orders from initData, so it must run after it; the adapter holds
        // the same orders list that later replies fill.
        mobileList = new ArrayList<ContactListResponse.Contact>();
        orderAdapter = new ReconciliationAdapter(activityContext, orders);
        orderListView.setAdapter(orderAdapter);
    }

    /**
     * 异步获取数据
     */
    @Override
    protected void initLogic() {
        // First summary load for today with no phone filter; loadMode is still 0, so the reply
        // replaces the list and the progress dialog shows.
        loadOrders(ACTION_SUMMARY, "", "", firstPage);
    }

    /**
     * 加载对账initToolbar
     */
    private void initCashierToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.store_cashier_account));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        // The filter icon opens the filter dialog through CashierSearchMenuListener.
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new CashierSearchMenuListener());           // 设置主页Toolbar筛选菜单响应动作
    }

    /***
     * 初始化筛选对话框*
     ***/
    class CashierSearchMenuListener implements MenuItem.OnMenuItemClickListener {
        /**
         * Created on the first click and kept, so the typed date and phone survive between
         * openings; later clicks only call setShow.
         */
        private CashierAccountDialog cashierDialog;

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (cashierDialog == null) {
                cashierDialog = new CashierAccountDialog(activityContext);
            } else {
                cashierDialog.setShow();
            }
            // Fills the date field with today only when it is empty, so a date picked earlier is
            // kept.
            if ("".equals(cashierDialog.getCashierDialogDate().getText())) {
                cashierDialog.getCashierDialogDate().setText(todayDate);
            }
            //选择日期
            cashierDialog.setDateOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The date picker writes straight into the tapped date field.
                    DateUtils.chooseDisTime((TextView)v, activityContext);
                }
            });
            cashierDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel resets only the dialog's fields; postDate and phoneFilter keep the
                    // last applied filter until the screen button is pressed.
                    cashierDialog.getCashierDialogDate().setText(todayDate);
                    cashierDialog.getCashierDialogSearch().setText("");
                }
            });
            cashierDialog.setScreenOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values are kept in fields so that later refreshes and page loads reuse
                    // them; loadMode 1 makes the reply replace the list from the first page.
                    phoneFilter = cashierDialog.getCashierDialogSearch().getText().toString();
                    postDate = cashierDialog.getCashierDialogDate().getText().toString();
                    loadMode = 1;
                    loadOrders(1, "", "", firstPage);
                    cashierDialog.setDismiss();

                }
            });
            //输入电话搜索
            cashierDialog.setSearchAddTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Bumped on every change, even when the text becomes empty, so a reply to an
                    // earlier search no longer matches.
                    mobileRequestCode++;
                    String getPhone = s.toString().trim();
                    // An empty box hides the suggestions without sending a request; otherwise each
                    // change sends a new search and shows the list.
                    if ("".equals(getPhone)) {
                        suggestListView.setVisibility(View.GONE);
                    } else {
                        searchNewWork(getPhone, mobileRequestCode);
                        suggestListView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Fetched on each click; the item listener and a new adapter over the same mobileList
            // are attached to it each time.
            suggestListView = cashierDialog.getListView();
            //点击了哪一项手机号，添加到EditText中
            suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Copies the chosen number into the search box, puts the cursor after it and
                    // hides the suggestions.
                    cashierDialog.getCashierDialogSearch().setText(mobileList.get(position).mobile);
                    cashierDialog.getCashierDialogSearch().setSelection(mobileList.get(position).mobile.length());
                    suggestListView.setVisibility(View.GONE);
                }
            });
            //搜索框
            mobileAdapter = new MemberPhoneAdapter(activityContext, mobileList);
            suggestListView.setAdapter(mobileAdapter);
            // Tapping the dialog background hides an open suggestion list.
            cashierDialog.getScreenRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (suggestListView.getVisibility() == View.VISIBLE) {
                        suggestListView.setVisibility(View.GONE);
                    }
                }
            });
            // Returning true marks the menu click as handled.
            return true;
        }
    }

    /**
     * 联网搜索用户电话
     *
     * @param phone 通过电话号码搜索
     */
    public void searchNewWork(String phone, int requestCode) {
        LogUtils.e("筛选的phone:"+phone+",index:"+requestCode);
        // requestJsonObject treats a reply as suggestion data only when its code equals
        // mobileRequestCode, so the code passed here must be the current value.
        searchTask = ApiRequest.getStoreLineOrderSearch(this, requestCode, phone, 1, 5);
    }
    /********************
     * SwipeRefresh 下拉上拉刷新*
     ********************/
    @Override
    public void onRefresh() {
        // Waits 1000 ms, then reloads the first page with the current filters in replace mode; the
        // spinner stops as soon as the request is sent, not when the reply arrives.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMode = 1;
                loadOrders(ACTION_SUMMARY, "", "", firstPage);
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * 加载更多时调用
     */
    @Override
    public void onLoad() {
        // Both page counts round up: totalCount 23 gives 3 pages, and 20 loaded orders give
        // curPage 2, so page 3 is requested; with 23 loaded, curPage is 3 and loading stops.
        int totalPage = 0;        // 总页数
        if (totalCount % PAGE_SIZE > 0) {
            totalPage = totalCount / PAGE_SIZE + 1;
        } else if (totalCount % PAGE_SIZE == 0) {
            totalPage = totalCount / PAGE_SIZE;
        }
        int curPage = 0;        // 已加载页数
        if (orders.size() % PAGE_SIZE > 0) {
            curPage = orders.size() / PAGE_SIZE + 1;
        } else if (orders.size() % PAGE_SIZE == 0) {
            curPage = orders.size() / PAGE_SIZE;
        }
        // With totalCount 0, both counts are 0, so only the loading spinner is stopped.
        if (curPage < totalPage) {
            // Set before the delay so that the reply appends; it stays 2 until another request
            // sets it.
            loadMode = 2;
            final int nextPage = curPage;
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Pages are 1-based, so the next page is curPage + 1; loadOrders reads orderId
                    // only for refunds, so the "0" here has no effect.
                    loadOrders(ACTION_SUMMARY, "0", "", nextPage + 1);
                    refreshLayout.setLoading(false);
                }
            }, 1000);
        } else {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * 获取订单数据或提交退款
     */
    private void loadOrders(int actionType, String orderId, String money, int mCurPage) {
        // With no connection, no request is sent, so no callback follows; the load-failure layout
        // is shown instead.
        if (!NetworkChecker.checkNetWork(activityContext)) {
            ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.network_connection_exception));
            setNotDataLayout(true, false);
        } else {
            // Page appends in mode 2 run without the blocking dialog; every reply and error
            // dismisses it.
            if(loadMode!=2){
                baseDialog.show();
            }
            if (actionType == ACTION_SUMMARY) {                 // 压台电子小票查询
                // Each summary request carries the page number plus phoneFilter and postDate, so
                // paging and refresh keep the active filter.
                ApiRequest.getStoreLineOrderList(this, ACTION_SUMMARY, mCurPage, phoneFilter, postDate);
                LogUtils.e("mCurPage:"+mCurPage+",phone:"+phoneFilter+",postDate:"+postDate);
            } else if (actionType == ACTION_REFUND) {    // 压台退款
                ApiRequest.getStoreLineOrderRefund(this, ACTION_REFUND, orderId, money);
            }
        }
    }

    /**
     * 设置数据为空或数据加载失败布局
     *
     * @param state  是否显示提示布局
     * @param state1 true为无数据，false为加载失败
     */
    public void setNotDataLayout(boolean state, boolean state1) {
        // Skipped while notDataLayout is null.
        if (notDataLayout != null) {
            if (state) {
                notDataLayout.setVisibility(View.VISIBLE);
                // true shows the no-orders picture and text without a refresh link; false shows
                // the broken-link picture, the failure text and the refresh link.
                if (state1) {
                    notDataImage.setBackgroundResource(R.mipmap.miss_task_3x);
                    notDataText.setText(ResourceStringUtils.getStringResources(activityContext, R.string.not_data_reconciliation_fragment));
                    notDataRefreshText.setVisibility(View.GONE);
                } else {
                    notDataImage.setBackgroundResource(R.mipmap.broken_link);
                    notDataText.setText(ResourceStringUtils.getStringResources(activityContext, R.string.not_data_text));
                    notDataRefreshText.setVisibility(View.VISIBLE);
                    notDataRefreshText.setText(ResourceStringUtils.getStringResources(activityContext, R.string.not_data_refresh));
                }
            } else {
                notDataLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Reloads page 1 in replace mode only when the detail screen returns result code 1
            // with POST_PAY_REFUND set.
            if (resultCode == 1 && data.getExtras().getBoolean("POST_PAY_REFUND")) {            // 详情页退款后返回，刷新列表
                loadMode = 1;
                loadOrders(ACTION_SUMMARY, "0", "", 1);
            }
        }
    }


    /*网络访问：
     * 1.通过电话显示筛选列表
     * 2.压台电子小票查询
     * */
    @Override
    public void requestJsonObject(String jsonObject, int actionType) {
        Gson gson = new Gson();
        // Any reply closes the progress dialog first, including suggestion replies that never
        // opened it.
        baseDialog.dismiss();
        //搜索电话对话框
        if (actionType == mobileRequestCode) {
            ContactListResponse mobileListResponse = gson.fromJson(jsonObject, ContactListResponse.class);
            mobileList.clear();
            mobileList.addAll(mobileListResponse.data);
            mobileAdapter.refreshData(mobileList);
        } else if (actionType == ACTION_SUMMARY) {
            //如果返回数据为空
            if (jsonObject == null || jsonObject.length() == 0) {
                return;
            }
            //返回数据不为空
            PayStatResponse cashierSummaryResponse = gson.fromJson(jsonObject, PayStatResponse.class);
            PayStatResponse.PayStat cashierSummary = cashierSummaryResponse.data;
            // The staff row is hidden when the summary has no userName.
            if (cashierSummary.userName != null && !"".equals(cashierSummary.userName)) {         // 是否显示减压台姓名
                cashierStallLayout.setVisibility(View.VISIBLE);
            } else {
                cashierStallLayout.setVisibility(View.GONE);
            }
            userNameText.setText(getFormatData(R.string.cashier_staff, cashierSummary.userName));     // 设置减压台姓名
            todaySumMoneyText.setText(DeviceIntentUtils.formatMoneyStr(cashierSummary.payPaid));
            // Each payment line shows the formatted amount in 元 followed by the number of payments
            // in 笔.
            payMentText.setText(DeviceIntentUtils.formatMoneyStr(cashierSummary.payMent) + "元/" + cashierSummary.payMentNum + "笔");
            payCardText.setText(DeviceIntentUtils.formatMoneyStr(cashierSummary.payCard) + "元/" + cashierSummary.payCardNum + "笔");
            payAlipayText.setText(DeviceIntentUtils.formatMoneyStr(cashierSummary.payAlipay) + "元/" + cashierSummary.payAlipayNum + "笔");
            payWechatText.setText(DeviceIntentUtils.formatMoneyStr(cashierSummary.payWechat) + "元/" + cashierSummary.payWechatNum + "笔");
            //是否是今天日期
            if (!postDate.equals(todayDate)) {
                todaySumText.setText(DateUtils.formatTimeStr(postDate) + " " + "实收" + cashierSummary.payPaidNum + "笔 退款" + DeviceIntentUtils.formatMoneyStr(cashierSummary.payRefund) + "元/" + cashierSummary.payRefundNum + "笔");
            } else {
                todaySumText.setText("今日实收" + cashierSummary.payPaidNum + "笔 退款" + DeviceIntentUtils.formatMoneyStr(cashierSummary.payRefund) + "元/" + cashierSummary.payRefundNum + "笔");
            }
            if (cashierSummary.items != null) {
                // loadMode 2 appends the page; any other mode replaces the list.
                if (loadMode == 2) {
                    orders.addAll(cashierSummary.items);
                } else {
                    orders.clear();
                    orders.addAll(cashierSummary.items);
                }
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
                // payPaidNum serves as the total order count that onLoad pages against.
                totalCount = cashierSummary.payPaidNum;
                if (orders.size() == 0) {                                                             // 无订单数据时提示
                    setNotDataLayout(true, true);
                } else {
                    setNotDataLayout(false, true);
                }
            } else {                                                                                  // 无订单数据时提示
                // A summary without items clears the list and shows the no-orders layout.
                if (orders != null) {
                    orders.clear();
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                }
                setNotDataLayout(true, true);
            }
        } else {
            // Refund replies and stale suggestion replies only toggle the no-orders layout,
            // depending on whether the list is empty.
            setNotDataLayout(orders.isEmpty(), true);
        }
    }

    @Override
    public void Error(String msg, int requestCode) {
        // Only a failed summary request empties the order list and shows the load-failure
        // layout.
        if (requestCode == ACTION_SUMMARY) {
            if (orders != null) {
                if (orders.size() != 0) {
                    orders.clear();
                }
            }
            if (orderAdapter != null) {
                orderAdapter.notifyDataSetChanged();
            }

            setNotDataLayout(true,false);
        }
        // Every error, whatever its code, closes the progress dialog and shows the message as a
        // toast.
        baseDialog.dismiss();
        ToastUtils.toast(activityContext,msg);
    }

    @Override
    protected void onDestroy() {
        // Only the latest suggestion request is cancelled; summary and refund requests keep no
        // handle here.
        if(searchTask!=null){
            searchTask.cancel(true);
        }
        super.onDestroy();
    }
}
