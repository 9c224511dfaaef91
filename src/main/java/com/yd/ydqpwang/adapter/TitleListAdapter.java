/*
 * Generic base for a popup list of titles: subclasses supply titleOf for each item, and getView
 * inflates bs_area_item rows with one row highlighted. The list passed in is held by reference,
 * not copied, so changes to it appear after notifyDataSetChanged.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;

import java.util.List;

/**
 * A popup list of titles (rows bs_area_item); the row of {@link #setSelectedPosition(int)} is
 * highlighted.
 */
public abstract class TitleListAdapter<T> extends BaseAdapter {
	private List<T> mDatas;
	private Context mContext;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	/**
	 * Package-private, so only subclasses in this package can construct it.
	 */
	TitleListAdapter(Context ctx, List<T> list) {
		mContext = ctx;
		mDatas = list;
	}

	/** The text of an item's row. */
	protected abstract String titleOf(T item);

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
		titleTxt.setText(titleOf(mDatas.get(position)));
		// Both branches set colours because rows are recycled; a reused row would otherwise keep
		// an old highlight. With selectedPosition 2, row 2 gets the grey background and orange
		// text, and all others get a transparent background and black text.
		boolean selected = position == selectedPosition;
		titleTxt.setBackgroundColor(selected ? Color.parseColor("#d6d9dd") : Color.TRANSPARENT);
		titleTxt.setTextColor(mContext.getResources().getColor(selected ? R.color.orange : R.color.black));
		return convertView;
	}
}
