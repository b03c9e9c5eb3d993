/*
 * Shows an in-store order confirmation screen where a cashier applies either member points or one
 * coupon to the order, chooses whether to award points and picks one of four payment methods. The
 * member detail comes from the launching Intent, and its orderMoney, integral, pointMaxInt,
 * deductible and couponsMaxInt drive the amounts shown. payRequest is shared state that the click,
 * text and activity-result handlers keep rewriting with the discount type, the discount money and
 * the payable total. optionChecked holds the on/off state of six option rows, and rows 2 to 5 are
 * payment methods. The cash and card rows open StoreCashOrCardActivity with the bundle from
 * getConfirmData. The other two rows post an order through ApiRequest, and requestJsonObject opens
 * StorePayActivity from the reply; it also stores the coupon limit fetched at startup.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.CouponPage;
import com.veltavel.microPos.model2.MemberDetailResponse;
import com.veltavel.microPos.model2.PayQrResponse;
import com.veltavel.microPos.model2.PayRequest;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 门店 订单确认界面
 */

public class StoreOrderConfirmActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, ErrorCallback {

    private RelativeLayout useCouponsLayout; // 当前优惠券布局
    /**
     * Row holding the points editor; updateViews hides it for non-members.
     */
    private RelativeLayout usingIntegralLayout;

    /**
     * Pending network calls; onDestroy cancels whichever of them was started.
     */
    private ApiRequest payTask, couponTask;

    private TextView consumeMoneyText, couponsCountText, confirmButton,
            presentIntegralText, totalMoneyText, cashierText,
            useIntegralText, noCouponsText, reducedIntegralText, phoneText;
    private EditText integralEdit; // 会员积分
    /**
     * Resolved once in initData. Blue marks the active discount label (points or coupon) and gray
     * marks the inactive one.
     */
    private int textColorBlue, textColorGray;
    /**
     * Set by onFocusChange. onTextChanged recalculates only while this is true, so text set from
     * code while the field is unfocused causes no recalculation.
     */
    private boolean isIntegralFocused = false;

    private ImageView integralRadio, giveRadio, cashRadio, creditRadio, treasureRadio, microRadio;
    /**
     * Checked state of the six option rows: 0 uses points, 1 awards points, and 2 to 5 are payment
     * methods, of which toggleOption keeps at most one on. The screen starts with awarding points
     * and the row-2 payment method selected.
     */
    private boolean[] optionChecked = {false, true, true, false, false, false};
    private PayRequest payRequest;
    /**
     * Discount kinds stored in payRequest.useFreeType and sent as disType; each handler sets
     * exactly one of them.
     */
    public static int NO_FREE = 0, COUNPONS_FREE = 1, POINT_FREE = 2;
    /**
     * Set from the Intent in initIntentData. updateViews overwrites its integral with the capped
     * value, and requestJsonObject overwrites couponsMaxInt with the converted limit.
     */
    private MemberDetailResponse.MemberDetail memberDetail;
    /**
     * Banner that setCliToptrueOrFalse shows when a percentage limit reduced the discount.
     */
    private LinearLayout topMoneyLayout;
    private TextView topMoneyText;

    /**
     * Positions in optionChecked, used instead of literal indexes.
     */
    private final int rowIndex0, rowIndex1, rowIndex2, rowIndex3, rowIndex4, rowIndex5;
    /**
     * orderRequestCode tags the order request in payAlipyWeChat and matches case 1 in
     * requestJsonObject. alipayType and weChatPayType are the payType values sent for rows 4 and
     * 5.
     */
    private final int orderRequestCode, couponRequestCode, discountLimitCode, alipayType, weChatPayType;
    /**
     * Coupon type values read in onActivityResult. Type 2 treats price as a fixed amount off, and
     * type 3 treats it as the percentage of the order still to pay. getConfirmData also reuses 2
     * and 3 as the view tag for rows 2 and 3.
     */
    public static final int DI_YONG_QUAN = 2, ZHE_KOU_QUAN = 3;

    /**
     * 初始化数组坐标
     */
    public StoreOrderConfirmActivity() {
        rowIndex0 = 0;
        rowIndex1 = 1;
        rowIndex2 = 2;
        rowIndex3 = 3;
        rowIndex4 = 4;
        rowIndex5 = 5;

        // 目标code
        orderRequestCode = 1;
        couponRequestCode = 1;
        discountLimitCode = 3;
        alipayType = 3;
        weChatPayType = 4;
    }

