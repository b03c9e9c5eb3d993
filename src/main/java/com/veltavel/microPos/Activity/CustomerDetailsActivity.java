/*
 * Shows one customer's profile, spending summary and a paged list of that customer's orders, with
 * buttons to dial or text the customer. initListeners reads the customer id from the launching
 * intent and builds the order list, and initLogic then fires three independent requests. Each
 * request is answered through requestJsonObject or Error and told apart by its request code. The
 * refresh, load-more and filter-toggle handlers share pageIndex and orderFilter, and every order
 * request reads both fields at the moment it is sent. The phone number reaches the dial and SMS
 * actions only through the tag set on phoneText.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.VipOrderAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.team.MemberInfoResponse;
import com.veltavel.microPos.model2.OrderListResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.network.ApiRequest;

import org.apache.commons.lang.StringUtils;

public class CustomerDetailsActivity extends BaseActivity implements View.OnClickListener, ErrorCallback, RefreshListener {

    /**
     * Request codes passed to ApiRequest and echoed back to requestJsonObject and Error; the three
     * values must stay distinct so the switch can route each response to the right branch.
     */
    private static final int CUSTOMER_INFO_REQUEST = 112;
    private static final int ORDER_LIST_REQUEST = 113;
    private static final int CONSUMER_INFO_REQUEST = 114;

    /**
     * Kept so onDestroy, and for the order list also onRefresh, can cancel requests still in
     * flight.
     */
    private ApiRequest customerInfoTask;
    private ApiRequest consumerInfoTask;
    private ApiRequest orderListTask;

    private TextView nameText;
    private TextView phoneText;
    private TextView scoreText;

    private CircleImageView headImage;
    private ImageView orderFlagImage;

    private TextView allSaleText;
    private TextView recentSaleText;
    private TextView recentSaleTimeText;

    private PullLoadMoreRecyclerView orderRecyclerView;
    private VipOrderAdapter orderAdapter;
    private NoDataLayoutHelper noDataLayout;

    /**
     * Read from the "customer_user_id" intent extra and sent with every request; when it is empty
     * the list setup in initListeners is skipped.
     */
    private String customerUserId;
    private OrderFilter orderFilter;
    /**
     * One-based page of the order list; page 1 replaces the adapter contents, later pages append,
     * and a failed later page steps this back.
     */
    private int pageIndex = 1;

    private enum OrderFilter {
        FOLLOW_ME,
        ALL
    }

    /**
     * 请求会员信息
     */
    private void loadCustomerInfo() {
        customerInfoTask = ApiRequest.getCustomerUserInfo(this, CUSTOMER_INFO_REQUEST, customerUserId);
    }

    /**
     * 请求消费
     */
    private void loadConsumerInfo() {
        consumerInfoTask = ApiRequest.getCustomerUserConsumerInfo(this, CONSUMER_INFO_REQUEST, customerUserId);
    }

    /**
     * 请求客户订单
     */
    private void loadOrderList() {
        // The people argument is the logged-in user id only when the filter is ALL, and an empty
        // string under FOLLOW_ME.
        String people = "";
        if (orderFilter == OrderFilter.ALL) {
            people = MicroApplication.getLoginUserId();
        }
        // Page size is fixed at 10 orders per request.
        orderListTask = ApiRequest.getCustomerDetailOrderList(this, ORDER_LIST_REQUEST, MicroApplication.getStoreId(), customerUserId, String.valueOf(pageIndex), 10, people);
    }

    /**
     * 客户拨打电话
     */
    private void callCustomer() {
        // The tag, not the visible text, holds the dialable number, because the text may be a
        // placeholder message; an empty tag means there is no number, so nothing is started.
        if (phoneText.getTag() != null) {
            String phone = (String) phoneText.getTag();
            if (!StringUtils.isEmpty(phone)) {
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(call);
            }
        }
    }

    /**
     * 发送信息给客户
     */
    private void sendSmsToCustomer() {
        if (phoneText.getTag() != null) {
            String phone = (String) phoneText.getTag();
            if (!StringUtils.isEmpty(phone)) {
                // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number
                // without sending anything itself.
                Uri smsUri = Uri.parse("smsto:" + phone);
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                startActivity(sendIntent);
            }
        }
    }

    @Override
    public void requestJsonObject(String json, int requestType) {
        // All three requests share one progress dialog, so whichever response arrives first
        // dismisses it.
        if (baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        // Ends any pull-to-refresh or load-more spinner no matter which request answered.
        orderRecyclerView.setPullLoadMoreCompleted();

        switch (requestType) {
            case CUSTOMER_INFO_REQUEST:
                MemberInfoResponse memberInfo = gson.fromJson(json, MemberInfoResponse.class);
                ImageLoaderHelper.displayImage(memberInfo.data.headImge, headImage, R.mipmap.default_icon);
                nameText.setText(memberInfo.data.nickname);
                // A mobile value of 0 means no number: the text shows a placeholder and the tag
                // becomes empty, so callCustomer and sendSmsToCustomer do nothing.
                phoneText.setText(memberInfo.data.mobiel == 0L ? "暂无手机号" : memberInfo.data.mobiel + "");
                phoneText.setTag(memberInfo.data.mobiel == 0L ? "" : memberInfo.data.mobiel + "");
                scoreText.setText("积分：" + memberInfo.data.point);
                break;
            case ORDER_LIST_REQUEST:
                OrderListResponse orderData = gson.fromJson(json, OrderListResponse.class);
                // The empty view appears only when the first page has no orders; an empty later
                // page just means the end was reached and keeps the existing rows visible.
                if (pageIndex == 1 && (orderData == null || orderData.data == null || orderData.data.size() == 0)) {
                    noDataLayout.setNotDataLayout(true, true);
                } else {
                    noDataLayout.setNotDataLayout(false, true);
                }
                if (orderData != null)
                    orderAdapter.setData(orderData.data, pageIndex == 1);
                break;
            case CONSUMER_INFO_REQUEST:
                MemberInfoResponse customerInfo = gson.fromJson(json, MemberInfoResponse.class);
                if (customerInfo != null && customerInfo.data != null) {
                    // Amounts arrive in hundredths and are divided by 100f, so a converted 12345
                    // is shown as 123.45 followed by the yuan sign.
                    allSaleText.setText(DeviceIntentUtils.getFloat2Sting(DeviceIntentUtils.formatSt(customerInfo.data.userPayTotal) / 100f) + "元");
                    recentSaleText.setText(DeviceIntentUtils.getFloat2Sting(DeviceIntentUtils.formatSt(customerInfo.data.price) / 100f) + "元");
                    // An empty time string means the customer has no purchases, so a placeholder
                    // replaces it.
                    recentSaleTimeText.setText(TextUtils.isEmpty(customerInfo.data.time) ? "暂无消费记录" : customerInfo.data.time);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void Error(String errorMessage, int requestType) {
        orderRecyclerView.setPullLoadMoreCompleted();
        if (baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        switch (requestType) {
            case ORDER_LIST_REQUEST:
                // A failed first page clears the list and shows the empty view; a failed later
                // page steps pageIndex back so the next load-more asks for the same page. Example:
                // page 3 fails, pageIndex returns to 2, and the next load-more requests 3 again.
                if (pageIndex == 1) {
                    orderAdapter.getListData().clear();
                    orderAdapter.notifyDataSetChanged();
                    noDataLayout.setNotDataLayout(true, true);
                } else {
                    pageIndex--;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.customer_details_layout);
    }

    @Override
    protected void initData() {
        nameText = (TextView) findViewById(R.id.tv_customer_name);
        phoneText = (TextView) findViewById(R.id.tv_customer_phone);
        scoreText = (TextView) findViewById(R.id.tv_customer_score);

        headImage = (CircleImageView) findViewById(R.id.iv_customer_head);
        orderFlagImage = (ImageView) findViewById(R.id.iv_customer_order_flag);

        if (orderFlagImage != null) {
            orderFlagImage.setOnClickListener(this);
        }

        allSaleText = (TextView) findViewById(R.id.tv_customer_details_all_sale);
        recentSaleText = (TextView) findViewById(R.id.tv_customer_details_recently_sale);
        recentSaleTimeText = (TextView) findViewById(R.id.tv_customer_details_recently_sale_time);

        RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.rl_customer_left_phone);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.rl_customer_right_sms);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        orderRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_customer_order);
        if (orderRecyclerView != null) {
            orderRecyclerView.setOnPullLoadMoreListener(this);
        }

        View toolbarLine = findViewById(R.id.toolbar_line);
        if (toolbarLine != null) {
            // The divider is hidden and the toolbar below is made transparent, with a white back
            // icon and white title.
            toolbarLine.setVisibility(View.GONE);
        }

        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setBackgroundResource(android.R.color.transparent);
        toolbarHelper.setComeBackIcon(R.mipmap.come_back_white);
        toolbarHelper.setCustomMiddleTitle(getString(R.string.customer_details_title), R.color.text_color_white);
    }

    @Override
    protected void initListeners() {
        Bundle bundle = getIntent().getExtras();
        // Without a non-empty id, the adapter, the empty-view helper and the filter are left
        // unset.
        if (bundle != null && bundle.containsKey("customer_user_id")) {
            customerUserId = bundle.getString("customer_user_id");
        }
        if (!TextUtils.isEmpty(customerUserId)) {
            noDataLayout = new NoDataLayoutHelper(this);
            noDataLayout.setNotDataLayout(true, true);

            // This setup uses orderRecyclerView and orderFlagImage, so initData must already have
            // looked them up.
            orderAdapter = new VipOrderAdapter(this);
            orderRecyclerView.setAdapter(orderAdapter);

            LinearLayoutManager manager = new LinearLayoutManager(activityContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            orderRecyclerView.getRecyclerView().setLayoutManager(manager);
            orderRecyclerView.addItemDecoration(R.drawable.shape_divider_15);
            // Starts on ALL, matching the icon set on the next line; onClick always flips the two
            // together.
            orderFilter = OrderFilter.ALL;
            orderFlagImage.setBackgroundResource(R.mipmap.customer_details_order);
        }
    }

    @Override
    protected void initLogic() {
        // The three requests run concurrently, so their responses can arrive in any order.
        baseDialog.show();
        loadCustomerInfo();
        loadConsumerInfo();
        loadOrderList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_customer_left_phone:
                callCustomer();
                break;
            case R.id.rl_customer_right_sms:
                sendSmsToCustomer();
                break;
            case R.id.iv_customer_order_flag:
                // Toggling flips the filter and icon, shows the dialog and restarts the order list
                // from page 1 under the new filter.
                if (orderFilter == OrderFilter.ALL) {
                    orderFilter = OrderFilter.FOLLOW_ME;
                    orderFlagImage.setBackgroundResource(R.mipmap.customer_details_mine);
                } else {
                    orderFilter = OrderFilter.ALL;
                    orderFlagImage.setBackgroundResource(R.mipmap.customer_details_order);
                }
                baseDialog.show();
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each request that was started is cancelled before the activity is torn down.
        if (customerInfoTask != null) {
            customerInfoTask.cancel(true);
        }
        if (consumerInfoTask != null) {
            consumerInfoTask.cancel(true);
        }
        if (orderListTask != null) {
            orderListTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void setTheme() {
        // The flag and theme are set before super.setTheme so the base class sees them.
        is_white_font_stutar = false;
        setTheme(R.style.AppTheme_DisSetting);
        super.setTheme();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request so loadOrderList sends the next page; Error
        // steps it back if that page fails.
        pageIndex++;
        loadOrderList();
    }

    @Override
    public void onRefresh() {
        // The previous order request is cancelled first, so only the new page-1 request is left
        // running.
        if (orderListTask != null) {
            orderListTask.cancel(true);
        }
        pageIndex = 1;
        loadOrderList();
    }
}
