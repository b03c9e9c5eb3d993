/*
 * Fills RecyclerView rows with coupon entries through the base adapter's onCreate and onBind
 * hooks. onCreate inflates a row and wraps it in CouponViewHolder, and onBind writes one
 * CouponItem's logo, name, description, receive time and expiry time into it.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.model2.CouponListResponse;

public class CouponListAdapter extends BaseRecyclerAdapter<CouponListResponse.CouponItem> {
    private Context context;

    public CouponListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, CouponListResponse.CouponItem couponItem) {
        // Holders of any other type are left untouched.
        if (holder instanceof CouponViewHolder) {
            CouponViewHolder mViewHolder = (CouponViewHolder) holder;
            // The logo URL is loaded into the circular icon, and the app icon resource is passed
            // to the helper along with it.
            ImageLoaderHelper.displayImage(couponItem.logoUrl, mViewHolder.couponIcon, R.mipmap.app_icon);
            mViewHolder.couponTitle.setText(couponItem.couponName);
            // TextUtils.isEmpty treats null and "" alike, so a missing description shows as "---"
            // after the label.
            mViewHolder.couponContent.setText("优惠券：" +
                    (TextUtils.isEmpty(couponItem.couponDesc) ? "---" : couponItem.couponDesc));
            // Both times go through the same DateUtils.timeFormat call, once for the receive time
            // and once for the expiry time.
            mViewHolder.requireTimeView.setText("领取时间：" + DateUtils.timeFormat(couponItem.fromTime));
            mViewHolder.timeoutTimeView.setText("过期时间：" + DateUtils.timeFormat(couponItem.endTime));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, and RecyclerView attaches the row itself.
        return new CouponViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_list_item, viewGroup, false));
    }

    /**
     * Looks up the five child views once for each inflated row so that binding does no view
     * lookups.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView couponIcon;
        private TextView couponTitle;
        private TextView couponContent;
        private TextView requireTimeView;
        private TextView timeoutTimeView;

        public CouponViewHolder(View view) {
            super(view);
            couponIcon = (CircleImageView) view.findViewById(R.id.iv_coupon_icon);
            couponTitle = (TextView) view.findViewById(R.id.tv_coupon_title);
            couponContent = (TextView) view.findViewById(R.id.tv_coupon_content);
            requireTimeView = (TextView) view.findViewById(R.id.tv_require_time);
            timeoutTimeView = (TextView) view.findViewById(R.id.tv_timeout_time);
        }
    }
}
