/*
 * Feeds store rows to a classic adapter-backed view, showing a round logo and a name for each
 * store. getView inflates a row only when no convert view is offered. It keeps that row's views in
 * a SelectorHolder stored as the view's tag, so reused rows skip the lookups. setData swaps in the
 * list reference, and getCount and getData read from that same list.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.model2.StoreInfo;

import java.util.List;

public class StoreSelectorAdapter extends BaseAdapter {

    private Context context;

    private List<StoreInfo> stores;

    public StoreSelectorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Before setData is called the list is null, and it counts as empty.
        if (stores == null) {
            return 0;
        }
        return stores.size();
    }

    /**
     * Returns the store at position, or null when there is no list or position is at or past its
     * end; for example, position 3 of a 3-item list gives null.
     */
    public StoreInfo getData(int position) {
        if (stores == null || stores.size() <= position)
            return null;
        return stores.get(position);
    }

    @Override
    public Object getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        // The row's id is its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectorHolder holder = null;
        if (convertView == null) {
            holder = new SelectorHolder();
            // The row is inflated with no parent, so its root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.store_selector_item, null);
            holder.logoImage = (CircleImageView) convertView.findViewById(R.id.iv_store_selector);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_store_selector);
            convertView.setTag(holder);
        } else {
            // A reused row already carries its holder in the tag, so no views are looked up again.
            holder = (SelectorHolder) convertView.getTag();
        }
        ImageLoaderHelper.disPlayImage(stores.get(position).storeLogo, holder.logoImage);
        String text = stores.get(position).storeName;
        // The regex \t removes every tab character, so "Store\tA" is shown as "StoreA".
        text = text.replaceAll("\\t","");
        holder.nameText.setText(text);
        return convertView;
    }

    /**
     * Keeps the caller's list reference and does not notify; callers must call
     * notifyDataSetChanged to redraw.
     */
    public void setData(List<StoreInfo> stores) {
        this.stores = stores;
    }

    class SelectorHolder {
        CircleImageView logoImage;
        TextView nameText;
    }
}
