package com.yd.ydqpwang.adapter;

import android.content.Context;

import com.yd.ydqpwang.beans.AreaBean;

import java.util.List;

/**
 * Provinces (left list of the area popup); the selected row is highlighted.
 */
public class BsAreaAdapter extends TitleListAdapter<AreaBean> {

	/**
	 * list is shown in its own order, one province name per row.
	 */
	public BsAreaAdapter(Context ctx, List<AreaBean> list) {
		super(ctx, list);
	}

	@Override
	protected String titleOf(AreaBean item) {
		return item.getProv();
	}
}
