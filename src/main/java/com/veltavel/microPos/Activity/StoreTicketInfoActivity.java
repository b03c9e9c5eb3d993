/*
 * Shows the details of one electronic ticket and lets the user confirm its use. The ticket arrives
 * as a JSON string in the "DZqr" extra; initListeners parses it into TicketDetailResponse and
 * fills the views that initData looked up, so initData must run first. Status 0 marks a usable
 * ticket and 1 an unusable one, which sets the colours, the stamp image and the button background;
 * the confirm button sends a request only for status 0. A successful confirm response closes the
 * screen with result 101; a failure dismisses the progress dialog and shows a toast, and a pending
 * request is cancelled in onDestroy.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.TicketDetailResponse;
import com.veltavel.microPos.network.ApiRequest;

/**
 * 电子券详细信息界面
 */
public class StoreTicketInfoActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {

    /**
     * 实体券logo
     */
    private ImageView goodsImage;

    /**
     * 实体券名称
     */
    private TextView ticketNameText;

    /**
     * 实体券条码
     */
    private TextView barCodeText;

    /**
     * 实体券是否过期标志
     */
    private ImageView conditionImage;

    /**
     * 实体券可用时间
     */
    private TextView ticketTimeText;

    /**
     * 实体券预约门店
     */
    private TextView appointmentStoreText;

    /**
     * 实体券预约时间
     */
    private TextView appointmentDateText;

    /**
     * 实体券拥有者手机号码
     */
    private TextView vipPhoneText;

    /**
     * 实体券使用时间
     */
    private TextView useTimeText;

    /**
     * 实体券状态
     */
    private TextView ticketStatusText;

    /**
     * 实体券退货状态
     */
    private TextView returnStatusText;

    /**
     * 确认使用按钮
     */
    private Button confirmButton;

    /**
     * 二维码Json数据
     */
    private String ticketJson;

    /**
     * 实体券Response
     */
    private TicketDetailResponse ticketResponse;

    /**
     * 实体券详细信息对象
     */
    private TicketDetailResponse.TicketDetail ticketDetail;

    /**
     * 实体券规格
     */
    private TextView ticketGuiText;

    /**
     * 确认使用电子券接口请求
     */
    private ApiRequest request;

    /**
     * 确认使用电子券接口请求code
     */
    private final int confirmRequestCode = 3;

