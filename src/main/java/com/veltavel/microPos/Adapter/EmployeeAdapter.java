/*
 * Binds employee entries to rows inflated from employee_manager_item through the
 * BaseRecyclerAdapter hooks. onCreate builds an EmployeeViewHolder that looks up each child view
 * once. onBind then fills that holder from an EmployeeItem: head image via ImageLoaderHelper,
 * name, phone, a type icon and a divider whose visibility depends on position.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.employee.EmployeeListPage.EmployeeItem;

public class EmployeeAdapter extends BaseRecyclerAdapter<EmployeeItem> {

	private Context context;

	public EmployeeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int i, final EmployeeItem item) {
		if (viewHolder instanceof EmployeeViewHolder) {
			EmployeeViewHolder vh = (EmployeeViewHolder) viewHolder;

			// The row at position 0 has no divider and every other row has one. Both branches are
			// needed because a recycled holder keeps whatever visibility its previous row set.
			if (i == 0) {
				vh.iv_division_item.setVisibility(View.GONE);
			} else {
				vh.iv_division_item.setVisibility(View.VISIBLE);
			}

			ImageLoaderHelper.disPlayImage(item.employeeLogo, vh.img_head);
			vh.tv_employee_name.setText(item.employeeName);
			vh.tv_employee_phone.setText(item.employeePhone);
			// employeeType 1 picks the employee_item_store icon; any other value, including 0,
			// picks employee_item_chuang.
			if (item.employeeType == 1) {
				vh.iv_employee_type.setImageResource(R.mipmap.employee_item_store);
			} else {
				vh.iv_employee_type.setImageResource(R.mipmap.employee_item_chuang);
			}
		}
	}

	/**
	 * Extends HeaderViewHolder; onBind ignores holders of any other class.
	 */
	class EmployeeViewHolder extends HeaderViewHolder {

		public ImageView img_head;
		public TextView tv_employee_name;
		public TextView tv_employee_phone;
		public ImageView iv_employee_type;
		public ImageView iv_division_item;

		public EmployeeViewHolder(View itemView) {
			super(itemView);
			iv_division_item = (ImageView) itemView.findViewById(R.id.iv_division_item);
			img_head = (ImageView) itemView.findViewById(R.id.img_head);
			iv_employee_type = (ImageView) itemView.findViewById(R.id.iv_employee_type);
			tv_employee_name = (TextView) itemView.findViewById(R.id.tv_employee_name);
			tv_employee_phone = (TextView) itemView.findViewById(R.id.tv_employee_phone);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
		// Passing false keeps the view detached so RecyclerView adds it itself, while the parent
		// still supplies layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.employee_manager_item, viewGroup, false);
		return new EmployeeViewHolder(view);
	}

}
