/*
 * Shows coupon redemption records in a recycler list, one row per DestroyRecord with its code,
 * redemption time and employee name.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.model2.DestroyRecordResponse.DestroyRecordPage.DestroyRecord;

public class CouponVerifyAdapter extends BaseRecyclerAdapter<DestroyRecord> {

    private Context context;
    public CouponVerifyAdapter(Context context) {
        this.context = context;
    }
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, DestroyRecord item) {
        if (viewHolder instanceof CouponVerifyViewHolder) {
            CouponVerifyViewHolder holder = (CouponVerifyViewHolder) viewHolder;
            // The code and time get fixed Chinese labels in front of the raw field values, while
            // the employee name is shown as given. A null field appears as the text "null" after
            // its label.
            holder.couponCode.setText("券码:" + item.couponCode);
            holder.couponTime.setText("核销时间:" + item.destroyDate);
            holder.couponPerson.setText(item.employeeName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row keep the layout params
        // declared in store_couponver_adapter, while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.store_couponver_adapter, parent, false);
        return new CouponVerifyViewHolder(view);
    }

    class CouponVerifyViewHolder extends HeaderViewHolder {
        private TextView couponCode, couponTime, couponPerson;

        public CouponVerifyViewHolder(View view) {
            super(view);
            couponCode = (TextView) view.findViewById(R.id.tv_couponCode);
            couponTime = (TextView) view.findViewById(R.id.tv_couponTime);
            couponPerson = (TextView) view.findViewById(R.id.tv_couponPerson);
        }
    }
}
