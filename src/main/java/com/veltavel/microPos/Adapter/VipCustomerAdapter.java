/*
 * Shows customer property fields as label and value pairs in a RecyclerView, one row per
 * CustomerPropField. onCreate inflates a two-column row, and onBind puts the field's tag on the
 * left and its value on the right.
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
import com.veltavel.microPos.model2.CustomerPropField;

public class VipCustomerAdapter extends BaseRecyclerAdapter<CustomerPropField> {

    private Context context;

    public VipCustomerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int i, CustomerPropField customerPropField) {
        if(viewHolder instanceof VipCustomerViewHolder){
            VipCustomerViewHolder viewHolder1 = (VipCustomerViewHolder)viewHolder;

            viewHolder1.tvLeft.setText(customerPropField.getTag());

            // The raw value is kept as the right view's tag as well as shown as its text, and it
            // is stored even when null. A null or empty value shows as empty text.
            viewHolder1.tvRight.setTag(customerPropField.getValue());
            viewHolder1.tvRight.setText(TextUtils.isEmpty(customerPropField.getValue())?"":customerPropField.getValue());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_details_customer_item,viewGroup,false);

        return new VipCustomerViewHolder(view);
    }

    /**
     * Extends the plain RecyclerView.ViewHolder, and onBind fills only holders of this type.
     */
    class VipCustomerViewHolder extends RecyclerView.ViewHolder{

        TextView tvLeft;
        TextView tvRight;

        public VipCustomerViewHolder(View itemView) {
            super(itemView);

            tvLeft = (TextView)itemView.findViewById(R.id.tv_vip_customer_left);
            tvRight = (TextView)itemView.findViewById(R.id.tv_vip_customer_right);

        }
    }
}
