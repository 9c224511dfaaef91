package com.yd.ydqpwang.adapter;

import android.content.Context;

import com.yd.ydqpwang.beans.LifeCatDetailBean;

import java.util.List;

/**
 * Sub-categories of the category at position (right list of the category popup).
 */
public class BsCatRightAdapter extends TitleListAdapter<LifeCatDetailBean> {

	public BsCatRightAdapter(List<List<LifeCatDetailBean>> data, Context ctx, int position) {
		// position must index into data. For example, position 2 shows the sub-categories in
		// data.get(2).
		super(ctx, data.get(position));
	}

	@Override
	protected String titleOf(LifeCatDetailBean item) {
		return item.getTitle();
	}
}
