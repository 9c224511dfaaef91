/*
 * Lists LifeBean merchants with a shortened name, the score as text and as a rating, the address,
 * a distance and an image. Tapping a row opens LifeDetailActivity with the same extras LifeAdapter
 * sends. Distance is MyUtil.gps2m from the bean's map_lat and map_lng to the App's self_weidu and
 * self_jindu, divided by 1000 and shown with a suffix. Images load from the network when online,
 * else from the mMark cache if present. Rows are inflated only for the "3|16" layout setting, and
 * the context must be a ShopDetailActivity for the click cast.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yd.ydqpwang.activity.LifeDetailActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.ShopDetailActivity;
import com.yd.ydqpwang.beans.LifeBean;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.tools.MyUtil;

import java.util.ArrayList;

public class MerchantAdapter extends BaseAdapter {
	/**
	 * Public and filled by callers, who then call notifyDataSetChanged.
	 */
	public ArrayList<LifeBean> lmDatas = new ArrayList<LifeBean>();
	private Context mContext;

	public MerchantAdapter(Context context) {
		mContext = context;

	}

	@Override
	public int getCount() {
		return lmDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return lmDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder = null;
		// A fresh row is built when nothing is recycled or the recycled view lacks a tag under the
		// item16_mainview key.
		if (convertView == null || (convertView != null && convertView.getTag(R.layout.item16_mainview) == null)) {
			holder = new MyHolder();
			if (YidongApplication.App.getlayout().equals("3|16")) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item16_mainview, null);
			}
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.rb = (RatingBar) convertView.findViewById(R.id.rb);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(R.layout.item16_mainview);
		} else {
			holder = (MyHolder) convertView.getTag(R.layout.item16_mainview);
		}
		final LifeBean bean = lmDatas.get(position);

		// Distance is written only when both coordinates are non-empty; otherwise the text view
		// keeps what it showed before. A null coordinate passes this test and reaches parseDouble.
		if (!"".equals(bean.getMap_lat()) && !"".equals(bean.getMap_lng())) {
			double lat = Double.parseDouble(bean.getMap_lat());
			double lon = Double.parseDouble(bean.getMap_lng());
			// No rounding is applied: gps2m returning 1234.5 shows as 1.2345 followed by the
			// suffix.
			holder.distance.setText(MyUtil.gps2m(lat, lon, YidongApplication.App.getSelf_weidu(),
					YidongApplication.App.getSelf_jindu())
					/ 1000.0
					+ "公里");
		}

		// Names up to 8 characters, an empty one too, show whole; longer ones show their first 7,
		// then "...".
		if (bean.getCname().length() <= 8) {
			holder.name.setText(bean.getCname());
		} else {
			holder.name.setText(bean.getCname().substring(0, 7) + "...");
		}
		holder.score.setText(bean.getScore());
		holder.address.setText(bean.getAddress());

		// The rating is set only for a non-empty score, so an empty score leaves the bar at its
		// previous value; a non-numeric score makes parseFloat throw.
		if (!holder.score.getText().equals("")) {
			holder.rb.setRating(Float.parseFloat((String) holder.score.getText()));
		}
		if (bean.getImgurl() != null && bean.getImgurl().length() > 0) {
			if (MyUtil.checkNet(mContext)) {
				YidongApplication.AsyncImageLoader.ShowViews(bean.getImgurl(), holder.img);
			} else {
				// Offline with no cached bitmap, the image view is left unchanged.
				if (YidongApplication.mMark.getAsBitmap(bean.getImgurl()) != null) {
					YidongApplication.AsyncImageLoader.ShowMark(bean.getImgurl(), holder.img);
				}

			}

		}

		notifyDataSetChanged();

		// A new listener is set per bind, capturing this row's bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			Intent intent = null;

			@Override
			public void onClick(View v) {
				intent = new Intent(mContext, LifeDetailActivity.class);
				intent.putExtra("name", bean.getCname());
				intent.putExtra("cid", bean.getCompanyid());
				intent.putExtra("score", bean.getScore());
				intent.putExtra("sortid", bean.getSortid());
				intent.putExtra("classid", bean.getClassid());
				intent.putExtra("photo", bean.getImgurl());
				((ShopDetailActivity) mContext).startActivity(intent);
				((ShopDetailActivity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		});

		return convertView;
	}

	static class MyHolder {
		TextView name, score, distance, address;
		RatingBar rb;
		ImageView img;
		LinearLayout ll;

	}

}
