/*
 * Shows one member's profile screen. initListeners reads the "customer" extra and, when it is
 * non-empty, starts three requests whose replies all return through requestJsonObject, told apart
 * by request code: the detail reply fills the header, up to three tag labels and the info dialog;
 * the stats reply fills five counters and the spending dialog; the tags reply fills the tag
 * dialog. Each dialog is created lazily by whichever of a click or a reply needs it first, and
 * replies write to views that initData must already have looked up. onDestroy cancels any started
 * request.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.Widget.dialog.VipCustomerDialog;
import com.veltavel.microPos.Widget.dialog.VipFlagDialog;
import com.veltavel.microPos.Widget.dialog.VipSpendingDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.CustomerDetailResponse;
import com.veltavel.microPos.model2.CustomerDetailResponse.CustomerDetail;
import com.veltavel.microPos.model2.CustomerPropField;
import com.veltavel.microPos.model2.CustomerStatsResponse;
import com.veltavel.microPos.model2.TagSelectResponse;
import com.veltavel.microPos.network.ApiRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 会员--详情
 */

public class VipDetailsActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {

    /**
     * Counter and header views are looked up once in initData and rewritten by the replies; the
     * counters show "0" until the stats reply arrives.
     */
    private TextView flagText1, flagText2, flagText3, tagCountText, spendingText,
                     orderCountText, scoreText, couponCountText,nickNameText, phoneText;
    private ImageView wechatIcon,followIcon;
    private RelativeLayout telLayout, smsLayout, vipUserLayout;
    private CircleImageView headImage;

    /**
     * Request codes tag each ApiRequest so requestJsonObject and Error know which reply they are
     * handling; they only need to be distinct within this activity.
     */
    private static final int REQUEST_DETAIL = 1;
    private static final int REQUEST_SPENDING = 112;
    private static final int REQUEST_TAGS = 113;

    /**
     * Last parsed detail reply; it stays null until a REQUEST_DETAIL reply is parsed, so the call
     * and SMS rows do nothing before then.
     */
    private CustomerDetailResponse customerInfo;
    /**
     * Created either by onSpendingClick or by the stats reply, whichever comes first; both paths
     * check for null, so only one instance is kept.
     */
    VipSpendingDialog spendingDialog;
    /**
     * Only fillCustomerInfo creates this dialog, so it exists only after a detail reply that
     * carried customerProp; until then onVipUserClick does nothing.
     */
    VipCustomerDialog infoDialog;
    /**
     * Built lazily by the tag counter's click or by the tags reply; the click also sends a fresh
     * tag request the first time it creates the dialog.
     */
    private VipFlagDialog tagListDialog;

    /**
     * Member id from the "customer" extra; it is forwarded to the coupon, score and order screens
     * under the key "customerId".
     */
    String customerId;

    /**
     * Kept so onDestroy can cancel them; each field is overwritten whenever its request is sent
     * again.
     */
    private ApiRequest customerDetailTask,spendingTask,tagsTask;

