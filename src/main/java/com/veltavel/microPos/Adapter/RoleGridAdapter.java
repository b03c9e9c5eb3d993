/*
 * Grid adapter that shows RoleInfo entries as toggleable cells. Each cell's selected state and
 * text color mirror the role's isOK flag, and tapping a cell flips isOK in the shared list.
 * setNotSelect switches to a display mode where every cell looks selected and no click handler is
 * added. getList returns the same list so callers can read the flags.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.employee.RoleInfo;

import java.util.ArrayList;

/**
 * 角色展示适配器
 */
public class RoleGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RoleInfo> list;
	private boolean notSelect = false;

	/**
	 * Holds the holder of the cell being bound right now; setSelectedState works on this field, so
	 * it only applies inside getView.
	 */
	private GridViewHolder holder = null;

	public RoleGridAdapter(Context context, ArrayList<RoleInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public ArrayList<RoleInfo> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RoleInfo role = list.get(position);
		// convertView reuse: the holder is stored as the view tag and read back for recycled
		// cells.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.employee_gridview_item, null);
			holder = new GridViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.tv_text);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.gv_item);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		setSelectedState(role.isOK);
		holder.text.setText(role.roleName);
		holder.container.setTag(false);
		// In notSelect mode every cell is drawn selected whatever isOK says, and no click handler
		// is set.
		if (notSelect) {
			setSelectedState(true);
		} else {
			// The container's tag becomes the label, so the click handler reaches the TextView
			// through v.getTag().
			holder.container.setTag(holder.text);
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tag = (TextView) v.getTag();
					if (role.isOK) {
						v.setSelected(false);
						role.isOK = false;
						tag.setTextColor(context.getResources().getColor(R.color.text_color_636363));
					} else {
						v.setSelected(true);
						role.isOK = true;
						tag.setTextColor(context.getResources().getColor(R.color.text_color_white));
					}
				}
			});
		}
		return convertView;
	}

	public class GridViewHolder {
		TextView text;
		RelativeLayout container;
	}

	/**
	 * Selected means container selected with white text; otherwise the container is deselected
	 * with text_color_636363 text.
	 */
	private void setSelectedState(boolean isSelect) {
		if (isSelect) {
			holder.container.setSelected(true);
			holder.text.setTextColor(context.getResources().getColor(R.color.text_color_white));
		} else {
			holder.container.setSelected(false);
			holder.text.setTextColor(context.getResources().getColor(R.color.text_color_636363));
		}
	}

	public void setNotSelect(boolean notSelect) {
		this.notSelect = notSelect;
	}
}
