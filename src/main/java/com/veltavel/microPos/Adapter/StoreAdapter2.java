/*
 * Shows news entries in a pull-to-refresh list. onCreate inflates one row layout and wraps it in a
 * StoreAdapterHolder, which looks up the logo, text and label views once. The base adapter then
 * calls onBind each time a row is shown or recycled. onBind fills the row with the entry's logo,
 * its description and its time passed through DateUtils, so every visual state is set again on
 * each bind.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.model2.NewsListResponse.NewsItem;

public class StoreAdapter2 extends BaseRecyclerAdapter<NewsItem> {

    private Context context;

    public StoreAdapter2(Context context){
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, NewsItem newsItem) {
        if (holder instanceof StoreAdapterHolder){
            StoreAdapterHolder adapterHolder = (StoreAdapterHolder)holder;
            // The logo URL is handed to ImageLoaderHelper together with the target view, and the
            // loading is left to that helper.
            ImageLoaderHelper.disPlayImage(newsItem.logoUrl,adapterHolder.logoImage);
            adapterHolder.nameText.setText(newsItem.desc);
            // The raw time goes through DateUtils.date2CurrentDistance, and whatever text it
            // returns is shown.
            adapterHolder.timeText.setText(DateUtils.date2CurrentDistance(newsItem.time));
            // Both visibilities are set on every bind because a recycled row keeps whatever state
            // it last had; in this list the member label is always hidden and the time always
            // shown.
            adapterHolder.memberText.setVisibility(View.GONE);
            adapterHolder.timeText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params while leaving
        // the RecyclerView to attach it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.store_adapter_item,parent,false);
        return new StoreAdapterHolder(rootView);
    }

    class StoreAdapterHolder extends HeaderViewHolder {

        // 头像
        ImageView logoImage;
        // 内容（姓名）
        TextView nameText;
        // 会员标识
        TextView memberText;
        // 时间
        TextView timeText;


        public StoreAdapterHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView)itemView.findViewById(R.id.store_adapter_cicrle);
            nameText = (TextView)itemView.findViewById(R.id.store_adapter_name);
            memberText = (TextView)itemView.findViewById(R.id.store_adapter_member);
            timeText = (TextView)itemView.findViewById(R.id.store_adapter_time);
        }
    }



}
