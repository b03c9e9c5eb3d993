/*
 * Feeds a ListView with news items, each row showing a logo image, the item's desc text and how
 * long ago its time was. The list given to the constructor is kept by reference and read by
 * getCount and getView. notifyStoreData refills that same list and triggers a redraw.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.model2.NewsListResponse.NewsItem;

import java.util.List;

/**
 * 店铺列表的适配器
 */
public class StoreAdapter extends BaseAdapter {

    private List<NewsItem> stores;
    private Context context;

    public StoreAdapter(Context context,
                        List<NewsItem> stores) {
        this.stores = stores;
        this.context = context;
    }

    @Override
    public int getCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than a NewsItem.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        StoreViewHolder holder;

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.store_adapter_item, null);
            holder = new StoreViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.store_adapter_cicrle);
            holder.name = (TextView) convertView.findViewById(R.id.store_adapter_name);
            holder.member = (TextView) convertView.findViewById(R.id.store_adapter_member);
            holder.time = (TextView) convertView.findViewById(R.id.store_adapter_time);
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }
        ImageLoaderHelper.disPlayImage(stores.get(i).logoUrl,holder.logo);
        holder.name.setText(stores.get(i).desc);
        holder.time.setText(DateUtils.date2CurrentDistance(stores.get(i).time));
        // The member line is always hidden and the time line always shown, so each row looks the
        // same whatever view it recycles.
        holder.member.setVisibility(View.GONE);
        holder.time.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Null or empty input returns early, so this method can never empty the list. The constructor
     * kept the caller's list, so clear and addAll here also change that list.
     */
    public void notifyStoreData(List<NewsItem> stores) {

        if(stores == null || stores.size() == 0){
            return;
        }

        // When the argument is the very list already held, clearing it would also wipe the source
        // before addAll. In that case the copy is skipped and only the redraw happens.
        if(this.stores != stores){
            this.stores.clear();
            this.stores.addAll(stores);
        }
        this.notifyDataSetChanged();
    }

    private class StoreViewHolder{

        ImageView logo;
        TextView name;
        TextView member;
        TextView time;

    }

}
