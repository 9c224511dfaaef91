/*
 * Drives the category tree beside CommodityActivity's goods list. The public mainCategoryDatas is
 * filled by the owner: groups are top categories and children are their sub-categories. Choosing a
 * child writes the chosen ids and page into the activity's fields and redraws the tree with the
 * chosen group in orange. It then empties the goods adapter and asks it for page 1. The context
 * must be a CommodityActivity, because getChildView and choose cast it.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yd.ydqpwang.activity.CommodityActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.CommdityCategoryListBean;
import com.yd.ydqpwang.beans.CommodityCategoryBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.YidongApplication;

import java.util.ArrayList;

/**
 * Goods category tree of CommodityActivity: a tap on a category opens its sub-categories; choosing
 * one sets the activity's sortId/classId and reloads the goods list from page 1.
 */
public class CommodityListAdapter extends BaseExpandableListAdapter {
	public ArrayList<CommdityCategoryListBean> mainCategoryDatas = new ArrayList<CommdityCategoryListBean>();
	private Context mContext;
	private CommodityAdapter mAdapter;

	public CommodityListAdapter(Context ctx, CommodityAdapter adapter) {
		mContext = ctx;
		mAdapter = adapter;
	}

	/** Reply: the given handler, what 1 (JSON array of CommdityCategoryListBean). */
	public void getCommodityCategoryList(Handler handler, String eventid) {
		HttpInterface.getCommodityCategoryList(mContext, handler, 1, 1, eventid);
	}

	@Override
	public int getGroupCount() {
		return mainCategoryDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child counts come straight from each group's bean list. An empty list gives a group that
		// expands to no rows.
		return mainCategoryDatas.get(groupPosition).gettCategoryBeans().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mainCategoryDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mainCategoryDatas.get(groupPosition).gettCategoryBeans().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are list positions, not values tied to the data, so they are reported as unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.region_father_item, parent, false);
		}
		CommdityCategoryListBean group = mainCategoryDatas.get(groupPosition);
		TextView titleTxt = (TextView) convertView.findViewById(R.id.father);
		titleTxt.setText(group.getTitle());
		// Orange marks the one group whose isClicked flag choose has set; every other group is
		// black.
		titleTxt.setTextColor(mContext.getResources().getColor(group.isClicked() ? R.color.orange : R.color.black));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.region_child_item, parent, false);
		}
		final CommdityCategoryListBean group = mainCategoryDatas.get(groupPosition);
		final CommodityCategoryBean child = group.gettCategoryBeans().get(childPosition);
		CommodityActivity act = (CommodityActivity) mContext;
		((TextView) convertView.findViewById(R.id.child)).setText(child.getTitle());
		RadioButton radio = (RadioButton) convertView.findViewById(R.id.radio);
		// The radio is checked only under the chosen group, so a child of another group with the
		// same id as classId stays unchecked. Example: with classId "7" chosen under group A, only
		// A's child "7" is checked.
		radio.setChecked(group.isClicked() && child.getId_N().equals(act.classId));
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(group, child.getId_N());
			}
		};
		// The radio button takes its own clicks, so it gets the same listener as the row.
		convertView.setOnClickListener(listener);
		radio.setOnClickListener(listener);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** Marks group as the chosen category and reloads the goods for it from page 1. */
	private void choose(CommdityCategoryListBean group, String classId) {
		for (CommdityCategoryListBean b : mainCategoryDatas) {
			// This is a reference comparison: exactly the passed group is flagged, even if another
			// bean has equal content.
			b.setClicked(b == group);
		}
		CommodityActivity act = (CommodityActivity) mContext;
		act.sortId = group.getId_N();
		act.classId = classId;
		// A new category restarts paging at page 1.
		act.currentPage = 1;
		notifyDataSetChanged();
		// The old goods are cleared and the list redrawn before the request, so they don't remain
		// under the new category while it loads.
		mAdapter.mDatas.clear();
		mAdapter.notifyDataSetChanged();
		// Requests 10 goods per page; the reply goes to the activity's handler.
		mAdapter.getCommodityList(act.mHandler, YidongApplication.App.getUid(), act.eventid, act.currentPage, 10,
				act.sortId, act.classId, act.px, act.id);
	}
}
