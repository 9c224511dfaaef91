package com.yd.ydqpwang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.ShengHuoCatActivity;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.NewsCatBean;
import com.yd.ydqpwang.beans.NewsCateLongBean;

import java.util.ArrayList;

/**
 * Local-life categories, each with its sub-categories; a sub-category tap opens its listing in
 * ShengHuoCatActivity.
 */
public class ShengHuoCatAdapter extends BaseAdapter {
	public ArrayList<NewsCatBean> mDatas = new ArrayList<NewsCatBean>();
	private Context mContext;
	private ArrayList<CustomerNavigationBean> navigationDatas;
	private String eventid;

	public ShengHuoCatAdapter(Context ctx, ArrayList<CustomerNavigationBean> navigationDatas, String eventid) {
		mContext = ctx;
		this.navigationDatas = navigationDatas;
		this.eventid = eventid;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.news_cat_item, parent, false);
		}
		final NewsCatBean cat = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.cat_title)).setText(cat.getTitle());
		LinearLayout children = (LinearLayout) convertView.findViewById(R.id.cat_children);
		children.removeAllViews();
		for (final NewsCateLongBean sub : cat.getCateLongBean()) {
			TextView subTxt = new TextView(mContext);
			subTxt.setPadding(30, 12, 10, 12);
			subTxt.setText(sub.getTitle());
			subTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(cat, sub);
				}
			});
			children.addView(subTxt);
		}
		return convertView;
	}

	private void open(NewsCatBean cat, NewsCateLongBean sub) {
		CustomerNavigationBean current = null;
		for (CustomerNavigationBean nav : navigationDatas) {
			if (nav.getId_N().equals(eventid)) {
				current = nav;
			}
		}
		Intent intent = new Intent(mContext, ShengHuoCatActivity.class);
		intent.putExtra("name", current != null ? current.getTitle() : cat.getTitle());
		intent.putExtra("eventid", eventid);
		intent.putExtra("sortid", cat.getId_N());
		intent.putExtra("classid", sub.getId_N());
		Bundle b = new Bundle();
		b.putSerializable("data", navigationDatas);
		b.putSerializable("currentNavigaiton", current);
		intent.putExtras(b);
		((Activity) mContext).startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
}
