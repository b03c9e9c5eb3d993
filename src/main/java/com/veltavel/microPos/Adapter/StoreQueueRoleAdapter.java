/*
 * Shows roles as toggle chips whose background and text color follow each RoleInfo's isOK flag.
 * Taps flip that flag only while enabled is true. notifyItem does the flip and the redraw, and
 * removeEmployeeSelector clears every flag at once.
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
import com.veltavel.microPos.employee.RoleInfo;

import java.util.Iterator;

public class StoreQueueRoleAdapter extends BaseRecyclerAdapter<RoleInfo> {

    private Context context;
    /**
     * These hold drawable and color resource ids; onBind turns the colors into color values
     * through the context's resources on each bind.
     */
    private int selectedBackground = R.drawable.bg_store_selector_press;
    private int normalBackground = R.drawable.bg_store_selector_normal;
    private int selectedTextColor = R.color.text_color_white;
    private int normalTextColor = R.color.text_color_767676;
    /**
     * When false, taps are ignored but rows still show their current state; setEnabled redraws
     * nothing.
     */
    private boolean enabled = true;

    public StoreQueueRoleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Flips isOK for the role at this list index and redraws the same position with no offset; an
     * index outside the list throws IndexOutOfBoundsException.
     */
    public void notifyItem(int position) {
        RoleInfo role = getListData().get(position);
        role.isOK = !role.isOK;
        notifyItemChanged(position);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder mHolder, final int position, RoleInfo role) {
        if (mHolder instanceof RoleViewHolder) {
            ((RoleViewHolder) mHolder).roleText.setText(role.roleName);
            ((RoleViewHolder) mHolder).roleText.setBackgroundResource(role.isOK ? selectedBackground : normalBackground);
            ((RoleViewHolder) mHolder).roleText.setTextColor(role.isOK ?
                    context.getResources().getColor(selectedTextColor) :
                    context.getResources().getColor(normalTextColor));
            ((RoleViewHolder) mHolder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enabled) {
                        notifyItem(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RoleViewHolder(LayoutInflater.from(context).inflate(R.layout.store_queue_add_item, parent, false));
    }

    /**
     * 清除所有选择状态
     */
    public void removeEmployeeSelector() {
        // Sets isOK to false on every role, keeps all entries and redraws all rows; a null or
        // empty list is left alone.
        if (getListData() != null && getListData().size() != 0) {
            Iterator<RoleInfo> iterator = getListData().iterator();
            while (iterator.hasNext()) {
                RoleInfo entity = iterator.next();
                entity.isOK = false;
            }
            notifyDataSetChanged();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    class RoleViewHolder extends RecyclerView.ViewHolder {
        TextView roleText;

        public RoleViewHolder(View itemView) {
            super(itemView);
            roleText = (TextView) itemView.findViewById(R.id.tv_store_queue_add);
        }
    }
}