    /**
     * 初始化电子券标题栏
     */
    private void initTicketToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.store_ticketinfo_title));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }


    @Override
    public void Error(String result, int requestCode) {
        // Handles every failed request, including the confirm call, by closing the progress dialog
        // opened in getCouponConfirmQrCode and showing the returned message.
        baseDialog.dismiss();
        ToastUtils.toast(activityContext, result);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.storeticket_activity_main);
    }

    @Override
    protected void initData() {

        initTicketToolbar();
        goodsImage = (ImageView) findViewById(R.id.img_goods_head);
        ticketNameText = (TextView) findViewById(R.id.tv_ticketName);
        barCodeText = (TextView) findViewById(R.id.tv_barCode);
        conditionImage = (ImageView) findViewById(R.id.iv_discount_info_condition);
        ticketTimeText = (TextView) findViewById(R.id.tv_tickettime);
        appointmentStoreText = (TextView) findViewById(R.id.tv_appointmentStore);
        appointmentDateText = (TextView) findViewById(R.id.tv_appointmentDate);
        vipPhoneText = (TextView) findViewById(R.id.tv_vipPhone);
        useTimeText = (TextView) findViewById(R.id.tv_useTime);
        ticketStatusText = (TextView) findViewById(R.id.tv_ticketStatusShow);
        returnStatusText = (TextView) findViewById(R.id.tv_returnStatus);
        confirmButton = (Button) findViewById(R.id.tv_check_info_confirm);
        if (confirmButton != null)
            confirmButton.setOnClickListener(this);
        ticketGuiText = (TextView) findViewById(R.id.tv_ticketGui);

    }

    @Override
    protected void initListeners() {
        // A missing extra becomes "", and that early return, like the two after the parse, leaves
        // ticketDetail null, so a tap on the confirm button then does nothing.
        ticketJson = getIntent().getExtras().getString("DZqr", "");
        if (ticketJson.equals("")) return;
        ticketResponse = gson.fromJson(ticketJson, TicketDetailResponse.class);
        if (ticketResponse == null) return;
        ticketDetail = ticketResponse.data;
        if (ticketDetail == null) return;
        ImageLoaderHelper.displayImage(ticketDetail.ticketLogo, goodsImage, R.mipmap.app_icon);
        ticketGuiText.setText(ticketDetail.specDesc);
        ticketNameText.setText(ticketDetail.ticketName);
        barCodeText.setText(ticketDetail.barCode);
        // Statuses other than 0 and 1 keep the layout's default colours, stamp image and button
        // background.
        if (ticketDetail.ticketStatus == 1) {
            ticketTimeText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_error));
            conditionImage.setImageResource(R.mipmap.check_discount_info_novalid);
            confirmButton.setBackgroundResource(R.drawable.btn_gray_confirm_bg);
        } else if (ticketDetail.ticketStatus == 0) {
            conditionImage.setImageResource(R.mipmap.check_discount_info_valid);
            ticketTimeText.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_009bff));
            confirmButton.setBackgroundResource(R.drawable.buttom_blue_selector);
        }
        // Start and expiry times are joined with " 至 ", for example "2 至 9" for values "2" and
        // "9".
        ticketTimeText.setText(ticketDetail.startTime + " 至 " + ticketDetail.expireTime);
        appointmentStoreText.setText(ticketDetail.appointmentStore);
        appointmentDateText.setText(ticketDetail.appointmentDate);
        vipPhoneText.setText(ticketDetail.vipPhone);
        // An empty use time is replaced by the "---" placeholder, and the replacement is stored
        // back into ticketDetail.
        if (ticketDetail.useTime.equals("")) {
            ticketDetail.useTime = "---";
        }
        useTimeText.setText(ticketDetail.useTime);
        ticketStatusText.setText(ticketDetail.ticketStatusShow);
        // isAppointment 0 hides both appointment values and their two labels.
        if (ticketDetail.isAppointment == 0) {
            appointmentStoreText.setVisibility(View.GONE);
            appointmentDateText.setVisibility(View.GONE);
            findViewById(R.id.tv_store_text).setVisibility(View.GONE);
            findViewById(R.id.tv_time_text).setVisibility(View.GONE);
        }
        //-1、6：显示"---"；1~4：退货中；5、7：已退货
        if (ticketDetail.returnStatus == -1 || ticketDetail.returnStatus == 6) {
            returnStatusText.setText("---");
        } else if (ticketDetail.returnStatus == 1 || ticketDetail.returnStatus == 2 || ticketDetail.returnStatus == 3 || ticketDetail.returnStatus == 4) {
            returnStatusText.setText("退货中");
        } else if (ticketDetail.returnStatus == 5 || ticketDetail.returnStatus == 7) {
            returnStatusText.setText("已退货");
        }
    }

    @Override
    protected void initLogic() {
    }

    /**
     * 说明：确认使用电子券接口
     *
     * @param barCode 实体券条码
     */
    public void getCouponConfirmQrCode(String barCode) {
        // The dialog shown here is dismissed by requestJsonObject on success or by Error on
        // failure.
        baseDialog.show();
        // The request is kept so onDestroy can cancel it; code 3 routes its reply to the
        // confirmRequestCode branch.
        request = ApiRequest.getCouponConfirmQrCode(this, confirmRequestCode, barCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_info_confirm:
                // Only a status 0 ticket is confirmed; the bar code sent is read from
                // ticketResponse.data, the same object as ticketDetail.
                if (ticketDetail == null || ticketDetail.ticketStatus != 0) return;
                if (ticketResponse == null || ticketResponse.data == null) return;
                getCouponConfirmQrCode(ticketResponse.data.barCode);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with true stops a confirm request that is still pending once the screen is
        // destroyed.
        if (request != null) request.cancel(true);
    }

    @Override
    public void requestJsonObject(String result, int requestCode) {
        switch (requestCode) {
            case confirmRequestCode:
                baseDialog.dismiss();
                ToastUtils.toast(activityContext, "电子券使用成功");
                // Result code 101 is used instead of RESULT_OK (-1) and no data is attached.
                setResult(101);
                finish();
                break;
        }
    }
}
