package com.yd.ydqpwang.adapter;

import android.content.Context;

import com.yd.ydqpwang.beans.DiQuBean;

import java.util.List;

/**
 * Districts of the province at position (right list of the area popup).
 */
public class BsDiquAdapter extends TitleListAdapter<DiQuBean> {

	public BsDiquAdapter(List<List<DiQuBean>> data, Context ctx, int position) {
		// position must index into data. For example, position 2 shows data.get(2), that
		// province's districts.
		super(ctx, data.get(position));
	}

	@Override
	protected String titleOf(DiQuBean item) {
		return item.getDiqu();
	}
}
