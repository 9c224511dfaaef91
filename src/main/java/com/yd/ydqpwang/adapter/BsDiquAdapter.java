package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.DiQuBean;

import java.util.List;

/**
 * Districts of the province at position (right list of the area popup).
 */
public class BsDiquAdapter extends BaseAdapter {
	private List<DiQuBean> mDatas;
	private Context mContext;

	public BsDiquAdapter(List<List<DiQuBean>> data, Context ctx, int position) {
		mContext = ctx;
		mDatas = data.get(position);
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
		titleTxt.setText(mDatas.get(position).getDiqu());
		return convertView;
	}
}
