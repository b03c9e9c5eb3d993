/*
 * Tag toggle list whose clicks flip isSelector, rebind the row and notify an optional
 * SelectorChangeListener. It adds helpers that work over all the data: counting selected tags,
 * joining their tagIds, clearing every selection, and restoring selections from a comma-separated
 * id string.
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
import com.veltavel.microPos.model2.TagSelectResponse.TagSelectItem;

import java.util.List;

public class SelectorAdapter extends BaseRecyclerAdapter<TagSelectItem> {

	private Context context;

	public SelectorAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 获取选择孩子数
	 */
	public int getSelectorCount() {
		int count = 0;
		for (TagSelectItem item : getListData()) {
			if (item.isSelector) {
				count++;
			}
		}
		return count;
	}
	/**
	 * 获取选择孩子
	 */
	public String getSelectorChild() {
		List<TagSelectItem> data = getListData();
		StringBuilder ff = new StringBuilder();
		for (TagSelectItem item : data) {
			if (item.isSelector) {
				ff.append(item.tagId).append(",");
			}
		}
		// Each selected id is followed by a comma, and the last one is removed. Tags "3" and "7"
		// give "3,7"; no selection gives "".
		return TextUtils.isEmpty(ff.toString())?"":ff.deleteCharAt(ff.length()-1).toString();
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, final int position, final TagSelectItem item) {
		if (viewHolder instanceof SelectorFlagViewHolder) {
			SelectorFlagViewHolder vh = (SelectorFlagViewHolder) viewHolder;
			// Both branches set color and background because recycled holders keep the previous
			// row's styling.
			if (item.isSelector) {
				vh.tagText.setTextColor(context.getResources().getColor(R.color.text_color_white));
				vh.tagText.setBackgroundResource(R.drawable.flag_press_color);
			} else {
				vh.tagText.setTextColor(context.getResources().getColor(R.color.text_color_009bff));
				vh.tagText.setBackgroundResource(R.drawable.flag_normal_color_restart);
			}

			vh.tagText.setText(item.name);

			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.isSelector = !item.isSelector;
					notifyItemChanged(position);
					if (OnItemChangeListener != null) {
						OnItemChangeListener.itemChange();
					}
				}
			});
		}
	}

	class SelectorFlagViewHolder extends RecyclerView.ViewHolder {
		TextView tagText;
		public SelectorFlagViewHolder(View itemView) {
			super(itemView);
			tagText = (TextView) itemView.findViewById(R.id.tv_flag_item);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.flage_list_item, viewGroup, false);
		return new SelectorFlagViewHolder(view);
	}

	/**
	 * 取消所有标签选中的状态
	 */
	public void removeSelector() {
		List<TagSelectItem> data = getListData();
		// Only rows that actually change are refreshed, and the change listener is not notified
		// here.
		for (int i=0;i<data.size();i++) {
			TagSelectItem item = data.get(i);
			if (item.isSelector) {
				item.isSelector = false;
				notifyItemChanged(i);
			}
		}
	}

	/**
	 * 设置子项为选中状态。
	 */
	public void setChildSelector(String str) {

		// Null or empty input does nothing. Matching tags are only ever set to true, so tags not
		// named keep their current state; call removeSelector first to get an exact set. Ids with
		// no matching tag are ignored.
		if(!TextUtils.isEmpty(str)){
			try {
				String[] arr = str.split(",");
				for(String s : arr){
					int len = getListData().size();
					for (int i=0;i<len;i++) {
						TagSelectItem item = getListData().get(i);
						// A null tagId throws here; the catch below logs it and stops the
						// remaining matching.
						if (item.tagId.equals(s)) {
							item.isSelector = true;
							notifyItemChanged(i);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null until setOnItemChangeListener is called; clicks still toggle without it.
	 */
	public SelectorChangeListener OnItemChangeListener;

	public void setOnItemChangeListener(SelectorChangeListener listener) {
		OnItemChangeListener = listener;
	}

	public interface SelectorChangeListener {
		void itemChange();
	}

}
