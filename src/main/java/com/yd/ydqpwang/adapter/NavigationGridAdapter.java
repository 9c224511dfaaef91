/*
 * Fills the navigation grid from the given entry list. getView shows each title, in orange when it
 * equals titleName. A tap goes to open, which picks the target screen from tid_N, marks the tapped
 * entry as clicked, and starts that screen with the entry's title and the whole list as extras.
 * The context must be an Activity.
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

import com.yd.ydqpwang.activity.AlbumActivity;
import com.yd.ydqpwang.activity.CommodityActivity;
import com.yd.ydqpwang.activity.NewsActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.ShengHuoActivity;
import com.yd.ydqpwang.beans.CustomerNavigationBean;

import java.util.ArrayList;

/**
 * Navigation strip: one cell per entry, the entry titled titleName highlighted; a tap opens the
 * entry's module by its tid_N ("1" news, "2" albums, "3" goods, "16" local life).
 */
public class NavigationGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This is the caller's list object itself, so open's setClicked calls change the caller's
	 * beans, such as the app-wide navigation list used by Lindex16Activity.
	 */
	private ArrayList<CustomerNavigationBean> mDatas;
	private String titleName;

	public NavigationGridAdapter(Context ctx, ArrayList<CustomerNavigationBean> data, String titleName) {
		mContext = ctx;
		mDatas = data;
		this.titleName = titleName;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.navigation_grid_item, parent, false);
		}
		final CustomerNavigationBean bean = mDatas.get(position);
		TextView titleTxt = (TextView) convertView.findViewById(R.id.nav_title);
		titleTxt.setText(bean.getTitle());
		// The highlight follows titleName only, not the clicked flag. A null titleName highlights
		// no entry.
		boolean current = titleName != null && titleName.equals(bean.getTitle());
		titleTxt.setTextColor(mContext.getResources().getColor(current ? R.color.orange : R.color.black));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(bean);
			}
		});
		return convertView;
	}

	/** Starts the module of the entry; an unknown tid_N does nothing. */
	private void open(CustomerNavigationBean bean) {
		Class<?> target;
		if ("1".equals(bean.getTid_N())) {
			target = NewsActivity.class;
		} else if ("2".equals(bean.getTid_N())) {
			target = AlbumActivity.class;
		} else if ("3".equals(bean.getTid_N())) {
			target = CommodityActivity.class;
		} else if ("16".equals(bean.getTid_N())) {
			target = ShengHuoActivity.class;
		} else {
			// Returns before the flags below are set, so an unknown entry leaves the previous
			// selection marked.
			return;
		}
		for (CustomerNavigationBean b : mDatas) {
			b.setClicked(b == bean);
		}
		Intent intent = new Intent(mContext, target);
		intent.putExtra("name", bean.getTitle());
		Bundle b = new Bundle();
		// The list is stored as a Serializable, so the list and its beans must be serialisable for
		// the extras to be written.
		b.putSerializable("data", mDatas);
		b.putSerializable("currentNavigaiton", bean);
		intent.putExtras(b);
		((Activity) mContext).startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
}