    /**
     * 选择状态改变时, 图标的状态改变
     */
    private void toggleOption(ImageView imageView, int rowIndex) {
        // Flips the row's flag and icon. Turning on one of rows 2 to 5 clears the other three, so
        // at most one payment method is on. Turning one off can leave none, which onPaymentMethod
        // reports with a toast. Rows 0 and 1 toggle independently.
        if (optionChecked[rowIndex]) {
            optionChecked[rowIndex] = false;
            imageView.setImageResource(R.mipmap.choose_normal);
        } else {
            optionChecked[rowIndex] = true;
            imageView.setImageResource(R.mipmap.check_box);
            if (rowIndex == rowIndex2) {
                optionChecked[rowIndex3] = false;
                optionChecked[rowIndex4] = false;
                optionChecked[rowIndex5] = false;
                creditRadio.setImageResource(R.mipmap.choose_normal);
                treasureRadio.setImageResource(R.mipmap.choose_normal);
                microRadio.setImageResource(R.mipmap.choose_normal);
            } else if (rowIndex == rowIndex3) {
                optionChecked[rowIndex2] = false;
                optionChecked[rowIndex4] = false;
                optionChecked[rowIndex5] = false;
                cashRadio.setImageResource(R.mipmap.choose_normal);
                treasureRadio.setImageResource(R.mipmap.choose_normal);
                microRadio.setImageResource(R.mipmap.choose_normal);
            } else if (rowIndex == rowIndex4) {
                optionChecked[rowIndex2] = false;
                optionChecked[rowIndex3] = false;
                optionChecked[rowIndex5] = false;
                cashRadio.setImageResource(R.mipmap.choose_normal);
                creditRadio.setImageResource(R.mipmap.choose_normal);
                microRadio.setImageResource(R.mipmap.choose_normal);
            } else if (rowIndex == rowIndex5) {
                optionChecked[rowIndex2] = false;
                optionChecked[rowIndex3] = false;
                optionChecked[rowIndex4] = false;
                cashRadio.setImageResource(R.mipmap.choose_normal);
                creditRadio.setImageResource(R.mipmap.choose_normal);
                treasureRadio.setImageResource(R.mipmap.choose_normal);
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.order_confirm_title));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    /**
     * Fills the screen from memberDetail once the views are bound. Member points are first capped
     * by pointMaxInt, then the editor is clamped so their money value does not exceed orderMoney.
     * Example with deductible 1 and orderMoney 20: 3000 points are worth 30, so the editor is set
     * to getMaxIntegral(20) = 2000.
     */
    private void updateViews() {
        memberDetail.integral = getRealIntegral(memberDetail.integral,
                memberDetail.pointMaxInt, memberDetail.orderMoney);
        if (memberDetail.isMemberVip) {
            integralEdit.setText(memberDetail.integral + "");
            integralEdit.setOnFocusChangeListener(this);
            if (getIntegralToMoney(getEditextIntegral()) > memberDetail.orderMoney) {
                int maxIntegral = getMaxIntegral(memberDetail.orderMoney);
                integralEdit.setText(String.valueOf(maxIntegral));
            }
            phoneText.setText(memberDetail.phone);
        } else {
            cashierText.setText(ResourceStringUtils.getStringResources(activityContext, R.string.order_vip_pucallect));
            usingIntegralLayout.setVisibility(View.GONE);
        }
        consumeMoneyText.setText(getFormatData(R.string.order_vip_number, DeviceIntentUtils.formatMoneyStr(memberDetail.orderMoney)));
        // The payable total starts as the full order amount, since row 0 is off and no coupon has
        // been chosen yet.
        payRequest.totalMoney = memberDetail.orderMoney;
        totalMoneyText.setText(getFormatData(R.string.order_total_money
                , DeviceIntentUtils.formatMoneyStr(memberDetail.orderMoney)));
        couponsCountText.setText(getFormatData(R.string.order_keeyong_coupons, memberDetail.couponCount));
        presentIntegralText.setText(getPresentExp() + "");
    }

    /**
     * 积分编辑状态刷新
     */
    private void refreshIntegralState() {
        // Called after the points row is toggled. When off, the discount is cleared, the coupon
        // count is reloaded from preferences and the total is reset to orderMoney. When on, points
        // replace any coupon (useFreeType becomes POINT_FREE) and the total becomes orderMoney
        // minus the points' money value, floored at 0.
        float payMount = 0;
        if (!optionChecked[rowIndex0]) {
            payRequest.useFreeType = NO_FREE;
            // When points are turned off, the coupon count shown comes from shared preferences,
            // not from memberDetail.
            int couponCount = Integer.parseInt("" + PreferencesUtil.getSharedPreferences(activityContext, "discountTotalCount;"));
            couponsCountText.setText(getFormatData(R.string.order_keeyong_coupons, couponCount));
            useIntegralText.setTextColor(textColorGray);
            couponsCountText.setTextColor(textColorBlue);
            noCouponsText.setTextColor(textColorBlue);
            reducedIntegralText.setText("");
            payRequest.totalMoney = memberDetail.orderMoney;
            totalMoneyText.setText(getFormatData(R.string.order_total_money
                    , DeviceIntentUtils.formatMoneyStr(memberDetail.orderMoney)));
            integralEdit.setText(memberDetail.integral + "");
            topMoneyLayout.setVisibility(View.GONE);

        } else {
            // The banner is shown only when getRealIntegralbol reports that the cap is below the
            // points passed in.
            if (getRealIntegralbol(memberDetail.integral,
                    memberDetail.pointMaxInt, memberDetail.orderMoney)) {

                setCliToptrueOrFalse(getIntegralToMoney(memberDetail.integral), true);
            } else {
                setCliToptrueOrFalse(0.0f, false);
            }

            integralEdit.setText(String.valueOf(memberDetail.integral));  //计算最大使用积分
            couponsCountText.setTextColor(textColorGray);
            noCouponsText.setTextColor(textColorGray);
            useIntegralText.setTextColor(textColorBlue);
            float integralToMoney = getIntegralToMoney(getEditextIntegral()); // 积分金额
            payRequest.integralConvert = integralToMoney;
            // If the points are worth more than the order, the editor is reset to the most points
            // the order can absorb and the discount is recomputed from that count. Example:
            // deductible 1, orderMoney 15 and 2000 points gives 20 > 15, so the editor shows 1500
            // and the discount is 15.
            if (integralToMoney > memberDetail.orderMoney) {
                int maxIntegral = getMaxIntegral(memberDetail.orderMoney);
                integralEdit.setText(String.valueOf(maxIntegral));
                integralEdit.setSelection(integralEdit.getText().toString().trim().length());
                integralToMoney = getIntegralToMoney(maxIntegral);
                payRequest.integralConvert = integralToMoney;
                LogUtils.e("积分优惠1111:" + integralToMoney);
                reducedIntegralText.setText(getFormatData(R.string.order_bonus_Points, DeviceIntentUtils.formatMoneyStr(integralToMoney)));
                payMount = Float.valueOf("" + (memberDetail.orderMoney - integralToMoney));
            } else if (integralToMoney >= 0) {
                LogUtils.e("积分优惠2222:" + integralToMoney);
                reducedIntegralText.setText(getFormatData(R.string.order_bonus_Points, DeviceIntentUtils.formatMoneyStr(integralToMoney)));
                payMount = memberDetail.orderMoney - integralToMoney;
            }
            payRequest.useFreeType = POINT_FREE;
            // getMaxIntegral can round up, which can make the points worth slightly more than the
            // order, so the total is floored at 0.
            if (payMount < 0) {
                payMount = 0;
            }
            payRequest.totalMoney = payMount;
            totalMoneyText.setText(getFormatData(R.string.order_total_money
                    , DeviceIntentUtils.formatMoneyStr(payMount)));
        }
    }

    /**
     * Failure callback for requests; it re-enables the confirm button that onPaymentMethod
     * disabled before an online order, then shows the message.
     */
    @Override
    public void Error(String errorMsg, int errorCode) {
        confirmButton.setClickable(true);
        ToastUtils.toast(activityContext, errorMsg);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.store_order_confirm_activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void initListeners() {
        // The six option rows are the clickable containers, while their ImageViews only show
        // checked state.
        setupToolbar();
        cashierText = (TextView) findViewById(R.id.tv_Cashier_cnfirm);
        consumeMoneyText = (TextView) findViewById(R.id.tv_member_confirm_consume_money);
        couponsCountText = (TextView) findViewById(R.id.tv_member_confirm_Coupons);
        useCouponsLayout = (RelativeLayout) findViewById(R.id.rl_Use_coupons);
        useCouponsLayout.setOnClickListener(this);

        integralEdit = (EditText) findViewById(R.id.et_member_confirm_Integral);
        // Every change to the points field reaches onTextChanged, including setText calls made in
        // this class.
        integralEdit.addTextChangedListener(this);

        usingIntegralLayout = (RelativeLayout) findViewById(R.id.rl_Using_integral);
        presentIntegralText = (TextView) findViewById(R.id.tv_member_present_integral);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_member_confirm_consume);
        useIntegralText = (TextView) findViewById(R.id.tv_use_jifen);
        noCouponsText = (TextView) findViewById(R.id.tv_ke_use_coupons);
        reducedIntegralText = (TextView) findViewById(R.id.tv_member_reduced_integral_coupon);
        phoneText = (TextView) findViewById(R.id.tv_member_cunsume_phone);
        topMoneyText = (TextView) findViewById(R.id.tv_vip_topMoney);
        topMoneyLayout = (LinearLayout) findViewById(R.id.ll_topMoney);

        findViewById(R.id.rl_UsRadio_integral).setOnClickListener(this);
        findViewById(R.id.rl_gaveRadio_integral).setOnClickListener(this);
        findViewById(R.id.rl_cashRadio_register).setOnClickListener(this);
        findViewById(R.id.rl_creditRadio_cardcash).setOnClickListener(this);
        findViewById(R.id.rl_payRadio_treasure).setOnClickListener(this);
        findViewById(R.id.rl_microRadio_channel).setOnClickListener(this);
        integralRadio = (ImageView) findViewById(R.id.img_UsRadio_integral);
        giveRadio = (ImageView) findViewById(R.id.img_gaveRadio_integral);
        cashRadio = (ImageView) findViewById(R.id.img_cashRadio_register);
        creditRadio = (ImageView) findViewById(R.id.img_creditRadio_cardcash);
        treasureRadio = (ImageView) findViewById(R.id.img_payRadio_treasure);
        microRadio = (ImageView) findViewById(R.id.img_microRadio_channel);
        confirmButton = (TextView) findViewById(R.id.tv_confirmation);
        confirmButton.setOnClickListener(this);
        // Needs memberDetail from initIntentData in initData and the views bound above.
        updateViews();
    }

    @Override
    protected void initData() {
        // Creates the PayRequest that all handlers update and reads memberDetail from the Intent,
        // which initListeners then needs.
        textColorBlue = ResourceStringUtils.getColorResources(activityContext, R.color.text_color_009bff);
        textColorGray = ResourceStringUtils.getColorResources(activityContext, R.color.text_color_636363);

        payRequest = new PayRequest();
        initIntentData();
        CashierStack.getInstanse().addCashierActivity(this);
    }

    @Override
    protected void initLogic() {
        // Fetches the coupon usage limit at startup. The code passed is ZHE_KOU_QUAN, which is 3,
        // and case 3 in requestJsonObject is the branch that stores couponsMaxInt.
        couponTask = ApiRequest.getDiscountLimitsPercentage(
                this, ZHE_KOU_QUAN, "coupons");
    }

    /**
     * 最后点击支付按钮 , 拿到要传递的封装 , case 会员和非会员分离的情况
     */
    public Bundle getConfirmData(int payType) {
        // Completes payRequest with the award-points choice, the member fields, the order amount
        // and the typed points, then wraps it under ORDER_CONFIRM_DATABUNDLE. The discount type,
        // discount money and total were already set by the handlers. payType becomes viewTag.
        Bundle orderConfirmBundle = new Bundle();
        if (optionChecked[rowIndex1]) {
            payRequest.presentExp = true;
            payRequest.presentExpNumber = getPresentExp();
        } else {
            payRequest.presentExp = false;
            payRequest.presentExpNumber = 0;
        }
        payRequest.isVip = memberDetail.isMemberVip;
        payRequest.viewTag = payType;
        payRequest.orderMoney = memberDetail.orderMoney;
        // useIntegral is taken from the editor whether or not row 0 is checked.
        payRequest.useIntegral = getEditextIntegral();
        payRequest.phone = memberDetail.phone;
        payRequest.memberId = memberDetail.memberId;
        orderConfirmBundle.putSerializable("ORDER_CONFIRM_DATABUNDLE", payRequest);
        return orderConfirmBundle;
    }

    // 拿到优惠券使用额度
    public float getCouponRealMoney(float price, int couponMaxInt, float orderMoney) {
        // Caps a coupon's money value at couponsMaxInt percent of the order; -1 means no cap and 0
        // makes the coupon worth nothing. Example: price 30, couponsMaxInt 20 and orderMoney 100
        // give a cap of 20 < 30, so 20 is used. With price 15, the full 15 is used.
        if (couponMaxInt == -1) {
            return price;
        } else if (couponMaxInt == 0) {
            return 0.0f;
        } else {
            float cou = (Float.parseFloat("" + couponMaxInt)
                    / Float.parseFloat("100")) * orderMoney;
            if (cou > price || cou == price) {
                return price;
            } else {
                return cou;
            }
        }
    }

    /**
     * Mirrors getCouponRealMoney and returns true only when the percentage cap actually lowered
     * the price; the caller uses this to decide whether to show the limit banner.
     */
    public boolean getCouponRealMoneybol(float price, int couponMaxInt, float orderMoney) {
        if (couponMaxInt == -1) {
            return false;
        } else if (couponMaxInt == 0) {
            return false;
        } else {
            float cou = (Float.parseFloat("" + couponMaxInt)
                    / Float.parseFloat("100")) * orderMoney;
            if (cou > price || cou == price) {
                return false;
            } else {
                return true;
            }
        }

    }

    // 积分输入框里面输入积分
    public int getEditextIntegral() {
        // Reads the points editor and treats an empty field as 0.
        String string = integralEdit.getText().toString().trim();
        if (string.equals("")) {
            string = "0";
        }
        return Integer.parseInt(string);
    }

    // 获取积分转换后的金额
    public float getIntegralToMoney(int integral) {
        // Converts points to money at deductible per hundred points. Example: deductible 1 and 500
        // points give 500 × 0.01 = 5.0.
        return integral * (
                Float.parseFloat("" + memberDetail.deductible)
                        / Float.parseFloat("100"));
    }

    // 获取可以使用的最大积分, 抹零
    public int getMaxIntegral(float orderMoney) {
        // Inverse of getIntegralToMoney: the number of points that covers orderMoney.
        // DecimalFormat("0") rounds it to a whole number using half-even rounding, so the result
        // can be worth slightly more or less than orderMoney. Example: deductible 1 and 12.34 give
        // 1234.
        return Integer.parseInt(
                new DecimalFormat("0")
                        .format(orderMoney / (
                                Float.parseFloat("" + memberDetail.deductible)
                                        / Float.parseFloat("100"))));
    }

    // 订单金额乘以赠送比例
    public int getPresentExp() {
        // Points to award: orderMoney × give, rounded down. Example: 99.9 × 0.5 = 49.95, which
        // gives 49.
        double floor = Math.floor(memberDetail.orderMoney * memberDetail.give);
        return (int) floor;
    }

    // 拿到真实积分
    public int getRealIntegral(int integral, int pointMaxInt, float orderMoney) {
        // Caps the member's points at pointMaxInt percent of the order value; -1 means no cap and
        // 0 means no points are usable. Example with deductible 1: pointMaxInt 50 and orderMoney
        // 100 give a cap worth 50, which is 5000 points. A member holding 8000 gets 5000, and one
        // holding 3000 keeps 3000.
        if (pointMaxInt == -1) {
            return integral;
        } else if (pointMaxInt == 0) {
            return 0;
        } else {
            float cou = (Float.parseFloat("" + pointMaxInt) / Float.parseFloat("100")) * orderMoney;
            int booleanInt = getMaxIntegral(cou);

            if (booleanInt > integral || booleanInt == integral) {
                return integral;
            } else {
                return booleanInt;
            }
        }

    }

    /**
     * True only when that cap is below the given points, that is, when getRealIntegral would
     * reduce them.
     */
    public boolean getRealIntegralbol(int integral, int pointMaxInt, float orderMoney) {
        if (pointMaxInt == -1) {
            return false;
        } else if (pointMaxInt == 0) {
            return false;
        } else {
            float cou = (Float.parseFloat("" + pointMaxInt) / Float.parseFloat("100")) * orderMoney;
            int booleanInt = getMaxIntegral(cou);

            if (booleanInt > integral || booleanInt == integral) {
                return false;
            } else {
                return true;
            }
        }

    }


    public void initIntentData() {
        Intent intent = getIntent();
        // memberDetail stays null without extras, and later setup reads its fields, so the
        // launcher must supply STORE_ORDER_CONFIRMACTIVITY.
        Bundle paymentData = intent.getExtras();
        if (paymentData != null)
            this.memberDetail = (MemberDetailResponse.MemberDetail) paymentData.getSerializable("STORE_ORDER_CONFIRMACTIVITY");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the coupon picker's result by resultCode alone. OK with a coupon applies it as
        // the only discount. CANCELED drops the coupon and falls back to points if row 0 is
        // checked, otherwise to no discount.
        float paymentAmount = 0;
        switch (resultCode) {
            case RESULT_OK:
                if (data != null && data.getExtras() != null) {
                    CouponPage.CouponEntry couponsEty = (CouponPage.CouponEntry) data.getExtras().getSerializable("coupons");
                    // A coupon whose fullCut threshold is above the current payable total, which
                    // may already include a discount, is rejected and the screen stays unchanged.
                    if (couponsEty != null && couponsEty.fullCut > payRequest.totalMoney) {
                        ToastUtils.toast(activityContext, "优惠券使用条件不满足，订单金额需大于等于" + DeviceIntentUtils.formatMoneyStr(couponsEty.fullCut) + "元");
                        return;
                    }
                    reducedIntegralText.setText("");
                    noCouponsText.setTextColor(textColorBlue);
                    couponsCountText.setTextColor(textColorBlue);
                    useIntegralText.setTextColor(textColorGray);

                    if (couponsEty != null) {
                        payRequest.useFreeType = COUNPONS_FREE;
                        int type = couponsEty.type;
                        payRequest.useCoupons = true;
                        payRequest.couponsName = couponsEty.name;
                        payRequest.couponsType = type;
                        payRequest.couponsId = couponsEty.cardId;
                        payRequest.cardId = couponsEty.cardId;
                        // Both handled types apply the couponsMaxInt cap, show or hide the banner,
                        // and floor the total at 0 before it is stored.
                        switch (type) {
                            case DI_YONG_QUAN:
                                float price2 = couponsEty.price;
                                price2 = getCouponRealMoney(price2, memberDetail.couponsMaxInt, memberDetail.orderMoney);
                                if (getCouponRealMoneybol(couponsEty.price, memberDetail.couponsMaxInt, memberDetail.orderMoney)) {
                                    setCliToptrueOrFalse(price2, true);
                                } else {
                                    setCliToptrueOrFalse(0.0f, false);
                                }
                                reducedIntegralText.setText(getFormatData(R.string.order_bonus_Coupons, DeviceIntentUtils.formatMoneyStr(price2)));
                                payRequest.integralConvert = price2;
                                paymentAmount = Float.valueOf("" + memberDetail.orderMoney) - price2;
                                if (paymentAmount < 0) {
                                    paymentAmount = 0;
                                }
                                payRequest.totalMoney = paymentAmount;
                                totalMoneyText.setText(getFormatData(R.string.order_total_money
                                        , DeviceIntentUtils.formatMoneyStr(paymentAmount)));
                                optionChecked[rowIndex0] = true;
                                break;
                            case ZHE_KOU_QUAN:
                                // price is read as the percent to pay, so 80 on an order of 100
                                // gives (1 - 0.8) × 100 = 20 off.
                                float price = (1 - (Float.parseFloat("" + couponsEty.price) / Float.parseFloat("100"))) * Float.parseFloat("" + memberDetail.orderMoney);
                                float couponMoney = getCouponRealMoney(price, memberDetail.couponsMaxInt, memberDetail.orderMoney);
                                if (getCouponRealMoneybol(price, memberDetail.couponsMaxInt, memberDetail.orderMoney)) {
                                    setCliToptrueOrFalse(couponMoney, true);
                                } else {
                                    setCliToptrueOrFalse(0.0f, false);
                                }

                                payRequest.integralConvert = couponMoney;
                                reducedIntegralText.setText(getFormatData(R.string.order_bonus_Coupons, DeviceIntentUtils.formatMoneyStr(couponMoney)));
                                paymentAmount = Float.parseFloat("" + memberDetail.orderMoney) - couponMoney;
                                if (paymentAmount < 0) {
                                    paymentAmount = 0;
                                }
                                payRequest.totalMoney = paymentAmount;
                                totalMoneyText.setText(getFormatData(R.string.order_total_money
                                        , DeviceIntentUtils.formatMoneyStr(paymentAmount)));
                                optionChecked[rowIndex0] = true;
                                break;
                        }
                        // For the two handled types the flag was set true just above, so this
                        // toggle turns the points row off and the coupon becomes the only
                        // discount.
                        toggleOption(integralRadio, rowIndex0);
                        couponsCountText.setText(couponsEty.name);
                    }
                }
                break;
            case RESULT_CANCELED:
                // Going back without a coupon clears the coupon state and recomputes from the
                // points editor if row 0 is still checked.
                setCliToptrueOrFalse(0.0f, false);
                couponsCountText.setText(getFormatData(R.string.order_keeyong_coupons, memberDetail.couponCount));
                payRequest.useCoupons = false;
                if (optionChecked[rowIndex0]) {
                    payRequest.useFreeType = POINT_FREE;
                    float integralToMoney = getIntegralToMoney(getEditextIntegral());          // 积分金额
                    payRequest.integralConvert = integralToMoney;
                    reducedIntegralText.setText(getFormatData(R.string.order_bonus_Coupons, DeviceIntentUtils.formatMoneyStr(integralToMoney)));
                    paymentAmount = Float.valueOf("" + (memberDetail.orderMoney - integralToMoney));
                } else {
                    payRequest.useFreeType = NO_FREE;
                    reducedIntegralText.setText("");
                    paymentAmount = memberDetail.orderMoney;
                }
                payRequest.totalMoney = paymentAmount;
                totalMoneyText.setText(getFormatData(R.string.order_total_money
                        , DeviceIntentUtils.formatMoneyStr(paymentAmount)));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The coupon row launches StoreUsableCouponActivity with the member phone and order
        // amount. Only the points row triggers a recalculation; the other rows just toggle flags
        // that onPaymentMethod and getConfirmData read later.
        switch (v.getId()) {
            case R.id.rl_Use_coupons:
                Intent couponsIntent = new Intent(activityContext, StoreUsableCouponActivity.class);
                Bundle couponsBundle = new Bundle();
                couponsBundle.putString("phone", memberDetail.phone);
                couponsBundle.putFloat("price", memberDetail.orderMoney);
                couponsIntent.putExtras(couponsBundle);
                startActivityForResult(couponsIntent, 1);
                break;
            case R.id.rl_UsRadio_integral:
                toggleOption(integralRadio, rowIndex0);
                refreshIntegralState();
                break;
            case R.id.rl_gaveRadio_integral:
                toggleOption(giveRadio, rowIndex1);
                break;
            case R.id.rl_cashRadio_register:
                toggleOption(cashRadio, rowIndex2);
                break;
            case R.id.rl_creditRadio_cardcash:
                toggleOption(creditRadio, rowIndex3);
                break;
            case R.id.rl_payRadio_treasure:
                toggleOption(treasureRadio, rowIndex4);
                break;
            case R.id.rl_microRadio_channel:
                toggleOption(microRadio, rowIndex5);
                break;
            case R.id.tv_confirmation:
                onPaymentMethod();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either task may still be null if its request was never started.
        if (payTask != null)
            payTask.cancel(true);
        if (couponTask != null)
            couponTask.cancel(true);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            isIntegralFocused = true;
        else
            isIntegralFocused = false;
    }

    /**
     * 执行对应功能
     */
    public void onPaymentMethod() {
        // Checks rows 2 to 5 in order, and toggleOption keeps at most one of them on. Rows 2 and 3
        // open StoreCashOrCardActivity locally. Rows 4 and 5 disable the button until
        // requestJsonObject or Error re-enables it, so a second tap cannot post again while the
        // first is pending.
        if (!optionChecked[rowIndex2]
                && !optionChecked[rowIndex3]
                && !optionChecked[rowIndex4]
                && !optionChecked[rowIndex5]) {
            ToastUtils.toast(activityContext, R.string.order_please_method);
        } else if (optionChecked[rowIndex2]) {
            openActivity(StoreCashOrCardActivity.class, getConfirmData(DI_YONG_QUAN));
        } else if (optionChecked[rowIndex3]) {
            openActivity(StoreCashOrCardActivity.class, getConfirmData(ZHE_KOU_QUAN));
        } else if (optionChecked[rowIndex4]) {
            confirmButton.setClickable(false);
            payAlipyWeChat(alipayType);
        } else {
            confirmButton.setClickable(false);
            payAlipyWeChat(weChatPayType);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Live recalculation while the cashier types points. It is skipped when the field is
        // unfocused, so setText calls from refreshIntegralState or updateViews made while the
        // field is unfocused do not come through here.
        if (isIntegralFocused) {
            if (s.toString().trim().equals("")) {
                payRequest.integralConvert = 0;
                reducedIntegralText.setText(getFormatData(R.string.order_bonus_Points, DeviceIntentUtils.formatMoneyStr(0.0f)));
                payRequest.totalMoney = memberDetail.orderMoney;
                totalMoneyText.setText(getFormatData(R.string.order_total_money
                        , DeviceIntentUtils.formatMoneyStr(memberDetail.orderMoney)));
            } else {
                int parseInt = Integer.parseInt(s.toString().trim());
                if (parseInt < 0) {
                    integralEdit.setText(String.valueOf(0));
                    parseInt = 0;
                }

                // With points applied, a typed value above the member's balance is replaced by the
                // balance.
                if (optionChecked[rowIndex0]) {  //使用积分

                    if (getRealIntegralbol(parseInt,
                            memberDetail.pointMaxInt, memberDetail.orderMoney)) {
                        setCliToptrueOrFalse(getIntegralToMoney(memberDetail.integral), true);
                    } else {
                        setCliToptrueOrFalse(0.0f, false);
                    }
                    if (parseInt > memberDetail.integral) {
                        parseInt = memberDetail.integral;                            //最大积分
                        integralEdit.setText(String.valueOf(memberDetail.integral));   //计算最大使用积分
                        integralEdit.setSelection(integralEdit.getText().toString().trim().length());  //长度
                    }
                }
                float integralToMoney = getIntegralToMoney(parseInt);
                payRequest.integralConvert = integralToMoney;
                if (integralToMoney >= 0 && optionChecked[rowIndex0]) {
                    int maxIntegral = getMaxIntegral(memberDetail.orderMoney);
                    // A value worth more than the order is replaced by getMaxIntegral. Because the
                    // field is focused, that setText re-enters this method with the clamped text
                    // and finishes the update, so this pass returns early. Example: deductible 1
                    // and orderMoney 15, typing 2000 turns the field into 1500.
                    if (parseInt > maxIntegral) {
                        integralEdit.setText(String.valueOf(maxIntegral));   //最大积分
                        integralEdit.setSelection(integralEdit.getText().toString().trim().length());  //长度
                        return;
                    }
                    reducedIntegralText.setText(getFormatData(R.string.order_bonus_Points, DeviceIntentUtils.formatMoneyStr(integralToMoney)));
                } else {
                    // With row 0 unchecked, the typed points stay in the field but no discount is
                    // applied.
                    payRequest.integralConvert = 0;
                }
                float paymentAmount = 0;
                if (optionChecked[rowIndex0]) {  //使用积分
                    paymentAmount = Float.valueOf("" + (memberDetail.orderMoney - integralToMoney));
                } else {
                    paymentAmount = Float.valueOf("" + memberDetail.orderMoney);
                }
                // A negative result falls back to the full order amount.
                if (paymentAmount < 0) {
                    payRequest.totalMoney = memberDetail.orderMoney;
                    totalMoneyText.setText(getFormatData(R.string.order_total_money
                            , DeviceIntentUtils.formatMoneyStr(memberDetail.orderMoney)));
                } else {
                    payRequest.totalMoney = paymentAmount;
                    totalMoneyText.setText(getFormatData(R.string.order_total_money
                            , DeviceIntentUtils.formatMoneyStr(paymentAmount)));
                }

            }
        }
    }

    public void payAlipyWeChat(int payWay) {
        // Builds the online order form. Non-members send an empty mobile and memberId 0, payAmount
        // is the discounted total, and giveIntegral is getPresentExp only when row 1 is on.
        // couponId and useIntegral are chosen by useFreeType, so only the active discount carries
        // a value.
        HashMap<String, String> params = new HashMap<>();
        if (memberDetail.isMemberVip) {
            params.put("mobile", memberDetail.phone);
            params.put("memberId", memberDetail.memberId);
        } else {
            params.put("mobile", "");
            params.put("memberId", String.valueOf(0));
        }
        params.put("userId", MicroApplication.getLoginUserId());
        params.put("orderAmount", String.valueOf(memberDetail.orderMoney));
        params.put("payAmount", DeviceIntentUtils.formatMoneyStr(payRequest.totalMoney));
        if (optionChecked[rowIndex1]) {
            params.put("giveIntegral", String.valueOf(getPresentExp()));
        } else {
            params.put("giveIntegral", String.valueOf(0));
        }
        params.put("disType", String.valueOf(payRequest.useFreeType));
        params.put("storeId", MicroApplication.getStoreId());

        if (payRequest.useFreeType == COUNPONS_FREE) {
            params.put("couponId", String.valueOf(payRequest.cardId));
            params.put("useIntegral", String.valueOf(0));
        } else if (payRequest.useFreeType == POINT_FREE) {
            params.put("couponId", String.valueOf(0));
            String trim = integralEdit.getText().toString().trim();
            if (trim.equals("")) {
                params.put("useIntegral", String.valueOf(0));
            } else {
                params.put("useIntegral", trim);
            }
        } else if (payRequest.useFreeType == NO_FREE) {
            params.put("couponId", String.valueOf(0));
            params.put("useIntegral", String.valueOf(0));
        }
        params.put("payType", String.valueOf(payWay));
        payTask = ApiRequest.paycaseInsertOrder(this, orderRequestCode, params);
    }

    @Override
    public void requestJsonObject(String jsonObject, int Code) {
        // Success callback; it re-enables the confirm button before handling the reply.
        confirmButton.setClickable(true);
        switch (Code) {
            case 1:
                // Code 1: the order reply's data is given the local payable total and passed to
                // StorePayActivity. A null body or null data opens nothing.
                PayQrResponse payQrResponse = gson.fromJson(jsonObject, PayQrResponse.class);
                if (payQrResponse != null) {
                    PayQrResponse.PayQr data = payQrResponse.data;
                    if (data != null) {
                        data.totalMoney = payRequest.totalMoney;   //已付金额
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PAY_ENEITY_DATA", data);
                        openActivity(StorePayActivity.class, bundle);
                    }
                }
                break;
            case 3:
                // Code 3: the coupon limit. A missing or negative value becomes -1 (no cap).
                // Values 0 to 99 are stored as 100 minus the value, so a reply of 30 gives a cap
                // of 70 percent of the order in getCouponRealMoney. Values of 100 and above are
                // kept as they are.
                memberDetail.couponsMaxInt = JsonUtils.jsonInt(jsonObject, "data", -1);        //优惠泉使用额度
                if (memberDetail.couponsMaxInt < 0) {
                    memberDetail.couponsMaxInt = -1;
                }

                if (memberDetail.couponsMaxInt >= 0 && memberDetail.couponsMaxInt <= 99) {
                    memberDetail.couponsMaxInt = 100 - memberDetail.couponsMaxInt;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the top banner with the reduced amount when istoppingVip is true, otherwise hides it;
     * the amount is unused when hiding.
     */
    public void setCliToptrueOrFalse(float reducedVip, boolean istoppingVip) {
        if (istoppingVip) {
            topMoneyLayout.setVisibility(View.VISIBLE);
            topMoneyText.setText(getFormatData(com.veltavel.microPos.R.string.order_vip_real_money_top
                    , DeviceIntentUtils.formatMoneyStr(reducedVip)));
        } else {
            topMoneyLayout.setVisibility(View.GONE);
        }
    }
}
