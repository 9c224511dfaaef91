package com.yd.ydqpwang.adapter;

import android.content.Context;

import com.yd.ydqpwang.beans.LifeCatBean;

import java.util.List;

/**
 * Merchant categories (left list of the category popup); the selected row is highlighted.
 */
public class BusinessCatAdapter extends TitleListAdapter<LifeCatBean> {

	/**
	 * list is shown in its own order, one category title per row.
	 */
	public BusinessCatAdapter(Context ctx, List<LifeCatBean> list) {
		super(ctx, list);
	}

	@Override
	protected String titleOf(LifeCatBean item) {
		return item.getTitle();
	}
}
