package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.LifeCatBean;

import java.util.List;

/**
 * Merchant categories (left list of the category popup); the selected row is highlighted.
 */
public class BusinessCatAdapter extends BaseAdapter {
	private List<LifeCatBean> mDatas;
	private Context mContext;
	private int selectedPosition = -1;

	public BusinessCatAdapter(Context ctx, List<LifeCatBean> list) {
		mContext = ctx;
		mDatas = list;
	}

	/** Highlights the row at position (the caller then invalidates the list). */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bs_area_item, parent, false);
		}
		TextView titleTxt = (TextView) convertView.findViewById(R.id.bs_item_title);
		titleTxt.setText(mDatas.get(position).getTitle());
		boolean selected = position == selectedPosition;
		titleTxt.setBackgroundColor(selected ? Color.parseColor("#d6d9dd") : Color.TRANSPARENT);
		titleTxt.setTextColor(mContext.getResources().getColor(selected ? R.color.orange : R.color.black));
		return convertView;
	}
}
