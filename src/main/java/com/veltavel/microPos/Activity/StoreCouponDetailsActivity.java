/*
 * Shows one store coupon's settings read-only. initListeners takes the "couponId" extra, then
 * initLogic shows the loading dialog and requests that coupon's details. Both callbacks dismiss
 * the dialog. Error toasts its message, while a response parsed with a code other than
 * ApiConstants.SUCCESS leaves the views as laid out.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model2.CouponDetailResponse;
import com.veltavel.microPos.model2.CouponDetailResponse.CouponDetail;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;

public class StoreCouponDetailsActivity extends BaseActivity implements ErrorCallback{
	private static final int DEFAULT_TYPE = 1;
	private final int sizeLimit = 5;
	private TextView typeText;
	private TextView countText;
	private TextView moneyText;
	private TextView integralText;
	private TextView useText;
	private EditText startTimeEdit;
	private EditText endTimeEdit;
	private EditText apiEdit;
	private EditText remarkEdit;
	private EditText nameEdit;
	private String couponId;
	private TextView typeLabelText;
	private String url;
	private long couponsId;
	/**
	 * These are constant variables, which is what allows them to be used as case labels in the
	 * type switch.
	 */
	private final int typeDiscount = 1;
	private final int typeVoucher = 2;
	private final int typeCash = 3;
	@Override
	protected void initViews() {
		setContentView(R.layout.store_coupon_details_activity);
	}
	private void setupToolbar() {
		Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar,
                        ResourceStringUtils.getStringResources(activityContext, R.string.store_coupon_detail));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
	}
	
	@Override
	protected void initData() {
		setupToolbar();
		
		nameEdit = (EditText) findViewById(R.id.edit_send_discount_coupons_name);
		typeText = (TextView) findViewById(R.id.tv_store_coupon_detail_type);
		countText = (TextView) findViewById(R.id.tv_store_coupon_detail_sheet);
		moneyText = (TextView) findViewById(R.id.tv_store_coupon_detail_money);
		integralText = (TextView) findViewById(R.id.tv_send_discount_details_intgral);
		useText = (TextView) findViewById(R.id.tv_store_coupon_detail_use);
		apiEdit = (EditText) findViewById(R.id.edit_send_discount_coupons_api);
		startTimeEdit = (EditText) findViewById(R.id.edit_send_discount_coupons_start_time);
		endTimeEdit = (EditText) findViewById(R.id.edit_send_discount_coupons_end_time);
		remarkEdit = (EditText) findViewById(R.id.edit_send_discount_coupons_ps);
		typeLabelText = (TextView) findViewById(R.id.tv_send_discount_details_type_text);
		couponsId = getIntent().getLongExtra("couponsId", 0);
		url = getIntent().getStringExtra("url");
		
	}
	@Override
	protected void initListeners() {
		// This must be read before loadDetail runs, because loadDetail sends it with the request.
		couponId = getIntent().getStringExtra("couponId");
	}
	@Override
	protected void initLogic() {
		loadDetail();
	}
	private void loadDetail() {
		baseDialog.show();
		ApiRequest.getStoreCouponDetail(this, 1, couponId);
	}

    @Override
    public void Error(String msg,int code) {
        baseDialog.dismiss();
        ToastUtils.toast(this, msg);
    }

    @Override
	public void requestJsonObject(String jsonString,int tag) {
		baseDialog.dismiss();
		LogUtils.e("优惠券详情" + jsonString);
		CouponDetailResponse detailResponse = gson.fromJson(jsonString, CouponDetailResponse.class);
		// data is read only when parsing succeeded, so a null parse result reaches the code check
		// without being dereferenced.
		CouponDetail data = detailResponse != null ? detailResponse.data : null;
		if(detailResponse != null && detailResponse.code == ApiConstants.SUCCESS){
			nameEdit.setText(data.name);
			// Types 1 and 2 show uniformPrice with a currency suffix under a face-value label.
			// Type 3 shows percentage with a percent sign under a discount label, e.g. 85 gives
			// "85%". Other types leave these three views unset.
			switch (data.type) {
			case typeDiscount:
				typeText.setText("优惠券");
				moneyText.setText(data.uniformPrice+"元");
				typeLabelText.setText("面额");
				break;
			case typeVoucher:
				typeText.setText("抵用券");
				typeLabelText.setText("面额");
				moneyText.setText(data.uniformPrice+"元");
				break;
			case typeCash:
				typeText.setText("折扣券");
				typeLabelText.setText("折扣");
				moneyText.setText(data.percentage+"%");
				break;
			}
			countText.setText(data.count);
			// integral is inserted into the store_coupon_detail_cent format string.
			integralText.setText(getFormatData(R.string.store_coupon_detail_cent, data.integral));
			startTimeEdit.setText(data.startTime);
			endTimeEdit.setText(data.endTime);
			// useType 0 is shown here as online/offline, while StoreConponDetailActivity shows it
			// as unrestricted; values other than 0, 1 and 2 leave the view unset.
			switch (data.useType) {
			case 0:
				useText.setText("线上/线下");
				break;
			case 1:
				useText.setText("线上");
				break;
			case 2:
				useText.setText("线下");
				break;
			}
			apiEdit.setText(data.description);
			remarkEdit.setText(data.remark);
		}
	}

}
