/*
 * Binds coupon summaries into recycler rows, showing each coupon's name, unclaimed, claimed and
 * used figures, remark and a computed unused count. onCreate inflates store_coupon_items into a
 * CouponViewHolder, which looks up the row's views once, and onBind fills that holder from the
 * CouponSummary for the position. The code image in each row gets a click listener that builds a
 * TwoCodeDialog from the coupon's picUrl. The Context given to the constructor is used for
 * inflation, for the dialog and for the title string lookup.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Widget.dialog.TwoCodeDialog;
import com.veltavel.microPos.model2.CouponSummaryResponse.CouponSummary;

public class CouponAdapter extends BaseRecyclerAdapter<CouponSummary> {

    Context context;
    public CouponAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, final CouponSummary coupon) {
        if (viewHolder instanceof CouponViewHolder) {
            CouponViewHolder holder = (CouponViewHolder) viewHolder;
            holder.tv_name.setText(coupon.name);
            // The divider is hidden on the first row only. Holders are recycled, so every other
            // row must set it back to VISIBLE, or a holder reused from row 0 would keep it hidden.
            if (position == 0) {
                holder.iv_discount_item_line.setVisibility(View.GONE);
            } else {
                holder.iv_discount_item_line.setVisibility(View.VISIBLE);
            }
            holder.tv_send_discount_item_discount_text.setText(coupon.name);
            holder.tv_send_discount_item_unclaimed_text.setText(coupon.count);
            holder.tv_send_discount_item_claimed_text.setText(coupon.receiv);
            holder.tv_send_discount_item_use_text.setText(coupon.use);
            holder.tv_send_discount_item_tips_text.setText(coupon.remark);
            // The unused count is claimed minus used, so receiv "10" and use "3" give "7". The
            // number is appended to an empty string so setText receives text rather than a
            // resource id. A non-numeric or null receiv or use makes parseInt throw.
            holder.tv_no_use_tips_text.setText((Integer.parseInt(coupon.receiv) - Integer.parseInt(coupon.use)) + "");
            holder.iv_send_discount_item_code.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A dialog is built only for a non-null, non-empty picUrl; otherwise the click
                    // does nothing.
                    if (coupon.picUrl != null && !"".equals(coupon.picUrl)) {

                        TwoCodeDialog dialog = new TwoCodeDialog(context, coupon.picUrl);// 二维码界面

                        dialog.setTitle(ResourceStringUtils.getStringResources(context, R.string.store_coupon_two_code));
                    }
                }

            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_coupon_items, parent, false);
        return new CouponViewHolder(view);
    }

    class CouponViewHolder extends HeaderViewHolder {
        public TextView   tv_name,                                   // 标题
                          tv_send_discount_item_discount_text,       // 优惠券
                          tv_send_discount_item_unclaimed_text,      // 未领取
                          tv_send_discount_item_claimed_text,        // 已领取
                          tv_send_discount_item_use_text,            // 已使用
                          tv_send_discount_item_tips_text,           // 优惠券介绍
                          tv_send_discount_item_state_text,          // 状态
                          tv_no_use_tips_text;                      // 未使用
        public ImageView  iv_send_discount_item_code,                // 二维码
                          iv_discount_item_line;                     // 线

        public CouponViewHolder(View view) {
            super(view);
            // tv_name is looked up with the same id as tv_send_discount_item_discount_text, so
            // both fields refer to one view and both writes in onBind set the same text.
            tv_name = (TextView) view.findViewById(R.id.tv_send_discount_item_discount_text);
            iv_discount_item_line = (ImageView) view.findViewById(R.id.iv_discount_item_line);
            iv_send_discount_item_code = (ImageView) view.findViewById(R.id.iv_send_discount_item_code);
            tv_send_discount_item_discount_text = (TextView) view.findViewById(R.id.tv_send_discount_item_discount_text);
            tv_send_discount_item_unclaimed_text = (TextView) view.findViewById(R.id.tv_send_discount_item_unclaimed_text);
            tv_send_discount_item_claimed_text = (TextView) view.findViewById(R.id.tv_send_discount_item_claimed_text);
            tv_send_discount_item_use_text = (TextView) view.findViewById(R.id.tv_send_discount_item_use_text);
            tv_send_discount_item_tips_text = (TextView) view.findViewById(R.id.tv_send_discount_item_tips_text);
            tv_send_discount_item_state_text = (TextView) view.findViewById(R.id.tv_send_discount_item_state_text);
            tv_no_use_tips_text = (TextView)view.findViewById(R.id.tv_no_use_tips_text);
        }
    }
}
