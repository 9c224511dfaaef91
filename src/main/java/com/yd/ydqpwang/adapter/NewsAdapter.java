/*
 * Backs the news list. The owner fills mDatas, and getView binds each title and creation date
 * through a ViewHolder. A tap on a row opens NewsDetailActivity with the tapped article, the
 * navigation list and the current navigation entry as extras.
 */
package com.yd.ydqpwang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.ydqpwang.activity.NewsDetailActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.NewsListBean;

import java.util.ArrayList;

/**
 * News list: title and date per row; a tap opens the article in NewsDetailActivity.
 */
public class NewsAdapter extends BaseAdapter {
	public ArrayList<NewsListBean> mDatas = new ArrayList<NewsListBean>();
	private Context mContext;
	private ArrayList<CustomerNavigationBean> navigationDatas;
	private CustomerNavigationBean currentNavigaiton;

	public NewsAdapter(Context ctx, ArrayList<CustomerNavigationBean> navigationDatas, CustomerNavigationBean currentNavigaiton) {
		mContext = ctx;
		this.navigationDatas = navigationDatas;
		this.currentNavigaiton = currentNavigaiton;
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
		ViewHolder holder;
		// The row is inflated and its two text views looked up only for a new row. Recycled rows
		// reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.news_listview_item, parent, false);
			holder = new ViewHolder();
			holder.titleTxt = (TextView) convertView.findViewById(R.id.item_title);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.item_sub);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NewsListBean bean = mDatas.get(position);
		holder.titleTxt.setText(bean.getTitle());
		holder.timeTxt.setText(bean.getCreatedate_D());
		// A new listener is set on each bind and captures this position's bean, so a recycled row
		// never opens the article it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("newsList", bean);
				b.putSerializable("data", navigationDatas);
				b.putSerializable("currentNavigaiton", currentNavigaiton);
				intent.putExtras(b);
				// currentNavigaiton must be non-null at tap time, because its title becomes the
				// detail screen's "title" extra.
				intent.putExtra("title", currentNavigaiton.getTitle());
				((Activity) mContext).startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's two text views, so getView skips findViewById when the row is reused.
	 */
	static class ViewHolder {
		TextView titleTxt;
		TextView timeTxt;
	}
}
