/*
 * Shows one coupon passed in through the intent and lets the user act on it. initData looks up
 * every view, then initListeners reads the two Serializable extras and the mode and calls
 * bindCouponData, which fills those same views from whichever object the mode selects. The confirm
 * button's label and background are set during binding from the coupon's state. onClick later
 * reuses the same mode and object to return a CouponEntry to the caller, to just finish, or to
 * send a destroy request whose response closes the screen.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model2.CouponExchangeResponse.CouponExchangeData;
import com.veltavel.microPos.model2.CouponPage;
import com.veltavel.microPos.model2.CouponInfoResponse.CouponInfo;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiRequest;

/**
 * Detail screen for one coupon. The intent extra "tag" (kept in mode) picks the source: 2 binds a
 * CouponExchangeData, and any other value binds a CouponInfo. The confirm button
 * acts only in modes 1 and 2.
 */
public class StoreConponDetailActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {
    private Button tv_check_discount_info_confirm;//确认/返回按钮
    private TextView lv_discount_info_discountName;//优惠券名称
    private TextView lv_discount_info_discountTime;//过期时间

    private TextView tv_discount_table_number;//卡id
    private TextView tv_discount_table_valid;//有效期
    private TextView tv_discount_table_time;//兑换时间

    private TextView tv_discount_table_store;//使用门店
    private TextView tv_discount_table_comment;//备注
    private TextView tv_discount_table_channel;//发放渠道

    private TextView tv_discount_info_discount;//优惠券折扣
    private TextView tv_check_discount_number;//优惠券折扣号码
    private TextView lv_discount_info_coupon;//优惠券类型
    private TextView lv_discount_info_condition;//优惠券使用条件
    private ImageView iv_discount_info_condition;//优惠券状态
    private TextView lv_discount_info_restrict;//使用限制
    private TextView lv_discount_info_useCondition;//选择子门店
    private static final int TYPE_CONST_ONE = 1;
    private static final int TYPE_VOUCHER_CONST = 2;
    private final int requestTag = 1;
    private ApiRequest destroyRequest;
    /**
     * Defaults to 0 when the "tag" extra is absent, so binding then uses the CouponInfo object and
     * the confirm button does nothing.
     */
    private int mode = 0;
    /**
     * The mode value that selects the CouponExchangeData branch in bindCouponData; onClick
     * compares against the literal 2, which has the same value.
     */
    public final static int DI_YONG_QUAN = 2;//抵用券
    public final static int ZHE_KOU_QUAN = 3;//折扣券

