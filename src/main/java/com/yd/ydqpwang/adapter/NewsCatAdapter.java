package com.yd.ydqpwang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.ydqpwang.activity.NewsActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.NewsCatBean;
import com.yd.ydqpwang.beans.NewsCateLongBean;

import java.util.ArrayList;

/**
 * News categories, each with its sub-categories; a sub-category tap replaces the news list with
 * that sub-category's news (NewsActivity.getClassList, answered as what 6).
 */
public class NewsCatAdapter extends BaseAdapter {
	public ArrayList<NewsCatBean> mDatas = new ArrayList<NewsCatBean>();
	private Context mContext;
	private String eventid;

	public NewsCatAdapter(Context ctx, String eventid, String titleName) {
		mContext = ctx;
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
					ListView newsList = (ListView) ((Activity) mContext).findViewById(R.id.listview);
					NewsAdapter newsAdapter = (NewsAdapter) newsList.getAdapter();
					newsAdapter.mDatas.clear();
					newsAdapter.notifyDataSetChanged();
					((NewsActivity) mContext).getClassList(6, eventid, 1, 10, "", cat.getId_N(), sub.getId_N());
				}
			});
			children.addView(subTxt);
		}
		return convertView;
	}
}
