/*
 * Backs a list that shows one level of a province, city or area tree at a time, with cityType
 * choosing which of the three lists drives the count, the items and the row text. Callers pick the
 * level with setCityType and supply that level's list through the matching update method, which
 * calls notifyDataSetChanged. Sections are keyed on the first character of each entry's firstpy
 * string. A row shows its group header only when it is the first row whose uppercased first
 * character matches its own section.
 */
package com.veltavel.microPos.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.model2.AreaTree.Province;

import java.util.List;

@SuppressLint("DefaultLocale")
public class CitySelectAdapter extends BaseAdapter implements SectionIndexer {
	/** 省市区类型：1-省，2-市，3-区 */
	private int cityType = 0;
	private List<Province> provinces;
	private List<Province.City> cities;
	private List<Province.City.Area> areas;
	private Context context;
	/**
	 * These three values are what cityType is compared against; the starting cityType of 0 matches
	 * none of them, so the list is empty until a level is set.
	 */
	private int provinceLevel = 1;
	private int cityLevel = 2;
	private int areaLevel = 3;

	public CitySelectAdapter(Context context) {

		this.context = context;
	}

	public int getCityType() {
		return cityType;
	}

	@Override
	public int getCount() {
		// A null or empty list for the current level gives a count of 0, and so does any cityType
		// outside 1 to 3.
		if(cityType == provinceLevel) {
			if(provinces != null && provinces.size() > 0) {
				return provinces.size();
			}
		} else if(cityType == cityLevel) {
			if(cities != null && cities.size() > 0) {
				return cities.size();
			}
		} else if(cityType == areaLevel) {
			if(areas != null && areas.size() > 0) {
				return areas.size();
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Expects the list for the current level to be set and the position to be below getCount;
		// an unknown level gives null.
		if(cityType == provinceLevel) {
			return provinces.get(position);
		} else if(cityType == cityLevel) {
			return cities.get(position);
		} else if(cityType == areaLevel) {
			return areas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int sectionIndex) {
		String headerChar = "";
		// Linear scan for the first row whose uppercased first character equals sectionIndex as a
		// char code; for example sectionIndex 66 ('B') matches the first entry whose firstpy
		// starts with 'b' or 'B'. It returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			if(cityType == provinceLevel) {
				headerChar = provinces.get(i).province_firstpy;
			} else if(cityType == cityLevel) {
				headerChar = cities.get(i).city_firstpy;
			} else if(cityType == areaLevel) {
				headerChar = areas.get(i).area_firstpy;
			}

			if (headerChar.toUpperCase().charAt(0) == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw first character as an int, not uppercased; "Guangdong" gives 71, and an
		// unknown level gives 0.
		return cityType == provinceLevel ? provinces.get(position).province_firstpy.charAt(0) :
				cityType == cityLevel ? cities.get(position).city_firstpy.charAt(0) :
						cityType == areaLevel ? areas.get(position).area_firstpy.charAt(0) : 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
        // 优化
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_select_city_item, null);
			viewHolder = new ViewHolder();
			viewHolder.groupTitleView = (TextView) convertView.findViewById(R.id.group_title);
			viewHolder.columnTitleView = (TextView) convertView.findViewById(R.id.column_title);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String title = "";
		String firstpy = "";

		if(cityType == provinceLevel) {
			title = provinces.get(position).province_name;
			firstpy = provinces.get(position).province_firstpy;
		} else if(cityType == cityLevel) {
			title = cities.get(position).city_name;
			firstpy = cities.get(position).city_firstpy;
		} else if(cityType == areaLevel) {
			title = areas.get(position).area_name;
			firstpy = areas.get(position).area_firstpy;
		}
		viewHolder.columnTitleView.setText(title);

		// With firstpy values A, A, B, position 1 has section 'A', and the first match for 'A' is
		// position 0, so its header is hidden; positions 0 and 2 show headers.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.groupTitleView.setVisibility(View.VISIBLE);
			viewHolder.groupTitleView.setText(firstpy);
		} else {
			// The header must be hidden explicitly because a recycled row may still carry a
			// visible header from its earlier position.
			viewHolder.groupTitleView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * This does not notify the list, so call it before the matching update method so that one
	 * refresh draws the new level.
	 */
	public void setCityType(int cityType) {
		this.cityType = cityType;
	}

	public void updateListViewArea(List<Province.City.Area> areas) {
		this.areas = areas;
		notifyDataSetChanged();
	}
	public void updateListViewCity(List<Province.City> cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}
	public void updateListViewProvince(List<Province> provinces) {
		this.provinces = provinces;
		notifyDataSetChanged();
	}


	static class ViewHolder {
		TextView groupTitleView;
		TextView columnTitleView;
	}

}
