/*
 * Binds ServiceBean items to list rows that show a title and an icon; tapping a row opens
 * MyWebViewActivity and passes the bean's link under the "ZXing_Result" extra. The icon follows
 * the same rule as the other adapters: network load when online, cached bitmap from mMark when
 * offline and present. Rows are inflated only when the app layout setting equals "3|16". The
 * context must be a LifeDetailActivity for the click cast, and onItemClick does nothing, so row
 * listeners handle all clicks.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.ydqpwang.activity.LifeDetailActivity;
import com.yd.ydqpwang.activity.MyWebViewActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.ServiceBean;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.tools.MyUtil;

import java.util.ArrayList;

public class LifeDetailAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Public and filled by callers, who then call notifyDataSetChanged.
	 */
	public ArrayList<ServiceBean> Datas = new ArrayList<ServiceBean>();
	private Context mContext;

	public LifeDetailAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder = null;
		// A fresh row is built when nothing is recycled or the recycled view lacks a tag under the
		// item16_listview3 key.
		if (convertView == null || (convertView != null && convertView.getTag(R.layout.item16_listview3) == null)) {
			holder = new MyHolder();
			if (YidongApplication.App.getlayout().equals("3|16")) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item16_listview3, null);
			}
			holder.content = (TextView) convertView.findViewById(R.id.name);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.ld = (RelativeLayout) convertView.findViewById(R.id.ll_list);
			holder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
			convertView.setTag(R.layout.item16_listview3);
		} else {
			holder = (MyHolder) convertView.getTag(R.layout.item16_listview3);
		}

		// Declared final so the click listener below can capture this row's bean.
		final ServiceBean bean = Datas.get(position);
		if (bean.getImgurl() != null && bean.getImgurl().length() > 0) {
			if (MyUtil.checkNet(mContext)) {
				YidongApplication.AsyncImageLoader.ShowViews(bean.getImgurl(), holder.img);
			} else {

				// When offline and the cache has no bitmap for the URL, the icon is left
				// unchanged.
				if (YidongApplication.mMark.getAsBitmap(bean.getImgurl()) != null) {
					YidongApplication.AsyncImageLoader.ShowMark(bean.getImgurl(), holder.img);
				}

			}

		}
		holder.content.setText(bean.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyWebViewActivity.class);
				// The link travels under the key "ZXing_Result"; MyWebViewActivity is the
				// receiver.
				intent.putExtra("ZXing_Result", bean.getLink());
				((LifeDetailActivity) mContext).startActivity(intent);
				((LifeDetailActivity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

			}
		});

		return convertView;

	}

	static class MyHolder {
		TextView content;
		ImageView img;
		RelativeLayout ld;
		LinearLayout ly;
	}

	/**
	 * Empty on purpose in effect: registering this adapter as an item-click listener triggers
	 * nothing, since clicks go to each row's own listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		return;
	}
}
