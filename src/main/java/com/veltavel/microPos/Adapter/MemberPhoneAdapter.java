/*
 * Shows a list of contacts' mobile numbers in an AdapterView, one text row per contact. The list
 * given to the constructor or to refreshData is held by reference and read on every getCount,
 * getItem and getView call, so it must not be null.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.model2.ContactListResponse;

import java.util.List;

public class MemberPhoneAdapter extends BaseAdapter {

    private List<ContactListResponse.Contact> items;
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * The inflater is looked up once here, so each new row avoids a repeated system service
     * lookup.
     */
    public MemberPhoneAdapter(Context context, List<ContactListResponse.Contact> items) {
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the contact's mobile string rather than the contact object.
     */
    @Override
    public String getItem(int position) {
        return items.get(position).mobile;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MobileViewHolder viewHolder;
        // A fresh row keeps its holder as the view tag, and recycled rows reuse that holder
        // without calling findViewById again.
        if(convertView == null) {
            viewHolder = new MobileViewHolder();
            convertView = inflater.inflate(R.layout.list_item_layout, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MobileViewHolder) convertView.getTag();
        }
        viewHolder.titleText.setText(items.get(position).mobile);
        return convertView;
    }

    static class MobileViewHolder{
        TextView titleText;
    }

    /**
     * Swaps in the new list and notifies the widget, which then asks for the count and the rows
     * again.
     */
    public void refreshData(List<ContactListResponse.Contact> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
