/*
 * Lists categories with their sub-categories beneath them. The owner fills mDatas, and getView
 * binds one NewsCatBean per row, adding one tappable text per sub-category. Each tap calls
 * onSubCategory, which subclasses override to act on the choice.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.NewsCatBean;
import com.yd.ydqpwang.beans.NewsCateLongBean;

import java.util.ArrayList;

/**
 * Categories, each with the titles of its sub-categories (rows news_cat_item); a sub-category tap
 * goes to {@link #onSubCategory(NewsCatBean, NewsCateLongBean)}.
 */
public abstract class CategoryListAdapter extends BaseAdapter {
	public ArrayList<NewsCatBean> mDatas = new ArrayList<NewsCatBean>();
	protected Context mContext;

	/**
	 * The constructor is package-private, so only subclasses in this package can build the
	 * adapter.
	 */
	CategoryListAdapter(Context ctx) {
		mContext = ctx;
	}

	/** A tap on a sub-category of cat; nothing by default. */
	protected void onSubCategory(NewsCatBean cat, NewsCateLongBean sub) {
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
		// A recycled row still holds the previous category's sub-category texts. Without this
		// clearing they would pile up under the new title.
		children.removeAllViews();
		for (final NewsCateLongBean sub : cat.getCateLongBean()) {
			TextView subTxt = new TextView(mContext);
			subTxt.setPadding(30, 12, 10, 12);
			subTxt.setText(sub.getTitle());
			// cat and sub are captured for each text, so every tap reports its own pair even after
			// the row is reused.
			subTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSubCategory(cat, sub);
				}
			});
			children.addView(subTxt);
		}
		return convertView;
	}
}
