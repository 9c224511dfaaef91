package com.yd.ydqpwang.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.yd.ydqpwang.activity.NewsActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.NewsCatBean;
import com.yd.ydqpwang.beans.NewsCateLongBean;

/**
 * News categories, each with its sub-categories; a sub-category tap replaces the news list with
 * that sub-category's news (NewsActivity.getClassList, answered as what 6).
 */
public class NewsCatAdapter extends CategoryListAdapter {
	private String eventid;

	public NewsCatAdapter(Context ctx, String eventid, String titleName) {
		super(ctx);
		this.eventid = eventid;
	}

	@Override
	protected void onSubCategory(NewsCatBean cat, NewsCateLongBean sub) {
		// mContext must be a NewsActivity whose R.id.listview holds a NewsAdapter, or one of the
		// casts fails.
		ListView newsList = (ListView) ((Activity) mContext).findViewById(R.id.listview);
		NewsAdapter newsAdapter = (NewsAdapter) newsList.getAdapter();
		// The news list is emptied and redrawn before the request, so the previous sub-category's
		// news is gone while the what 6 answer is pending.
		newsAdapter.mDatas.clear();
		newsAdapter.notifyDataSetChanged();
		((NewsActivity) mContext).getClassList(6, eventid, 1, 10, "", cat.getId_N(), sub.getId_N());
	}
}
