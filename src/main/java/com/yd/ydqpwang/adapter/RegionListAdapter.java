/*
 * Backs an expandable list of provinces (groups, from regionDatas) and their districts (children),
 * with a radio button on each district row. The choice lives only in cityName and areaName. Each
 * child view recomputes its checked state from those two strings. A tap on the row or on its radio
 * overwrites them and calls notifyDataSetChanged, so every visible row is redrawn against the new
 * choice. Callers fill regionDatas and read the two name fields back.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.AreaBean;
import com.yd.ydqpwang.beans.DiQuBean;

import java.util.ArrayList;

/**
 * Region picker: provinces with their districts; one district at a time is chosen, kept as
 * cityName (the province) and areaName (the district).
 */
public class RegionListAdapter extends BaseExpandableListAdapter {
	/**
	 * Filled by the caller; the adapter never loads or clears it.
	 */
	public ArrayList<AreaBean> regionDatas = new ArrayList<AreaBean>();
	/**
	 * Starts empty, so no radio is checked until a district is tapped.
	 */
	public String cityName = "";
	public String areaName = "";
	private Context mContext;

	/**
	 * The int argument is not stored or used.
	 */
	public RegionListAdapter(Context ctx, int n) {
		mContext = ctx;
	}

	@Override
	public int getGroupCount() {
		return regionDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return regionDatas.get(groupPosition).getRegions().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return regionDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return regionDatas.get(groupPosition).getRegions().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// IDs are plain positions, which is why hasStableIds reports false: they shift whenever
		// regionDatas is refilled or reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.region_father_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.father)).setText(regionDatas.get(groupPosition).getProv());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.region_child_item, parent, false);
		}
		final String prov = regionDatas.get(groupPosition).getProv();
		final DiQuBean diqu = regionDatas.get(groupPosition).getRegions().get(childPosition);
		((TextView) convertView.findViewById(R.id.child)).setText(diqu.getDiqu());
		RadioButton radio = (RadioButton) convertView.findViewById(R.id.radio);
		// Both names must match, so a district name that appears under two provinces is checked
		// only under the chosen province.
		radio.setChecked(prov.equals(cityName) && diqu.getDiqu().equals(areaName));
		View.OnClickListener choose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cityName = prov;
				areaName = diqu.getDiqu();
				// Redraws all rows so the previously checked radio is cleared; otherwise it would
				// stay checked beside the new one.
				notifyDataSetChanged();
			}
		};
		// The same listener goes on the row and the radio, because the radio consumes its own
		// clicks and the row's listener would not see them.
		convertView.setOnClickListener(choose);
		radio.setOnClickListener(choose);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
