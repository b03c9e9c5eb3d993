/*
 * Checks a code typed by the user as either a voucher or an electronic ticket, then opens the
 * matching detail screen. The confirm button validates the input and picks the request type from
 * its prefix; each request shows the shared progress dialog and passes this activity as the
 * callback with an int type. The reply comes back through requestJsonObject or Error with that
 * same type. The type decides whether the parsed voucher or the raw ticket reply is forwarded, and
 * any task still held when the activity is destroyed is cancelled.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model2.CouponInfoResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.callback.ErrorCallback;

/***
 * 输入券号验证代金券或电子票
 */
public class StoreDiscountNumActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {
    private LinearLayout rootLayout;
    private Button cancelButton;
    private Button sureButton;
    private EditText moneyEdit;

    private ApiRequest verifyTask;// 电子票验证
    private ApiRequest couponCheckTask;// 代金券验证
    /**
     * These two values are the type handed to ApiRequest and echoed back to requestJsonObject,
     * where they select the branch, so they must stay distinct.
     */
    private final int VERIFY_TYPE = 2;// 电子票验证
    private final int COUPON_CHECK_TYPE = 1;// 代金券验证

    @Override
    public void Error(String message, int type) {
        baseDialog.dismiss();
        ToastUtils.toast(activityContext, message);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.store_discountnum_activity);
    }

    @Override
    protected void initData() {
        rootLayout = (LinearLayout) findViewById(R.id.rl_discountnum_main);
        // The background is applied only when the layout holds this id; the buttons and field
        // below are used without a null check, so the layout must provide them.
        if (null != rootLayout)
            rootLayout.setBackgroundResource(R.mipmap.store_capcountnum_bg);
        cancelButton = (Button) findViewById(R.id.btn_conversion_cancel);
        sureButton = (Button) findViewById(R.id.btn_conversion_sure);
        moneyEdit = (EditText) findViewById(R.id.edit_conversion_money);

        // 点击事件
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initLogic() {

    }

    /**
     * 代金券验证
     *
     * @param coupon 券号
     */
    public void getCouponCheck(String coupon) {
        // Shown before the request starts and dismissed either in requestJsonObject or in Error.
        baseDialog.show();
        // The task is kept so onDestroy can cancel it.
        couponCheckTask = ApiRequest.getCouponCheck(this, COUPON_CHECK_TYPE, coupon);
    }

    /**
     * 电子票验证
     *
     * @param qrCode 电子票号
     */
    public void getCouponverifyQrCode(String qrCode) {
        baseDialog.show();
        this.verifyTask = ApiRequest.getVerifyEticket(this, VERIFY_TYPE, qrCode);
    }

    @Override
    public void onBackPressed() {
        // finish and the slide-out animation run after the default back handling, matching the
        // cancel button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_conversion_cancel:
                // 取消
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_conversion_sure:
                // Leading and trailing spaces are stripped before any check, so input made only of
                // spaces counts as empty.
                String qrCode = moneyEdit.getText().toString().trim();
                if (qrCode.equals("")) {
                    ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.camera_support_input_coupon));
                } else {
                    // This check also guards the two-character substring below; for example "DZ"
                    // alone is rejected here rather than sent as a ticket.
                    if (qrCode.length() < 3) {
                        //券号至少3位
                        ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.camera_support_input));
                    } else {
                        //DZ开头为电子票，否则为代金券
                        if(qrCode.substring(0, 2).equals("DZ")) {
                            getCouponverifyQrCode(qrCode);
                        }else{
                            getCouponCheck(qrCode);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever request was started; both fields may be null if the user never
        // confirmed.
        if (null != verifyTask)
            verifyTask.cancel(true);
        if (null != couponCheckTask)
            couponCheckTask.cancel(true);
    }

    @Override
    public void requestJsonObject(String result, int type) {
        CouponInfoResponse.CouponInfo couponInfoEntity;
        CouponInfoResponse response;
        Bundle data;
        Intent intent;
        switch (type) {
            case COUPON_CHECK_TYPE:
                baseDialog.dismiss();
                // If the parse yields null nothing further happens, though the dialog has already
                // been closed.
                response = gson.fromJson(result, CouponInfoResponse.class);
                if (null != response) {
                    couponInfoEntity = response.data;
                    if (null != couponInfoEntity) {
                        // A voucher with data opens the detail screen with the object under
                        // "storeCouponChangeEntity" and tag 1, using request code 1.
                        intent = new Intent(activityContext, StoreConponDetailActivity.class);
                        data = new Bundle();
                        data.putSerializable("storeCouponChangeEntity", couponInfoEntity);
                        intent.putExtras(data);
                        intent.putExtra("tag", 1);
                        startActivityForResult(intent, 1);
                    } else {
                        ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.coupon_no_cun));
                        // A reply without voucher data shows a toast and closes this screen.
                        finish();
                    }
                }
                break;
            case VERIFY_TYPE:
                baseDialog.dismiss();
                intent = new Intent(activityContext, StoreTicketInfoActivity.class);
                data = new Bundle();
                // The ticket reply is not parsed here; the whole JSON string is passed on under
                // "DZqr" with request code 101.
                data.putString("DZqr", result);
                intent.putExtras(data);
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }

    }


    @Override
    public void setTheme() {
        // Applies the translucent style used by this screen.
        setTheme(R.style.ImageTranslucentTheme);
    }

}
