/*
 * CategoryListAdapter calls onSubCategory when a sub-category is tapped. This override opens
 * ShengHuoCatActivity for that sub-category. It looks up the navigation entry whose id equals
 * eventid and sends its title and the entry itself, with the category and sub-category ids and the
 * whole navigation list. mContext must be an Activity.
 */
package com.yd.ydqpwang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
public class ShengHuoCatAdapter extends CategoryListAdapter {
	private ArrayList<CustomerNavigationBean> navigationDatas;
	private String eventid;

	public ShengHuoCatAdapter(Context ctx, ArrayList<CustomerNavigationBean> navigationDatas, String eventid) {
		super(ctx);
		this.navigationDatas = navigationDatas;
		this.eventid = eventid;
	}

	@Override
	protected void onSubCategory(NewsCatBean cat, NewsCateLongBean sub) {
		CustomerNavigationBean current = null;
		// The loop does not stop at the first match, so with duplicate ids the last one wins; no
		// match leaves current null.
		for (CustomerNavigationBean nav : navigationDatas) {
			if (nav.getId_N().equals(eventid)) {
				current = nav;
			}
		}
		Intent intent = new Intent(mContext, ShengHuoCatActivity.class);
		// If no navigation entry matches eventid, the screen is named after the tapped category
		// instead.
		intent.putExtra("name", current != null ? current.getTitle() : cat.getTitle());
		intent.putExtra("eventid", eventid);
		intent.putExtra("sortid", cat.getId_N());
		intent.putExtra("classid", sub.getId_N());
		Bundle b = new Bundle();
		b.putSerializable("data", navigationDatas);
		// current is put even when null, so the receiving screen may read a null entry.
		b.putSerializable("currentNavigaiton", current);
		intent.putExtras(b);
		((Activity) mContext).startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
}
