/*
 * Lists eticket items as selectable rows, each showing goodsName with a text colour and check-box
 * image chosen by the item's choose flag. The adapter only reads that flag and nothing in it
 * changes it, so a selection must be set on the items and the rows bound again.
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
import com.veltavel.microPos.model2.EticketListResponse.EticketItem;

public class ReportFilterAdapter extends BaseRecyclerAdapter<EticketItem> {

    private Context context;
    public ReportFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, EticketItem item) {
        if (viewHolder instanceof ReportFilterViewHolder) {
            ReportFilterViewHolder holder = (ReportFilterViewHolder) viewHolder;
            holder.storeName.setText(item.goodsName);
            // Both branches set the colour and the image, so a recycled holder that last showed a
            // chosen item cannot keep its highlight when it binds an unchosen one.
            if(item.choose){
                holder.storeName.setTextColor(ResourceStringUtils.getColorResources(context, R.color.color_0b9fff));;
                holder.checkBox.setBackgroundResource(R.mipmap.check_box);
            }else{
                holder.storeName.setTextColor(ResourceStringUtils.getColorResources(context, R.color.text_color_333333));;
                holder.checkBox.setBackgroundResource(R.mipmap.choose_normal);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Row views are inflated from report_filter_adapter without being attached, since
        // RecyclerView adds them itself.
        View view = LayoutInflater.from(context).inflate(R.layout.report_filter_adapter, parent, false);
        return new ReportFilterViewHolder(view);
    }

    class ReportFilterViewHolder extends HeaderViewHolder {

        TextView storeName;
        ImageView checkBox;

        public ReportFilterViewHolder(View view) {
            super(view);
            storeName = (TextView) view.findViewById(R.id.tv_reposrt_store_name);
            checkBox = (ImageView) view.findViewById(R.id.img_report_choose);
        }
    }
}
