/*
 * Shows ShengHuoBean entries as rows of title and intro, reusing recycled rows through a
 * ViewHolder kept in the view's tag. Tapping a row starts JZShengHuoDetailActivity with the
 * entry's id and title and with the navigation list under "data", then plays a zoom transition.
 * mContext must be an Activity, since the click handler casts it.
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

import com.yd.ydqpwang.activity.JZShengHuoDetailActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.ShengHuoBean;

import java.util.ArrayList;

/**
 * Local-life list: title and intro per row; a tap opens the entry in JZShengHuoDetailActivity.
 */
public class ShengHuoAdapter extends BaseAdapter {
	/**
	 * Filled and cleared by the caller, which then calls notifyDataSetChanged.
	 */
	public ArrayList<ShengHuoBean> mDatas = new ArrayList<ShengHuoBean>();
	private Context mContext;
	/**
	 * Not read here; only forwarded to the detail screen.
	 */
	private ArrayList<CustomerNavigationBean> navigationDatas;

	public ShengHuoAdapter(Context ctx, ArrayList<CustomerNavigationBean> navigationDatas) {
		mContext = ctx;
		this.navigationDatas = navigationDatas;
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
		ViewHolder holder;
		// Inflates and looks up the two TextViews once per new row; recycled rows reuse the
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.news_listview_item, parent, false);
			holder = new ViewHolder();
			holder.titleTxt = (TextView) convertView.findViewById(R.id.item_title);
			holder.introTxt = (TextView) convertView.findViewById(R.id.item_sub);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShengHuoBean bean = mDatas.get(position);
		holder.titleTxt.setText(bean.getTitle());
		holder.introTxt.setText(bean.getIntro());
		// The listener is replaced on every bind, so a recycled row opens the entry it now shows,
		// not the one it first held.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, JZShengHuoDetailActivity.class);
				intent.putExtra("id", bean.getId_N());
				intent.putExtra("title", bean.getTitle());
				Bundle b = new Bundle();
				// The list can go into the Bundle as Serializable because ArrayList and
				// CustomerNavigationBean are both Serializable.
				b.putSerializable("data", navigationDatas);
				intent.putExtras(b);
				((Activity) mContext).startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView titleTxt;
		TextView introTxt;
	}
}
