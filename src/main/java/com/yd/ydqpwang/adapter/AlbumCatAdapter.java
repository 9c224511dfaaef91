package com.yd.ydqpwang.adapter;

import android.content.Context;

import com.yd.ydqpwang.beans.CustomerNavigationBean;

import java.util.ArrayList;

/**
 * Album categories, each with the titles of its sub-categories (the album list has no category
 * filter, so the rows only show the titles).
 */
public class AlbumCatAdapter extends CategoryListAdapter {

	public AlbumCatAdapter(Context ctx, CustomerNavigationBean currentNavigaiton, String titleName,
			ArrayList<CustomerNavigationBean> navigationDatas) {
		// Only the context is kept. Rows come from mDatas, and sub-category taps do nothing.
		super(ctx);
	}
}
