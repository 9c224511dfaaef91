package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.NewsCatBean;
import com.yd.ydqpwang.beans.NewsCateLongBean;

import java.util.ArrayList;

/**
 * Album categories, each with the titles of its sub-categories (the album list has no category
 * filter, so the rows only show the titles).
 */
public class AlbumCatAdapter extends BaseAdapter {
	public ArrayList<NewsCatBean> mDatas = new ArrayList<NewsCatBean>();
	private Context mContext;

	public AlbumCatAdapter(Context ctx, CustomerNavigationBean currentNavigaiton, String titleName,
			ArrayList<CustomerNavigationBean> navigationDatas) {
		mContext = ctx;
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
		NewsCatBean cat = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.cat_title)).setText(cat.getTitle());
		LinearLayout children = (LinearLayout) convertView.findViewById(R.id.cat_children);
		children.removeAllViews();
		for (NewsCateLongBean sub : cat.getCateLongBean()) {
			TextView subTxt = new TextView(mContext);
			subTxt.setPadding(30, 12, 10, 12);
			subTxt.setText(sub.getTitle());
			children.addView(subTxt);
		}
		return convertView;
	}
}