    /**
     * 将 会员实际信息集合 转换成自定义属性类的集合
     */
    private List<CustomerPropField> collectFieldProps(CustomerDetail.DefaultProp obj) {
        List<CustomerPropField> props = new ArrayList<>();
        // Reflection returns private fields too, hence setAccessible below; only fields that
        // transformMsg maps to a non-empty label become entries, so unmapped fields are skipped.
        Field[] fields = obj.getClass().getDeclaredFields();

        for(int i = 0; i < fields.length; i++){
            Field f = fields[i];
            f.setAccessible(true);
            if (!TextUtils.isEmpty(CustomerPropField.transformMsg(f.getName()))) {
                CustomerPropField prop = new CustomerPropField();
                prop.setTag(CustomerPropField.transformMsg(f.getName()));
                // The id comes from the field's index in the reflected array, not from the server:
                // the field at index 3 gets "0x000003". fillCustomerInfo later matches stored
                // values by id against these entries as well.
                prop.setTagId("0x00000" + i);
                try {
                    // The field value is cast to String, so a non-String field throws
                    // ClassCastException, which escapes this method and is caught in
                    // fillCustomerInfo, dropping every default entry; an IllegalAccessException
                    // only leaves this entry without a value, and it is still added.
                    prop.setValue(CustomerPropField.transformContent(f.getName(), (String) f.get(obj)));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                props.add(prop);
            }
        }
        return props;
    }

    /**
     * 填充会员详细信息
     * @param obj1 会员详细信息
     * @param obj2 属性定义列表，后台定义的属性
     * @param obj3 属性值列表，保存的属性及属性值
     */
    private void fillCustomerInfo(CustomerDetail.DefaultProp obj1, List<CustomerDetail.CustomerProp> obj2, List<CustomerDetail.CustomerValue> obj3) {

        // Default fields go in first and custom fields after them, and the dialog receives them in
        // that order.
        List<CustomerPropField> fieldList = new ArrayList<>();
        // Any exception from the reflection pass leaves the list without default entries, but the
        // custom fields below are still processed.
        try {
            List<CustomerPropField> list = collectFieldProps(obj1);
            fieldList.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Custom field definitions are added only when at least one stored value exists, so with
        // null or empty obj3 the dialog shows only default fields; obj2 is iterated without a null
        // check, which the caller covers by testing customerProp first.
        if (obj3 != null && obj3.size() > 0) {
                for(CustomerDetail.CustomerProp obj : obj2) {
                    CustomerPropField prop = new CustomerPropField();
                    prop.setTagId(obj.storePropId);
                    prop.setTag(obj.labelName);
                    prop.setType(obj.subType);
                    fieldList.add(prop);
                }
                // Each value is matched by storePropId against every entry, default ones included,
                // and fills every entry with an equal id; entries with no match stay blank. For
                // example a definition "p7" of subType "date" and a value with storePropId "p7"
                // gets converted through DateUtils.strToDateLong, while the same value on another
                // type is stored as is.
                for (CustomerDetail.CustomerValue obj : obj3) {
                    for (CustomerPropField field : fieldList) {
                        if (field.getTagId() != null && obj.storePropId != null && field.getTagId().equals(obj.storePropId)) {
                            field.setValue(!TextUtils.isEmpty(obj.value)
                                    && "date".equals(field.getType())
                                           ? DateUtils.strToDateLong(obj.value)
                                           : obj.value);
                        }
                    }
                }
        }

        // The dialog is created on first use and then reused, so a later detail reply replaces its
        // data instead of building a new dialog.
        if (infoDialog == null) {
            infoDialog = new VipCustomerDialog(activityContext);
        }
        infoDialog.setData(fieldList);
    }

    /**
     * 设置会员详情上的标签。
     */
    private void setFlagText(CustomerDetail.CustomerTag obj, int pos){
        // Only the first three tags have labels; higher positions fall through silently, and with
        // fewer than three tags the unused labels keep whatever text they already had.
        switch (pos){
            case 0:
                flagText1.setText(obj.name);
                break;
            case 1:
                flagText2.setText(obj.name);
                break;
            case 2:
                flagText3.setText(obj.name);
                break;
        }
    }

    /**
     * 使用系统拨号器，拨打电话
     */
    private void dialPhone(String number) {
        // Null or empty numbers are ignored. ACTION_DIAL only opens the dialer with the number
        // filled in; the user still places the call.
        if (!StringUtils.isEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 使用系统短信器，发送短信
     */
    private void sendSms(String number){
        // Null or empty numbers are ignored; ACTION_SENDTO with an smsto: URI opens a messaging
        // app addressed to the number without sending anything.
        if(!StringUtils.isEmpty(number)) {
            Uri uri = Uri.parse("smsto:" + number);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(intent);
        }
    }

    /**
     * Shows the info dialog only once fillCustomerInfo has built it, and never calls show again
     * over one that is already open.
     */
    static void onVipUserClick(VipDetailsActivity activity, View view) {
        if (activity.infoDialog != null && !activity.infoDialog.isShowing()) {
            activity.infoDialog.show();
        }
    }

    /**
     * The coupon, score and order handlers share one rule: without a member id nothing opens;
     * otherwise the id travels as the "customerId" extra, which VipOrderListActivity reads back.
     */
    static void onCouponClick(VipDetailsActivity activity, View view) {
        if (!TextUtils.isEmpty(activity.customerId)) {
            Intent intent = new Intent(activity, CouponListActivity.class);
            intent.putExtra("customerId", activity.customerId);
            activity.startActivity(intent);
        }
    }

    static void onScoreClick(VipDetailsActivity activity, View view) {
        if (!TextUtils.isEmpty(activity.customerId)) {
            Intent intent = new Intent(activity, ScoreListActivity.class);
            intent.putExtra("customerId", activity.customerId);
            activity.startActivity(intent);
        }
    }

    static void onOrderClick(VipDetailsActivity activity, View view) {
        if (!TextUtils.isEmpty(activity.customerId)) {
            Intent intent = new Intent(activity, VipOrderListActivity.class);
            intent.putExtra("customerId", activity.customerId);
            activity.startActivity(intent);
        }
    }

    /**
     * The first tap creates the dialog and requests the stats again so it gets filled; if the
     * initial stats reply already created the dialog, no new request is sent. The dialog is shown
     * right away, and setData fills it whenever the reply lands.
     */
    static void onSpendingClick(VipDetailsActivity activity, View view) {
        if (activity.spendingDialog == null) {
            activity.spendingDialog = new VipSpendingDialog(activity);
            activity.getVipDetailDataSpending(activity.customerId);
        }
        activity.spendingDialog.show();
    }

    @Override
    public void Error(String error, int requestCode) {
        // Every failure only dismisses the loading dialog; views keep their previous text, so the
        // counters stay at "0" after a failed stats request.
        baseDialog.dismiss();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.vip_details_activity);
    }

    @Override
    protected void initData() {
        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setCustomMiddleTitle("会员详情", R.color.text_color_333333);
        toolbarHelper.setComeBackIcon(R.mipmap.come_back);
        toolbarHelper.setBackgroundResource(android.R.color.transparent);
        findViewById(R.id.toolbar_line).setVisibility(View.GONE);

        // Each counter block uses the same inner ids (ll_circle, tv_circle_icon and so on), so
        // lookups must go through the block's root view to reach the right instance.
        View flagView = findViewById(R.id.layout_flag);
        LinearLayout circleLayout = (LinearLayout) flagView.findViewById(R.id.ll_circle);
        ImageView flagIcon = (ImageView) flagView.findViewById(R.id.tv_circle_icon);
        tagCountText = (TextView) flagView.findViewById(R.id.tv_circle_num);
        TextView flagName = (TextView) flagView.findViewById(R.id.tv_circle_bottom_flag);
        // Sizes come from dimension resources in pixels and are truncated to int, because
        // LayoutParams takes whole pixels.
        flagIcon.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.common_measure_26dp),
                (int) getResources().getDimension(R.dimen.common_measure_26dp)));
        flagIcon.setBackgroundResource(R.mipmap.vip_flag_details);
        flagName.setText("会员标签");
        tagCountText.setText("0");
        // The first click on the tag counter creates the dialog and requests tags again before
        // showing it; later clicks only show it.
        circleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagListDialog == null) {
                    tagListDialog = new VipFlagDialog(activityContext);
                    getCustomerTags(customerId);
                }
                tagListDialog.show();
            }
        });

        View spendingView = findViewById(R.id.layout_spending);
        LinearLayout spendingLayout = (LinearLayout) spendingView.findViewById(R.id.ll_circle);
        ImageView spendingIcon = (ImageView) spendingView.findViewById(R.id.tv_circle_icon);
        spendingText = (TextView) spendingView.findViewById(R.id.tv_circle_num);
        TextView spendingName = (TextView) spendingView.findViewById(R.id.tv_circle_bottom_flag);
        spendingIcon.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.common_measure_25dp),
                (int) getResources().getDimension(R.dimen.common_measure_25dp)));
        spendingIcon.setBackgroundResource(R.mipmap.vip_spending_details);
        spendingName.setText("消费统计");
        spendingText.setText("0");
        spendingLayout.setOnClickListener(VipSpendingClickListener.newInstance(this));

        View orderView = findViewById(R.id.layout_order);
        LinearLayout orderLayout = (LinearLayout) orderView.findViewById(R.id.ll_circle);
        ImageView orderIcon = (ImageView) orderView.findViewById(R.id.tv_circle_icon);
        orderCountText = (TextView) orderView.findViewById(R.id.tv_circle_num);
        TextView orderName = (TextView) orderView.findViewById(R.id.tv_circle_bottom_flag);
        orderIcon.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.common_measure_22dp),
                (int) getResources().getDimension(R.dimen.common_measure_26dp)));
        orderIcon.setBackgroundResource(R.mipmap.vip_order_details);
        orderName.setText("订单数");
        orderCountText.setText("0");
        orderLayout.setOnClickListener(VipOrderClickListener.newInstance(this));

        View scoreView = findViewById(R.id.layout_score);
        LinearLayout scoreLayout = (LinearLayout) scoreView.findViewById(R.id.ll_circle);
        ImageView scoreIcon = (ImageView) scoreView.findViewById(R.id.tv_circle_icon);
        scoreText = (TextView) scoreView.findViewById(R.id.tv_circle_num);
        TextView scoreName = (TextView) scoreView.findViewById(R.id.tv_circle_bottom_flag);
        scoreIcon.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.common_measure_21dp),
                (int) getResources().getDimension(R.dimen.common_measure_24dp)));
        scoreIcon.setBackgroundResource(R.mipmap.vip_score_flag);
        scoreName.setText("积分数");
        scoreText.setText("0");
        scoreLayout.setOnClickListener(VipScoreClickListener.newInstance(this));

        View couponView = findViewById(R.id.layout_coupon);
        LinearLayout couponLayout = (LinearLayout) couponView.findViewById(R.id.ll_circle);
        ImageView couponIcon = (ImageView) couponView.findViewById(R.id.tv_circle_icon);
        couponCountText = (TextView) couponView.findViewById(R.id.tv_circle_num);
        TextView couponName = (TextView) couponView.findViewById(R.id.tv_circle_bottom_flag);
        couponIcon.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.common_measure_20dp),
                (int) getResources().getDimension(R.dimen.common_measure_24dp)));
        couponIcon.setBackgroundResource(R.mipmap.vip_coupon_flag);
        couponName.setText("优惠券");
        couponCountText.setText("0");
        couponLayout.setOnClickListener(VipCouponClickListener.newInstance(this));

        headImage = (CircleImageView) findViewById(R.id.iv_user_head);
        vipUserLayout = (RelativeLayout) findViewById(R.id.rl_vip_user);
        nickNameText = (TextView) findViewById(R.id.tv_vip_nick);
        phoneText = (TextView) findViewById(R.id.tv_vip_tel);
        wechatIcon = (ImageView) findViewById(R.id.iv_wx);
        followIcon = (ImageView) findViewById(R.id.iv_gz);
        smsLayout = (RelativeLayout) findViewById(R.id.rl_sms);
        telLayout = (RelativeLayout) findViewById(R.id.rl_tel);
        flagText1 = (TextView) findViewById(R.id.tv_details_flag1);
        flagText2 = (TextView) findViewById(R.id.tv_details_flag2);
        flagText3 = (TextView) findViewById(R.id.tv_details_flag3);

        // The call and SMS rows go through this activity's onClick, which switches on the view id.
        smsLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);
        vipUserLayout.setOnClickListener(VipUserClickListener.newInstance(this));
    }

    @Override
    protected void initListeners() {
        // getExtras() is expected to be non-null, since getString is called on it directly; the
        // key here is "customer", not the "customerId" key used for child screens. With an empty
        // id no request is sent and the screen keeps its placeholders.
        customerId = getIntent().getExtras().getString("customer");
        if (!TextUtils.isEmpty(customerId)) {
            getVipDetailData(customerId);
            // All three requests are sent together and none waits for another; each case in
            // requestJsonObject writes only its own views.
            getVipDetailDataSpending(customerId);
            getCustomerTags(customerId);
        }
    }

    @Override
    protected void initLogic() {

    }

    public void getCustomerTags(String customerId) {
        tagsTask = ApiRequest.getCustomerTags(this, REQUEST_TAGS, customerId);
    }

    /**
     * 获取会员数据
     */
    public void getVipDetailData(String customerId) {
        customerDetailTask = ApiRequest.getCustomerDetail(this, REQUEST_DETAIL, customerId);
    }

    /**
     * 获取消费统计数据
     */
    public void getVipDetailDataSpending(String customerId) {
        // The stats request is scoped to the current store id as well as the member.
        spendingTask = ApiRequest.getCustomerDetailsSpending(this, REQUEST_SPENDING, MicroApplication.getStoreId(), customerId);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_tel:
                // Both rows wait for the detail reply and read the phone from customerInfo.data,
                // which is assumed non-null once customerInfo is.
                if (customerInfo != null) {
                    dialPhone(customerInfo.data.customerPhone);
                }
                break;
            case R.id.rl_sms:
                if (customerInfo != null) {
                    sendSms(customerInfo.data.customerPhone);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests that were started are cancelled; a null task means that request was never
        // sent.
        if (customerDetailTask != null) {
            customerDetailTask.cancel(true);
        }
        if (spendingTask != null) {
            spendingTask.cancel(true);
        }
        if (tagsTask != null) {
            tagsTask.cancel(true);
        }
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        // The loading dialog is dismissed for any reply, before the switch.
        baseDialog.dismiss();
        switch (requestCode) {
            case REQUEST_DETAIL:
                customerInfo = gson.fromJson(json, CustomerDetailResponse.class);
                // A reply counts as present when Gson returns non-null; data itself is not checked
                // and is read directly.
                if (customerInfo != null) {
                    nickNameText.setText(customerInfo.data.nickName);
                    phoneText.setText(customerInfo.data.customerPhone);
                    ImageLoaderHelper.displayImage(customerInfo.data.logoUrl, headImage, R.mipmap.default_icon);
                    wechatIcon.setBackgroundResource(customerInfo.data.bindWeachat ? R.mipmap.flag2_press_icon : R.mipmap.flag2_normal_icon);
                    followIcon.setBackgroundResource(customerInfo.data.followPubAccount ? R.mipmap.flag1_press_icon : R.mipmap.flag1_normal_icon);
                    phoneText.setText(customerInfo.data.customerPhone);
                    if (customerInfo.data.tags != null) {
                        // The loop index is the label slot: tags 0, 1 and 2 fill the three labels,
                        // and later ones are passed in but ignored by setFlagText.
                        for(int i=0;i<customerInfo.data.tags.size(); i++) {
                            setFlagText(customerInfo.data.tags.get(i), i);
                        }
                    }
                    // Without customerProp the info dialog is neither created nor updated.
                    if (customerInfo.data.customerProp != null) {
                        fillCustomerInfo(customerInfo.data.defaultProp, customerInfo.data.customerProp, customerInfo.data.customerValue);
                    }
                }
                break;

            case REQUEST_SPENDING:
                // This reply is used without a null check; it both fills the spending dialog,
                // creating it if no click did, and sets the counters on the page.
                CustomerStatsResponse response = gson.fromJson(json, CustomerStatsResponse.class);
                if (spendingDialog == null) {
                    spendingDialog = new VipSpendingDialog(this);
                }
                spendingDialog.setData(response);
                // The tag counter comes from the stats reply, not from the length of the tag list.
                tagCountText.setText(String.valueOf(response.tagCount));
                spendingText.setText(DeviceIntentUtils.formatMoneyStr(response.totalConsumeAmount));
                orderCountText.setText(String.valueOf(response.orderCount));
                // Points are rounded to the nearest whole number before display, so 12.5 shows as
                // 13 and 12.4 as 12.
                scoreText.setText(String.valueOf(Math.round(response.pointCount)));
                couponCountText.setText(String.valueOf(response.couponCount));
                break;

            case REQUEST_TAGS:
                TagSelectResponse tagResponse = gson.fromJson(json, TagSelectResponse.class);
                // A tags reply with null data leaves the dialog untouched and does not create it.
                if (tagResponse.data != null) {
                    if (tagListDialog == null) {
                        tagListDialog = new VipFlagDialog(activityContext);
                    }
                    tagListDialog.setData(tagResponse.data);
                }
                break;
        }
    }
}
