/*
 * Shows the details of one store order, whose id comes from the "orderId" intent extra, and lets
 * the user refund it once. requestOrder sends either a detail or a refund request, using the same
 * constant as the request type and as the request code. The network layer answers through
 * requestJsonObject or Error, and each of them switches on that code. The detail response is
 * stored in orderDetail and actualPrice, which the refund button later reads, so a refund can only
 * be offered after a detail response has arrived. A successful refund returns result code 1 with
 * the POST_PAY_REFUND flag and closes the screen.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.dialog.RefundDialog2;
import com.veltavel.microPos.model2.CouponOrderResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.network.NetworkChecker;
import com.google.gson.Gson;

public class ReconciliationInfosActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {
    /**
     * Both constants serve as the request type passed to requestOrder and as the request code
     * handed back to requestJsonObject and Error. They must stay distinct.
     */
    private final int detailType = 1;
    private final int refundType = 2;
    /**
     * Kept so onDestroy can cancel requests that are still running.
     */
    private ApiRequest orderDetailTask, refundTask;
    private TextView        tvSerialNum;//流水号
    private TextView        tvMode;//模式
    private TextView        tvOrderNum;//订单号
    private TextView        tvOrderSum;//订单总金额
    private TextView        tvUserPhone;//用户手机
    private TextView        tvRealityMoney;//实际支付金额
    private TextView        tvPayTime;//付款时间
    private TextView        tvCouponContent;//优惠券内容
    private TextView        tvVipPhone;//会员手机
    private TextView        tvThisTimeIntegral;//此次获得积分
    private TextView        tvCoupon;//卡券
    private TextView        tvCouponNum;//卡券编号
    private TextView        tvRefundMoney;//退款金额
    private TextView        tvName;//用户名
    private TextView        tvPrivilegeType;//优惠类型：优惠券，积分
    private CouponOrderResponse.CouponOrder orderDetail;
    private Button          btnRefund;
    private RelativeLayout  rlCouponContent,rlCoupon,rlCouponNum;
    /**
     * Copied from the detail response and passed to RefundDialog2, presumably as the refundable
     * amount; it stays 0 until a detail response is parsed.
     */
    private float           actualPrice;
    private ScrollView      svLayout;
    private LinearLayout    llNotData;
    private TextView        tvNotDataText, tvNotDataRefresh;
    private ImageView       ivNotDataImg;

    /**
     * Without a network, the order view is replaced by the error layout and no request is sent.
     * Otherwise the progress dialog stays up until requestJsonObject or Error dismisses it.
     * refundPm is used only for refundType; the detail call ignores it.
     */
    private void requestOrder(int type,String refundPm){
        if (!NetworkChecker.checkNetWork(this)) {
            // Uses views found in initData, so this method must not run before initData.
            svLayout.setVisibility(View.GONE);
            setNotDataLayout(true, false);
            ToastUtils.toast(this, ResourceStringUtils.getStringResources(this,R.string.network_connection_exception));
        } else {
            baseDialog.show();
            String orderId = getIntent().getStringExtra("orderId");
            if(type == detailType){
                orderDetailTask  =ApiRequest.getStoreLineOrderDetail(this,detailType,orderId);
            }else if(type == refundType){
                refundTask = ApiRequest.getStoreLineOrderRefund(this,refundType,orderId,refundPm);
            }
        }
    }

    private void loadReceiptInfo(){
        Toolbar toolbar = initToolbar();
        String title = ResourceStringUtils.getStringResources(activityContext, R.string.str_receiptinfo);
        setToolbarTitle(toolbar, title);
    }

    /**
     * Any failed request, whether detail or refund, hides the order details and shows the
     * connection-error layout, because isEmptyData is passed as false.
     */
    @Override
    public void Error(String msg, int requestCode) {
        baseDialog.dismiss();
        svLayout.setVisibility(View.GONE);
        setNotDataLayout(true, false);
        ToastUtils.toast(activityContext, msg);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.reconciliation_receiptinfo_activity);//布局文件
        loadReceiptInfo();
    }

    @Override
    protected void initData() {
        //初始化控件
        btnRefund = (Button) findViewById(R.id.btn_receiptinfo_refund);
        if(btnRefund != null){
            btnRefund.setOnClickListener(this);
        }
        tvSerialNum =(TextView)findViewById(R.id.tv_receiptinfo_serialnum);
        tvMode = (TextView) findViewById(R.id.tv_receiptinfo_mode);
        tvOrderNum =(TextView)findViewById(R.id.tv_receiptinfo_order_num);
        tvOrderSum = (TextView) findViewById(R.id.tv_receiptinfo_order_sum);
        tvRealityMoney = (TextView) findViewById(R.id.tv_receiptinfo_reality_moeny);
        tvPayTime = (TextView) findViewById(R.id.tv_receiptinfo_pay_time);
        tvCouponContent = (TextView) findViewById(R.id.tv_receiptinfo_coupon_content);
        tvVipPhone = (TextView) findViewById(R.id.tv_receiptinfo_vip_phone);
        tvThisTimeIntegral = (TextView) findViewById(R.id.tv_receiptinfo_thistime_integral);
        tvCoupon= (TextView) findViewById(R.id.tv_receiptinfo_coupon);
        tvCouponNum = (TextView) findViewById(R.id.tv_receiptinfo_coupon_num);
        tvRefundMoney = (TextView) findViewById(R.id.tv_receiptinfo_refund_moeny);
        tvName = (TextView) findViewById(R.id.tv_receiptinfo_name);
        tvUserPhone = (TextView) findViewById(R.id.tv_receiptinfo_user_phone);
        tvPrivilegeType = (TextView) findViewById(R.id.tv_receiptinfo_privilege_type);
        rlCouponContent = (RelativeLayout)findViewById(R.id.rl_receiptinfo_coupon_content);
        rlCoupon = (RelativeLayout)findViewById(R.id.rl_receiptinfo_coupon);
        rlCouponNum =(RelativeLayout)findViewById(R.id.rl_receiptinfo_coupon_num);
        svLayout = (ScrollView) findViewById(R.id.sv_receipt_layout);
        llNotData = (LinearLayout) findViewById(R.id.ll_not_data_root);
        tvNotDataText = (TextView) findViewById(R.id.tv_not_data_text);
        tvNotDataRefresh = (TextView) findViewById(R.id.tv_not_data_refresh);
        ivNotDataImg = (ImageView) findViewById(R.id.iv_not_data_img);
    }

    @Override
    protected void initListeners() {
        //网络请求
        requestOrder(detailType,"");
    }

    @Override
    protected void initLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_receiptinfo_refund://退款
                // A payRefund of 0 means nothing has been refunded yet, and only then is the
                // dialog opened. Any positive refunded amount blocks a second refund.
                if(orderDetail.payRefund == 0){
                    RefundDialog2 refundDialog = new RefundDialog2(ReconciliationInfosActivity.this,actualPrice);
                    refundDialog.setOnRefundCancel(dialogView -> refundDialog.setOnRefundDismiss());
                    refundDialog.setOnRefundSure(dialogView -> {
                        String price = refundDialog.getOnRefundMoney();
                        // An empty amount shows a warning and keeps the dialog open. A non-empty
                        // amount sends the refund request and closes the dialog, and the server's
                        // answer arrives later in requestJsonObject.
                        if(!"".equals(price) && price != null){
                            requestOrder(refundType,price);
                            refundDialog.setOnRefundDismiss();
                        }else{
                            ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.anomaly_tips_4));
                        }
                    });
                }else{
                    ToastUtils.toast(activityContext, "请勿重复退款！");
                }

                break;
            default :

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both tasks keeps their callbacks from touching views after the activity is
        // destroyed.
        if( orderDetailTask != null ){
            orderDetailTask.cancel(true);
        }
        if( refundTask != null ){
            refundTask.cancel(true);
        }
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        baseDialog.dismiss();
        // The scroll view is shown again before the empty-response check, so an empty reply leaves
        // a blank details view and no error layout.
        svLayout.setVisibility(View.VISIBLE);
        //1.数据转换 2.接口返回结果 3.视图显示
        if (json == null || json.length() == 0) {
            return;
        }
        if(requestCode == detailType){
            CouponOrderResponse response =  new Gson().fromJson(json, CouponOrderResponse.class);
            orderDetail = response.data;
            tvSerialNum.setText(orderDetail.serialNo);
            tvOrderNum.setText(orderDetail.orderNo);
            tvPayTime.setText(DateUtils.formatTimeStr(orderDetail.payDate));
            tvVipPhone.setText(orderDetail.mobile);
            tvCoupon.setText(orderDetail.couponName);
            tvCouponNum.setText(orderDetail.couponCode);
            //1现金支付，2刷卡支付，3支付宝支付，4微信支付
            switch (orderDetail.type){
                case 1:
                    tvMode.setText("现金支付");
                    break;
                case 2:
                    tvMode.setText("刷卡支付");
                    break;
                case 3:
                    tvMode.setText("支付宝支付");
                    break;
                case 4:
                    tvMode.setText("微信支付");
                    break;
            }
            // The discount type decides which rows appear. Type 1 shows the coupon amount and
            // keeps the coupon rows. Type 2 shows the points used and hides the coupon name and
            // code rows. Type 0 hides all three rows. Any other value changes nothing.
            if(orderDetail.disType == 1){//优惠券优惠
                tvPrivilegeType.setText("优惠券优惠");
                tvCouponContent.setText(DeviceIntentUtils.formatMoneyStr(orderDetail.disCount) + "元");
            }else if(orderDetail.disType == 2){//积分优惠
                tvPrivilegeType.setText("积分优惠");
                tvCouponContent.setText(orderDetail.useIntegral + "");
                rlCoupon.setVisibility(View.GONE);
                rlCouponNum.setVisibility(View.GONE);
            }else if(orderDetail.disType == 0){
                rlCouponContent.setVisibility(View.GONE);
                rlCoupon.setVisibility(View.GONE);
                rlCouponNum.setVisibility(View.GONE);
            }
            actualPrice =orderDetail.actualPrice;//有可能是得到的实际付款金额
            tvRealityMoney.setText(DeviceIntentUtils.formatMoneyStr(orderDetail.actualPrice) + "元");
            tvThisTimeIntegral.setText(orderDetail.giveIntegral + "");
            tvOrderSum.setText(DeviceIntentUtils.formatMoneyStr(orderDetail.orderPrice) + "元");
            tvRefundMoney.setText(DeviceIntentUtils.formatMoneyStr(orderDetail.payRefund) + "元");
            tvName.setText(orderDetail.userName);
            tvUserPhone.setText(orderDetail.userMobile);
            // A refunded order gets a grey button, but the button stays clickable, and onClick
            // blocks the repeat refund with a toast.
            if(orderDetail.payRefund > 0){
                btnRefund.setBackgroundColor(ResourceStringUtils.getColorResources(activityContext,R.color.bg_color_c2c2c2));
            }

        }else if(requestCode == refundType){
            ToastUtils.toast(this, "退款成功");
            Intent data = new Intent();
            //把返回数据存入Intent
            data.putExtra("POST_PAY_REFUND", true);
            //设置返回数据
            setResult(1, data);
            //关闭Activity
            finish();
        }
    }

    /**
     * Does nothing if the no-data layout is missing from the content view. isEmptyData chooses
     * between the empty-list image and text, which also hides the refresh text, and the
     * broken-link image and text. The refresh text's visibility is never restored here.
     */
    public void setNotDataLayout(boolean isVisible, boolean isEmptyData) {
        if (llNotData == null) {
            return;
        }
        if (isVisible) {
            llNotData.setVisibility(View.VISIBLE);
            if (isEmptyData) {
                ivNotDataImg.setBackgroundResource(R.mipmap.miss_task_3x);
                tvNotDataText.setText(ResourceStringUtils.getStringResources(this, R.string.not_data_member_discount));
                tvNotDataRefresh.setVisibility(View.GONE);
            } else {
                ivNotDataImg.setBackgroundResource(R.mipmap.broken_link);
                tvNotDataText.setText(ResourceStringUtils.getStringResources(this, R.string.not_data_text));
            }
        } else {
            llNotData.setVisibility(View.GONE);
        }
    }
}
