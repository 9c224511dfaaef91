/*
 * Binds a list of LifeBean items to rows that show the bean's cname, a pname cut to fit and an
 * image; tapping a row opens LifeDetailActivity with the bean's fields as extras. Images go
 * through the shared YidongApplication loader: from the network when MyUtil.checkNet reports a
 * connection, otherwise from the mMark cache, and only if it holds a bitmap for that URL. Rows are
 * inflated only when the app layout setting equals "3|16". The context must be a Lindex16Activity,
 * because the click handler casts it to start the next screen.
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
import android.widget.TextView;

import com.yd.ydqpwang.activity.LifeDetailActivity;
import com.yd.ydqpwang.activity.Lindex16Activity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.LifeBean;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.tools.MyUtil;

import java.util.ArrayList;

public class LifeAdapter extends BaseAdapter {
	/**
	 * Public and filled by callers; getCount, getItem and getView read it directly, so callers
	 * call notifyDataSetChanged after changing it.
	 */
	public ArrayList<LifeBean> lDatas = new ArrayList<LifeBean>();
	Context mContext;

	public LifeAdapter(Context context) {
		this.mContext = context;
		mContext.getSharedPreferences("app_setting_msg", Context.MODE_PRIVATE);
	
	}

	@Override
	public int getCount() {
		return lDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return lDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id shifts when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LifeBean bean = lDatas.get(position);
		MyHolder holder = null;
		// A fresh row is built when nothing is recycled, or when the recycled view has no tag
		// under the item16_gv2 key.
		if (convertView == null || (convertView != null && convertView.getTag(R.layout.item16_gv2) == null)) {
			holder = new MyHolder();
			// Inflation happens only for the "3|16" layout setting.
			if (YidongApplication.App.getlayout().equals("3|16")) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item16_gv2, null);
			}
			holder.nameTxt = (TextView) convertView.findViewById(R.id.name);
			holder.intro = (TextView) convertView.findViewById(R.id.intro);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.life = (LinearLayout) convertView.findViewById(R.id.life);
			convertView.setTag(R.layout.item16_gv2);
		} else {
			holder = (MyHolder) convertView.getTag(R.layout.item16_gv2);
		}

		convertView.setTag(R.layout.item16_gv2);
		holder.nameTxt.setText(bean.getCname());
		// Load from the network when online, otherwise fall back to the cached image
		if (bean.getImgurl() != null && bean.getImgurl().length() > 0) {
			if (MyUtil.checkNet(mContext)) {
				YidongApplication.AsyncImageLoader.ShowViews(bean.getImgurl(), holder.img);
			} else {

				// Offline with no cached bitmap, the image view is left as it was.
				if (YidongApplication.mMark.getAsBitmap(bean.getImgurl()) != null) {
					YidongApplication.AsyncImageLoader.ShowMark(bean.getImgurl(), holder.img);
				}

			}

		}

		// Names of 1 to 10 characters show whole.
		if ((bean.getPname() != null && bean.getPname().length() > 0 && bean.getPname().length() <= 10)) {
			holder.intro.setText(bean.getPname());
		} else if (bean.getPname() != null && bean.getPname().length() >= 11) {
			// For 11 or more characters, the first 5 show: "ABCDEFGHIJKL" shows "ABCDE...".
			holder.intro.setText(bean.getPname().substring(0, 5) + "...");
		} else {
			// Reached for an empty or missing name.
			holder.intro.setText("");
		}
		notifyDataSetChanged();
		// A new listener is set on every bind, so the row always opens the bean for its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			Intent intent = null;

			@Override
			public void onClick(View v) {
				intent = new Intent(mContext, LifeDetailActivity.class);
				// Sends the keys name, cid, score, sortid, classid and photo; MerchantAdapter
				// sends the same set to the same activity.
				intent.putExtra("name", bean.getCname());
				intent.putExtra("cid", bean.getCompanyid());
				intent.putExtra("score", bean.getScore());
				intent.putExtra("sortid", bean.getSortid());
				intent.putExtra("classid", bean.getClassid());
				intent.putExtra("photo", bean.getImgurl());
				((Lindex16Activity) mContext).startActivity(intent);
				((Lindex16Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	static class MyHolder {
		TextView nameTxt, intro;
		ImageView img;
		LinearLayout life;
	}

}
