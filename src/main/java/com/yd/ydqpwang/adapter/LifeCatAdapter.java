/*
 * Backs an expandable list in which each LifeCatBean is a group showing its title, and each
 * LifeCatDetailBean in the group's getCatBean list is a child row with a title and a radio button.
 * Changing a child's radio button clears the checked flag on every child in that group, then marks
 * the tapped child checked and refreshes the list. It also copies the child's and group's titles
 * and ids into the public fields cat, classid, LifeName and sortid, which callers read as the
 * current choice. Checked state is kept in the beans, so recycled child rows are redrawn from
 * isChecked.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.LifeCatBean;
import com.yd.ydqpwang.beans.LifeCatDetailBean;

import java.util.ArrayList;

public class LifeCatAdapter extends BaseExpandableListAdapter {

	/**
	 * Groups in display order; every child lookup indexes this list and then the group's
	 * getCatBean list, so both positions must be in range.
	 */
	public ArrayList<LifeCatBean> CatDatas = new ArrayList<LifeCatBean>();
	private Context mContext;
	/**
	 * These selection fields stay null until a child's radio button first changes state.
	 */
	public String classid;
	public String sortid;
	public String LifeName;

	public String cat;

	public LifeCatAdapter(Context context) {
		mContext = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return CatDatas.get(groupPosition).getCatBean().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MyrHolder holder = null;
		// Child rows are recycled only when the view carries a tag under the region_child_item
		// key; group rows use a different key.
		if (convertView == null
				|| (convertView != null && convertView
						.getTag(R.layout.region_child_item) == null)) {
			holder = new MyrHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.region_child_item, null);
			holder.childTxt = (TextView) convertView.findViewById(R.id.child);
			holder.radioBtn = (RadioButton) convertView
					.findViewById(R.id.radio);
			convertView.setTag(R.layout.region_child_item);
		} else {
			holder = (MyrHolder) convertView
					.getTag(R.layout.region_child_item);
		}

		final LifeCatDetailBean child = CatDatas.get(groupPosition)
				.getCatBean().get(childPosition);
		holder.childTxt.setText(child.getTitle());
		// The button is set from the bean, not left from the view's earlier item, since the view
		// may be recycled.
		if (child.isChecked()) {
			holder.radioBtn.setChecked(true);
		} else {
			holder.radioBtn.setChecked(false);
		}

		// The listener captures this bind's groupPosition, childPosition and child, so it acts on
		// the item the row shows now.
		holder.radioBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only one child per group stays checked
						for (int i = 0; i < CatDatas.get(groupPosition)
								.getCatBean().size(); i++) {
							CatDatas.get(groupPosition).getCatBean().get(i)
									.setChecked(false);
						}

						if (child.isChecked()) {
							CatDatas.get(groupPosition).getCatBean()
									.get(childPosition).setChecked(true);
						} else {
							CatDatas.get(groupPosition).getCatBean()
									.get(childPosition).setChecked(true);
						}
						// Redraws the list so the other radio buttons in the group show their
						// cleared state.
						notifyDataSetChanged();
						// cat and classid record the child chosen last, LifeName and sortid its group.
						cat = child.getTitle();
						classid = child.getId_N();
						LifeName = CatDatas.get(groupPosition).getTitle();
						sortid = CatDatas.get(groupPosition).getId_N();
					}
				});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child count comes from the group's own list, so groups may hold different numbers of
		// children.
		return CatDatas.get(groupPosition).getCatBean().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return CatDatas.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return CatDatas.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MyrHolder holder = null;
		if (convertView == null
				|| (convertView != null && convertView
						.getTag(R.layout.region_father_item) == null)) {
			holder = new MyrHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.region_father_item, null);
			holder.groupTxt = (TextView) convertView
					.findViewById(R.id.father);

			convertView.setTag(R.layout.region_father_item);
		} else {
			holder = (MyrHolder) convertView
					.getTag(R.layout.region_father_item);
		}
		holder.groupTxt.setText(CatDatas.get(groupPosition).getTitle());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Shared by group and child rows: group rows fill only groupTxt, child rows only radioBtn and
	 * childTxt.
	 */
	public static class MyrHolder {
		TextView groupTxt;
		RadioButton radioBtn;
		TextView childTxt;
	}
}
