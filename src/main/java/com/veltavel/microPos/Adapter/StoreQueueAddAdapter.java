/*
 * Shows role items as toggleable chips. Each row shows a role name whose background and text
 * colour follow the item's isSelector flag. Tapping a row flips that flag on the list item and
 * redraws only that row. Callers can swap the drawable and colour resources through the two
 * setters before rows are bound.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.model2.RoleItem;

public class StoreQueueAddAdapter extends BaseRecyclerAdapter<RoleItem> {
    private Context context;
    /**
     * The two background fields hold drawable resource ids for selected and unselected rows. The
     * text fields hold colour resource ids, which are resolved through getResources().getColor at
     * bind time.
     */
    private int pressBackground = R.drawable.bg_store_selector_press;
    private int normalBackground = R.drawable.bg_store_selector_normal;
    private int pressTextColor = R.color.text_color_white;
    private int normalTextColor = R.color.text_color_767676;

    public StoreQueueAddAdapter(Context context) {
        this.context = context;
    }

    /**
     * Despite its name, this takes drawable resource ids, as setBackgroundResource uses them. It
     * does not notify the list, so only rows bound afterwards show the new values.
     */
    public void setBackgroundColor(int normalColor, int pressColor) {
        normalBackground = normalColor;
        pressBackground = pressColor;
    }

    /**
     * Takes colour resource ids rather than colour values; they are resolved on each bind.
     */
    public void setTextColor(int normalColor, int pressColor) {
        normalTextColor = normalColor;
        pressTextColor = pressColor;
    }

    /**
     * Flips isSelector in place on the list item, then notifyItemChanged rebinds just that row so
     * its background and text colour match. For example, tapping unselected row 2 makes it use the
     * press drawable and the press colour.
     */
    public void notifyItem(int position) {
        RoleItem item = (RoleItem) getListData().get(position);
        item.isSelector = !item.isSelector;
        notifyItemChanged(position);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, RoleItem roleItem) {
        // A fresh click listener is set on every bind and replaces the one a recycled row had. It
        // toggles the row at the position captured when it was bound.
        if (holder instanceof StoreQueueAddHolder) {
            ((StoreQueueAddHolder) holder).addText.setText(roleItem.roleName);
            ((StoreQueueAddHolder) holder).addText.setBackgroundResource(roleItem.isSelector ? pressBackground : normalBackground);
            ((StoreQueueAddHolder) holder).addText.setTextColor(roleItem.isSelector ? context.getResources().getColor(pressTextColor) :
                    context.getResources().getColor(normalTextColor));
            ((StoreQueueAddHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyItem(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the RecyclerView attaches the row
        // itself.
        View addView = LayoutInflater.from(context).inflate(R.layout.store_queue_add_item, parent, false);
        return new StoreQueueAddHolder(addView);
    }

    class StoreQueueAddHolder extends RecyclerView.ViewHolder {

        // 名称
        TextView addText;


        public StoreQueueAddHolder(View itemView) {
            super(itemView);
            addText = (TextView) itemView.findViewById(R.id.tv_store_queue_add);
        }
    }
}
