/*
 * Shows selectable tags as toggle chips inflated from flage_list_item. A click flips the item's
 * isSelector flag in the backing data and rebinds that row, so onBind redraws it pressed (white
 * text) or normal (blue text). It then notifies an optional ItemChangeListener so the owner can
 * react to the new selection.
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
import com.veltavel.microPos.model2.TagSelectResponse.TagSelectItem;

public class FlagAdapter extends BaseRecyclerAdapter<TagSelectItem> {

	private Context context;

	public FlagAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, final int position, final TagSelectItem item) {
		if (viewHolder instanceof FlagViewHolder) {
			FlagViewHolder vh = (FlagViewHolder) viewHolder;
			// Text color and background are set in both branches because a recycled holder keeps
			// the previous row's styling.
			if (item.isSelector) {
				vh.tagText.setTextColor(context.getResources().getColor(R.color.text_color_white));
				vh.tagText.setBackgroundResource(R.drawable.flag_press_color);
			} else {
				vh.tagText.setTextColor(context.getResources().getColor(R.color.text_color_009bff));
				vh.tagText.setBackgroundResource(R.drawable.flag_normal_color);
			}

			vh.tagText.setText(item.name);

			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item object itself is changed, so the selection lives in the list data
					// and survives scrolling and rebinding.
					item.isSelector = !item.isSelector;
					notifyItemChanged(position);
					if (OnItemChangeListener != null) {
						OnItemChangeListener.itemChange();
					}
				}
			});

		}

	}

	class FlagViewHolder extends RecyclerView.ViewHolder {
		TextView tagText;
		public FlagViewHolder(View itemView) {
			super(itemView);
			tagText = (TextView) itemView.findViewById(R.id.tv_flag_item);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.flage_list_item, viewGroup, false);
		return new FlagViewHolder(view);
	}

	/**
	 * Null until setOnItemChangeListener is called; clicks still toggle without it.
	 */
	public ItemChangeListener OnItemChangeListener;

	public void setOnItemChangeListener(ItemChangeListener listener) {
		OnItemChangeListener = listener;
	}

	public interface ItemChangeListener {
		void itemChange();
	}

}
