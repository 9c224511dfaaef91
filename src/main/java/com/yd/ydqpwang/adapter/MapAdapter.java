/*
 * Lists MapBean places with title, address and distance from the device's current position.
 * Tapping a row opens MerchantsActivity with the whole bean as the serializable "clickedBean"
 * extra and finishes the current activity. Coordinates come from the bean's LatiLongtiBean
 * entries; both ends pass through MyUtil.formatToNumberDouble with 6 places before
 * MyUtil.getDistance. That result is divided by 1000 and passed through formatToNumberDouble with
 * 1 place. setData swaps in a whole new list.
 */
package com.yd.ydqpwang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.ydqpwang.activity.MerchantsActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.LatiLongtiBean;
import com.yd.ydqpwang.beans.MapBean;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.tools.MyUtil;

import java.util.ArrayList;

public class MapAdapter extends BaseAdapter {
	/**
	 * Package-private; callers replace it through setData.
	 */
	ArrayList<MapBean> mDatas = new ArrayList<MapBean>();
	Context mContext;

	public MapAdapter(Context context) {
		this.mContext = context;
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
		MyrHolder holder = null;
		if (convertView == null || (convertView != null && convertView.getTag(R.layout.map_listview_item) == null)) {
			holder = new MyrHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.map_listview_item, null);
			holder.addressTxt = (TextView) convertView.findViewById(R.id.address);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.name);
			holder.distanceTxt = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(R.layout.commodity_listview_item);
		} else {
			holder = (MyrHolder) convertView.getTag(R.layout.map_listview_item);
		}

		final MapBean bean = mDatas.get(position);
		holder.nameTxt.setText(bean.getTitle());
		holder.addressTxt.setText(bean.getAddress());
		// Both coordinates default to 0.0 when the bean has no entry with id "0" or "1".
		double latitud = 0.0;
		double longitud = 0.0;
		// Item "0" holds the longitude, item "1" the latitude
		ArrayList<LatiLongtiBean> temp = bean.getLatiLongtiBeans();
		for (int j = 0; j < temp.size(); j++) {
			if (temp.get(j).getItem_id().equals("0")) {
				// Double.parseDouble throws NumberFormatException if the item name is not a
				// number.
				longitud = Double.parseDouble(temp.get(j).getItem_name());
			} else if (temp.get(j).getItem_id().equals("1")) {
				latitud = Double.parseDouble(temp.get(j).getItem_name());
			}
		}
		// If getDistance returns 2345.6, the value given to the 1-place formatToNumberDouble is
		// 2.3456.
		double distance = MyUtil.formatToNumberDouble(MyUtil.getDistance(
				MyUtil.formatToNumberDouble(latitud, 6), MyUtil.formatToNumberDouble(longitud, 6),
				MyUtil.formatToNumberDouble(YidongApplication.currentLatitude, 6),
				MyUtil.formatToNumberDouble(YidongApplication.currentLongitude, 6)) / 1000.0, 1);
		// The "公里" suffix is appended to the number as it stands.
		holder.distanceTxt.setText(String.valueOf(distance) + "公里");

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MerchantsActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("clickedBean", bean);
				intent.putExtras(b);
				// Casts require the context to be an Activity; finish removes this list, so going
				// back from MerchantsActivity does not return here.
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				((Activity) mContext).finish();
			}
		});

		return convertView;
	}

	public static class MyrHolder {
		TextView nameTxt, addressTxt, distanceTxt;
	}

	/**
	 * Empties the current list, then adopts the caller's list by reference, so later changes to it
	 * show here; callers still call notifyDataSetChanged.
	 */
	public void setData(ArrayList<MapBean> data) {
		mDatas.clear();
		this.mDatas = data;
	}
}
