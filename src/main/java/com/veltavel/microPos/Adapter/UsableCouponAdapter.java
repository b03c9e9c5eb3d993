/*
 * Lists the coupons that can be used and returns the one the user taps to the calling screen.
 * onBind derives the coupon's label and its amount text from type, and its usage restriction from
 * useType. It builds the threshold and expiry texts with fixed wording and stores the coupon as
 * the row's tag. Tapping the row serializes that tagged coupon into a result intent, sets
 * RESULT_OK on the activity and finishes it. The activity passed in is used both to inflate rows
 * and to return the result.
 */
package com.veltavel.microPos.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.model2.CouponPage.CouponEntry;

/**
 * 可用的优惠券列表
 */

public class UsableCouponAdapter extends BaseRecyclerAdapter<CouponEntry> {

    /**
     * Coupon type codes compared against couponItem.type; type 1 is matched by its literal value.
     */
    public static final int DI_YONG_QUAN = 2; // 抵用券
    public static final int ZHE_KOU_QUAN = 3; // 折扣券
    /**
     * -1, the same value as Activity.RESULT_OK.
     */
    public static final int RESULT_OK = -1;
    private Activity activity;

    public UsableCouponAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Treats price as tenths and returns it as text. For example, 85 gives "8.5" and 90 gives
     * "9.0", because the float always prints a decimal part.
     */
    public String getPrice(int price){
        float temp = price / 10f;
        return String.valueOf(temp);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, CouponEntry couponItem) {
        if (holder instanceof CouponHolder) {
            CouponHolder couponHolder = (CouponHolder) holder;
            String couponName = null;
            String useConditionName = null;
            // Types 2 and 3 fill the amount and unit, and type 1 clears them. Any other type leaves
            // couponName null, so the name field shows empty.
            switch (couponItem.type) {
                case 1: // 优惠券
                    couponName = "优惠券";
                    couponHolder.discountText.setText("");
                    couponHolder.numberText.setText("");
                    break;

                case DI_YONG_QUAN: // 抵用券
                    couponName = "抵用券";
                    couponHolder.discountText.setText("￥");
                    // Voucher amounts are shown as the raw price after the currency sign.
                    couponHolder.numberText.setText(couponItem.price+"");
                    break;

                case ZHE_KOU_QUAN: // 折扣券
                    couponName = "折扣券";
                    couponHolder.discountText.setText("折");
                    // Discount amounts go through getPrice, so a stored 85 shows as 8.5.
                    couponHolder.numberText.setText(getPrice(couponItem.price)+"");
                    break;
            }

            // Use type 0, 1 and 2 map to unrestricted, online and offline; any other value leaves
            // useConditionName null.
            switch (couponItem.useType) {
                case 0:
                    useConditionName = "不限";
                    break;

                case 1:
                    useConditionName = "线上";
                    break;

                case 2:
                    useConditionName = "线下";
                    break;
            }

            couponHolder.couponText.setText(couponName);
            couponHolder.restrictText.setText(useConditionName);
            // The threshold amount passes through DeviceIntentUtils.formatMoneyStr and is wrapped
            // in fixed text before and after.
            couponHolder.conditionText.setText("满"+DeviceIntentUtils.formatMoneyStr(couponItem.fullCut)+"元使用");
            couponHolder.discountNameText.setText(couponItem.name);
            couponHolder.discountTimeText.setText("有效期至"+couponItem.endTime);
            // The coupon is kept on the view so the click listener reads whichever coupon the row
            // was last bound to, not a captured variable.
            couponHolder.rootLayout.setTag(couponItem);
            couponHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    // The coupon is passed under the key "coupons", so it must be Serializable and
                    // the caller reads it with that same key.
                    mBundle.putSerializable("coupons", (CouponEntry) v.getTag());
                    mIntent.putExtras(mBundle);
                    // Setting the result before finish lets the calling activity receive the
                    // chosen coupon when this screen closes.
                    activity.setResult(RESULT_OK, mIntent);
                    activity.finish();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Rows are inflated from the activity with attachToRoot false, so the RecyclerView
        // attaches them itself.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.store_usable_coupon_item, parent, false);
        return new CouponHolder(rootView);
    }

    class CouponHolder extends HeaderViewHolder {
        // 根布局
        private RelativeLayout rootLayout;

        // 数字
        private TextView numberText;

        // 版式(元、折)
        private TextView discountText;

        // 使用限制（不限、线上、线下）
        private TextView restrictText;

        // 条件
        private TextView conditionText;

        // 折扣名称
        private TextView discountNameText;

        // 折扣有效期
        private TextView discountTimeText;

        // 使用类型
        private TextView useConditionText;

        // 优惠券名称
        private TextView couponText;


        public CouponHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_member_discount_item_root);
            numberText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_number);
            discountText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_discount);
            restrictText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_restrict);
            conditionText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_condition);
            discountNameText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_discountName);
            discountTimeText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_discountTime);
            useConditionText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_useCondition);
            couponText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_coupon);
        }
    }
}
