/*
 * Supplies a list of TabItem entries to an AdapterView, one row per entry, each row showing the
 * entry's icon and bottom-content text. Rows are inflated from action_popup_item. A holder kept in
 * each row's tag keeps the icon and title views that were found, so a recycled row skips the view
 * lookups.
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
import com.veltavel.microPos.share.TabItem;

import java.util.List;

public class ActionPopupAdapter extends BaseAdapter {
    private Context context;
    private List<TabItem> items;

    class ActionViewHolder {
        ImageView icon;
        TextView title;

        ActionViewHolder() {
        }
    }

    public ActionPopupAdapter(Context context, List<TabItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        // A null list reports zero rows, so the widget has no position to request from getItem or
        // getView.
        return this.items == null ? 0 : this.items.size();
    }

    public TabItem getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ActionViewHolder actionViewHolder;
        if (convertView == null) {
            actionViewHolder = new ActionViewHolder();
            // attachToRoot is false because the AdapterView adds the row itself, while parent
            // still supplies the row's layout params.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.action_popup_item, parent, false);
            actionViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_action_icon);
            actionViewHolder.title = (TextView) convertView.findViewById(R.id.tv_action_title);
            convertView.setTag(actionViewHolder);
        } else {
            // A recycled row already holds its holder in the tag, so only the bound values below
            // change.
            actionViewHolder = (ActionViewHolder) convertView.getTag();
        }
        actionViewHolder.icon.setImageResource(this.items.get(position).getIcon());
        actionViewHolder.title.setText(this.items.get(position).getBottomContent());
        return convertView;
    }
}