    /**
     * Set by the type switch in bindCouponData; a type outside 1 to 3 leaves it null, so the type
     * view is given no text.
     */
    private String typeLabel;//优惠券类型标识
    /**
     * Filled by setCouponUseType and then shown in both the restriction view and the scene view.
     */
    private String useTypeLabel;
    @Override
    protected void initViews() {
        setContentView(R.layout.check_discount_info_activity);
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.coupon_detail));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    protected void initData() {
        setupToolbar();
        tv_check_discount_info_confirm = (Button) findViewById(R.id.tv_check_discount_info_confirm);
        tv_check_discount_info_confirm.setOnClickListener(this);
        lv_discount_info_discountName = (TextView) findViewById(R.id.lv_discount_info_discountName);//优惠券名称
        lv_discount_info_discountTime = (TextView) findViewById(R.id.lv_discount_info_discountTime);//过期时间
        tv_discount_table_number = (TextView) findViewById(R.id.tv_discount_table_number);//卡id
        tv_discount_table_valid = (TextView) findViewById(R.id.tv_discount_table_valid);//有效期
        tv_discount_table_time = (TextView) findViewById(R.id.tv_discount_table_time);//兑换时间
        tv_discount_table_condition = (TextView) findViewById(R.id.tv_discount_table_condition);//使用条件
        tv_discount_table_scene = (TextView) findViewById(R.id.tv_discount_table_scene);//使用场景
        lv_discount_info_restrict = (TextView) findViewById(R.id.lv_discount_info_restrict);//使用限制 ---线上 或者 线下
        tv_discount_table_comment = (TextView) findViewById(R.id.tv_discount_table_comment);//备注
        tv_discount_table_channel = (TextView) findViewById(R.id.tv_discount_table_channel);//发放渠道
        tv_discount_info_discount = (TextView) findViewById(R.id.tv_discount_info_discount);//优惠券折扣符号
        tv_check_discount_number = (TextView) findViewById(R.id.tv_check_discount_number);//优惠券折扣数目
        lv_discount_info_coupon = (TextView) findViewById(R.id.lv_discount_info_coupon);//优惠券类型
        lv_discount_info_condition = (TextView) findViewById(R.id.lv_discount_info_condition);//使用条件
        iv_discount_info_condition = (ImageView) findViewById(R.id.iv_discount_info_condition);//状态
        lv_discount_info_useCondition = (TextView) findViewById(R.id.lv_discount_info_useCondition);//可以使用的店面
        tv_discount_table_store = (TextView) findViewById(R.id.tv_discount_table_store);//使用门店
    }

    @Override
    protected void initListeners() {
        // Reading must come first because bindCouponData looks only at the fields and mode set
        // here. Binding also writes into the views that initData has already looked up.
        readIntentData();
        bindCouponData();
    }

    @Override
    protected void initLogic() {

    }

    /**
     * Source object for mode 2; onClick also reads it to build the CouponEntry it returns.
     */
    CouponExchangeData checkDiscount;
    /**
     * Source object for every other mode; in mode 1 its status decides what the button does, and
     * its cardId is sent with the destroy request.
     */
    CouponInfo storeCouponChangeEntity;

    /**
     * Either extra may be absent, which leaves its field null; bindCouponData null-checks the
     * object it needs and leaves the views as laid out if it is null.
     */
    private void readIntentData() {
        checkDiscount = (CouponExchangeData) getIntent().getSerializableExtra("CheckDiscountEntity");
        storeCouponChangeEntity = (CouponInfo) getIntent().getSerializableExtra("storeCouponChangeEntity");
        mode = getIntent().getIntExtra("tag", 0);
    }

    /**
     * Both branches run the same sequence: name and expiry, id, validity range, full-cut
     * condition, remark, channel, use type, type-specific face value, then state image and button.
     * The CouponInfo branch also fills the exchange time and store views.
     */
    private void bindCouponData() {
        if (mode == DI_YONG_QUAN) {//抵用券
            if (checkDiscount != null) {
                if(checkDiscount.coupons!=null){
                    lv_discount_info_discountName.setText(checkDiscount.coupons.name);
                    // Only the first ten characters of endTime are shown, so the string must be at
                    // least ten characters long or substring throws.
                    lv_discount_info_discountTime.setText(getFormatData(R.string.coupon_validity_text, checkDiscount.coupons.endTime.substring(0, 10)));
                    tv_discount_table_number.setText(String.valueOf(checkDiscount.coupons.couponsId));
                    // The validity range shows the first ten characters of the start time and of
                    // the end time, joined by a fixed separator.
                    tv_discount_table_valid.setText(checkDiscount.coupons.startTime.substring(0, 10) + " 至 " + checkDiscount.coupons.endTime.substring(0, 10));
                    // fullCut is divided by 100 before formatting, e.g. 5000 becomes 50, and the
                    // same text feeds both condition views below.
                    String str = DeviceIntentUtils.formatMoneyStr(checkDiscount.coupons.fullCut / 100);

                    lv_discount_info_condition.setText(getFormatData(R.string.coupon_full_use, str));
                    tv_discount_table_condition.setText(getFormatData(R.string.couopn_orderUse, str));
                    tv_discount_table_comment.setText(checkDiscount.coupons.remark);
                    tv_discount_table_channel.setText(getChannel(checkDiscount.coupons.getChannel));
                    setCouponUseType(checkDiscount.coupons.useType);
                    lv_discount_info_restrict.setText(useTypeLabel);
                    tv_discount_table_scene.setText(useTypeLabel);
                    // Types 2 and 3 also fill the sign and number views. Type 2 shows uniformPrice
                    // after a currency sign, and type 3 shows percentage through getPrice, e.g. 85
                    // becomes 8.5. Type 1 leaves those two views as laid out.
                    switch (checkDiscount.coupons.type) {//优惠券类型 1.优惠券   2.抵用券    3.折扣券
                        case 1:
                            typeLabel = ResourceStringUtils.getStringResources(activityContext,R.string.coupon_promocode);
                            break;
                        case 2:
                            typeLabel = ResourceStringUtils.getStringResources(activityContext,R.string.coupon_voucher);
                            tv_discount_info_discount.setText("￥");
                            tv_check_discount_number.setText("" + checkDiscount.coupons.uniformPrice);
                            break;
                        case 3:
                            typeLabel = ResourceStringUtils.getStringResources(activityContext,R.string.coupon_Cashvoucher);
                            tv_discount_info_discount.setText("折");
                            tv_check_discount_number.setText("" + getPrice(checkDiscount.coupons.percentage));
                            break;
                    }
                    lv_discount_info_coupon.setText(typeLabel);
                    // messageCode picks the state image and the button's look. Code 1 is the only
                    // one that gives the button the use label, and onClick checks the same code 1
                    // before returning the coupon. Codes 3 and 4 set the back label without
                    // changing the button background.
                    switch (checkDiscount.messageCode) {
                        case 1://有效
                            iv_discount_info_condition.setBackgroundResource(R.mipmap.check_discount_info_valid);
                            tv_check_discount_info_confirm.setBackgroundResource(R.drawable.buttom_blue_selector);
                            tv_check_discount_info_confirm.setText(ResourceStringUtils.getStringResources(activityContext, R.string.coupon_confirm_use));
                            break;
                        case 2://已兑换
                            iv_discount_info_condition.setBackgroundResource(R.mipmap.check_discount_info_conversion);
                            tv_check_discount_info_confirm.setBackgroundResource(R.drawable.btn_gray_confirm_bg);
                            tv_check_discount_info_confirm.setText(ResourceStringUtils.getStringResources(activityContext, R.string.coupon_back));
                            break;
                        case 3://已失效
                            iv_discount_info_condition.setBackgroundResource(R.mipmap.check_discount_info_valid);
                            tv_check_discount_info_confirm.setText(ResourceStringUtils.getStringResources(activityContext, R.string.coupon_back));
                            iv_discount_info_condition.setBackgroundResource(R.mipmap.check_discount_info_past);
                            break;
                        case 4:
                            iv_discount_info_condition.setBackgroundResource(R.mipmap.check_discount_info_valid);
                            tv_check_discount_info_confirm.setText(ResourceStringUtils.getStringResources(activityContext, R.string.coupon_back));
                            iv_discount_info_condition.setBackgroundResource(R.mipmap.check_discount_info_past);
                            break;
                    }
                }

            }
        } else {
            // A null CouponInfo leaves every view as laid out.
            if (storeCouponChangeEntity != null ) {
                lv_discount_info_discountName.setText(storeCouponChangeEntity.name);
                lv_discount_info_discountTime.setText(getFormatData(R.string.coupon_validity_text, storeCouponChangeEntity.endTime.substring(0, 10)));
                // This branch shows cardId in the slot where the exchange branch shows couponsId.
                tv_discount_table_number.setText(String.valueOf(storeCouponChangeEntity.cardId));
                String str = DeviceIntentUtils.formatMoneyStr(storeCouponChangeEntity.fullCut / 100);//满多少减多少
                tv_discount_table_valid.setText(storeCouponChangeEntity.startTime.substring(0, 10) + " 至 " + storeCouponChangeEntity.endTime.substring(0, 10));
                lv_discount_info_condition.setText(getFormatData(R.string.coupon_full_use, str));
                tv_discount_table_condition.setText(getFormatData(R.string.couopn_orderUse, str));
                tv_discount_table_comment.setText(storeCouponChangeEntity.remark);
                tv_discount_table_channel.setText(getChannel(storeCouponChangeEntity.getChannel));
                setCouponUseType(storeCouponChangeEntity.useType);
                lv_discount_info_restrict.setText(useTypeLabel);
                tv_discount_table_scene.setText(useTypeLabel);
                switch (storeCouponChangeEntity.type) {
                    case 1:
                        typeLabel = ResourceStringUtils.getStringResources(activityContext, R.string.coupon_promocode);
                        break;
                    case 2:
                        typeLabel = ResourceStringUtils.getStringResources(activityContext, R.string.coupon_voucher);
                        tv_discount_info_discount.setText("￥");
                        tv_check_discount_number.setText("" + storeCouponChangeEntity.uniformPrice);
                        break;
                    case 3:
                        typeLabel = ResourceStringUtils.getStringResources(activityContext, R.string.coupon_Cashvoucher);
                        tv_discount_info_discount.setText("折");
                        tv_check_discount_number.setText("" + getPrice(storeCouponChangeEntity.percentage));
                        break;
                }
                lv_discount_info_coupon.setText(typeLabel);
                // Only status 1 has a use time to show. For any other status, both the value view
                // and its label view tv_duiChangeTime are hidden.
                if (storeCouponChangeEntity.status == 1) {
                    tv_discount_table_time.setText(storeCouponChangeEntity.useTime);
                } else {
                    tv_discount_table_time.setVisibility(View.GONE);
                    findViewById(R.id.tv_duiChangeTime).setVisibility(View.GONE);
                }
                // A null applicableStore and an empty one both end up as empty text.
                if (storeCouponChangeEntity.applicableStore != null && !"".equals(storeCouponChangeEntity.applicableStore)) {
                    tv_discount_table_store.setText(storeCouponChangeEntity.applicableStore);
                } else {
                    tv_discount_table_store.setText("");
                }
                lv_discount_info_useCondition.setText(storeCouponChangeEntity.subStore);
                // Status 0 is the one state for which onClick in mode 1 sends the destroy request,
                // and it gets the use label. Statuses 1 and 2 get the back label and the grey
                // background. Other values leave the button as laid out.
                switch (storeCouponChangeEntity.status) {
                    case 0://有效
                        iv_discount_info_condition.setBackgroundResource(R.mipmap.check_discount_info_valid);
                        tv_check_discount_info_confirm.setBackgroundResource(R.drawable.buttom_blue_selector);
                        tv_check_discount_info_confirm.setText(ResourceStringUtils.getStringResources(activityContext, R.string.coupon_confirm_use));
                        break;
                    case 1://已兑换
                        iv_discount_info_condition.setBackgroundResource(R.mipmap.check_discount_info_conversion);
                        tv_check_discount_info_confirm.setBackgroundResource(R.drawable.btn_gray_confirm_bg);
                        tv_check_discount_info_confirm.setText(ResourceStringUtils.getStringResources(activityContext, R.string.coupon_back));
                        break;
                    case 2://已过期
                        tv_check_discount_info_confirm.setBackgroundResource(R.drawable.btn_gray_confirm_bg);
                        tv_check_discount_info_confirm.setText(ResourceStringUtils.getStringResources(activityContext, R.string.coupon_back));
                        iv_discount_info_condition.setBackgroundResource(R.mipmap.check_discount_info_past);
                        break;
                }
            }
        }
    }

    /**
     * Failure path of the destroy request. It hides the dialog that onClick showed and toasts the
     * message, but keeps the screen open, so pressing confirm again sends the request again.
     */
    @Override
    public void Error(String msg,int code) {
        baseDialog.dismiss();
        ToastUtils.toast(activityContext,msg);
    }

    private TextView tv_discount_table_condition;//使用条件
    private TextView tv_discount_table_scene;//使用场景

    /**
     * Maps channel codes 2 to 7 to fixed display labels; any other code, including 0 and 1, yields
     * an empty string.
     */
    public String getChannel(int channel) {
        String str = "";
        if (channel == 2) {
            str = "微商城";
        } else if (channel == 3) {
            str = "线下实体";
        } else if (channel == 4) {
            str = "二维码（后台）";
        } else if (channel == 5) {
            str = "二维码（店客源）";
        } else if (channel == 6) {
            str = "链接";
        } else if (channel == 7) {
            str = "券码兑换";
        }
        return str;
    }

    /**
     * Divides a tenths value by 10 as a float, e.g. 85 gives "8.5" and 90 gives "9.0"; it is used
     * for type 3 coupons.
     */
    public String getPrice(int price) {
        return String.valueOf(price/10f);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_discount_info_confirm://确认按钮
                // Mode 1: a missing coupon, or one not in status 0, just returns RESULT_OK and
                // closes. A status 0 coupon instead shows the dialog and starts the destroy
                // request, and the response handler closes the screen.
                if (mode == 1) {
                    if (storeCouponChangeEntity == null || storeCouponChangeEntity.status != 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        baseDialog.show();
                        destroyRequest = ApiRequest.getCouponDestroy(this, 1, storeCouponChangeEntity.cardId);
                    }
                } else if (mode == 2) {
                    if (checkDiscount.messageCode == 1) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        CouponPage couponPage = new CouponPage();
                        // CouponEntry is an inner class of CouponPage, so it must be created
                        // through a CouponPage instance.
                        CouponPage.CouponEntry couponEntry = couponPage.new CouponEntry();
                        couponEntry.type = checkDiscount.coupons.type;
                        // price holds percentage for type 3 and uniformPrice for type 2; type 1
                        // leaves price at its default value.
                        if (couponEntry.type == 3) {
                            couponEntry.price= checkDiscount.coupons.percentage;
                        } else if (couponEntry.type == 2) {
                            couponEntry.price = checkDiscount.coupons.uniformPrice;
                        }
                        couponEntry.name = checkDiscount.coupons.name;
                        couponEntry.endTime = checkDiscount.coupons.endTime;
                        couponEntry.useType = checkDiscount.coupons.useType;
                        // As with the displayed condition, fullCut is divided by 100, e.g. 5000
                        // becomes 50.
                        couponEntry.fullCut = checkDiscount.coupons.fullCut/100;
                        couponEntry.cardId = String.valueOf((checkDiscount.coupons.couponsId));
                        // The entry is packed under the "coupons" key in the result intent sent
                        // back with RESULT_OK.
                        bundle.putSerializable("coupons", couponEntry);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        setResult(RESULT_OK, null);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyRequest is set only when a status 0 coupon is confirmed in mode 1, so it is often
        // null here.
        if (destroyRequest != null) {
            destroyRequest.cancel(true);
        }
    }

    @Override
    public void requestJsonObject(String jsonString,int tag) {
        baseDialog.dismiss();
        String message = JsonUtils.jsonString(jsonString, "msg");
        ToastUtils.toast(activityContext, message);
        finish();
    }

    /**
     * Maps 0, 1 and 2 to the labels for unrestricted, online and offline use. Any other value
     * leaves useTypeLabel as it was, which is null on the first call.
     */
    public void setCouponUseType(int type) {
        switch (type) {
            case 0:
                useTypeLabel = "不限";
                break;
            case 1:
                useTypeLabel = "线上";
                break;
            case 2:
                useTypeLabel = "线下";
                break;
        }
    }
}
