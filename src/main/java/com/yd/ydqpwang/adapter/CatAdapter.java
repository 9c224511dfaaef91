/*
 * Feeds a grid of category entries (LifeCatBean) for the screen whose app layout setting is
 * "3|16". Each of the first eight positions gets a fixed icon from imgs and the entry's title, and
 * position 7 is relabelled "更多". Tapping a cell opens ShopDetailActivity with the category's title
 * and id. The Context must be a Lindex16Activity, because the click handler casts it to start the
 * activity and apply the zoom transition. Callers fill mDatas directly.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.ydqpwang.activity.Lindex16Activity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.ShopDetailActivity;
import com.yd.ydqpwang.beans.LifeCatBean;
import com.yd.ydqpwang.model.YidongApplication;

import java.util.ArrayList;

public class CatAdapter extends BaseAdapter {
	private Context mContext;
	public ArrayList<LifeCatBean> mDatas=new ArrayList<LifeCatBean>();
	/**
	 * Icons are matched by position, from index 0 to 7; cells at positions of imgs.length or more
	 * get neither an icon nor a title.
	 */
	private int[] imgs={R.drawable.hj1,R.drawable.hj2,R.drawable.hj3,R.drawable.hj4,R.drawable.hj5,R.drawable.hj6,R.drawable.hj7,R.drawable.hj8};
	String defalutColor="blue";
	private Object appColor;

	public CatAdapter(Context cxt)
	{
		mContext=cxt;
		SharedPreferences sp=mContext.getSharedPreferences("app_setting_msg", Context.MODE_PRIVATE);
		// The colour setting is read once here, from the "app_setting_msg" preferences under
		// "appcColor", with "blue" as the default, so a later change to that setting only shows up
		// in a new adapter.
		appColor=sp.getString("appcColor", defalutColor);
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
	public View getView(final int position, View contentView, ViewGroup arg2) {
		final MyHolder holder;
		// A recycled view is reused only when it carries a tag stored under the key
		// R.layout.item16; otherwise a new holder is built.
		if(contentView!=null && contentView.getTag(R.layout.item16)!=null)
		{
			holder=(MyHolder)contentView.getTag(R.layout.item16);
		}
		else
		{
			holder=new MyHolder();
			// The item16 row is inflated only when the app layout setting is "3|16".
			if (YidongApplication.App.getlayout().equals("3|16")) {
				contentView = LayoutInflater.from(mContext).inflate(R.layout.item16, null);
			}
			holder.nameTxt=(TextView) contentView.findViewById(R.id.tv_name);
			holder.iconImg=(ImageView) contentView.findViewById(R.id.iv_icon);
			holder.mainItemBackGd=(RelativeLayout)contentView.findViewById(R.id.gv1);
			holder.mainItemBackGd.setVisibility(View.VISIBLE);
			
			contentView.setTag(R.layout.item16);
			
		}
		contentView.setTag(R.layout.item16);
		final LifeCatBean bean = mDatas.get(position);
		// The position check keeps the imgs lookup in range. For example, in a ten-item list,
		// positions 8 and 9 fail the check and are left unbound.
		if (YidongApplication.App.getlayout().equals("3|16")&&position<imgs.length) {
			holder.iconImg.setBackgroundResource(imgs[position]);
			holder.nameTxt.setText(bean.getTitle());
			if (position==7) {
				holder.nameTxt.setText("更多");
			}
		}
		contentView.setOnClickListener(new View.OnClickListener() {
			Intent intent=null;
			@Override
			public void onClick(View v) {
				// Position 7 sends "更多" with an empty sort_id, so the detail screen gets no
				// category id. Every other position sends its bean's title and id.
				if (position==7) {
					intent=new Intent(mContext,ShopDetailActivity.class);
					intent.putExtra("sort", "更多");
					intent.putExtra("sort_id", "");
					((Lindex16Activity)mContext).startActivity(intent);
					((Lindex16Activity)mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}else {
				intent=new Intent(mContext,ShopDetailActivity.class);
				intent.putExtra("sort", bean.getTitle());
				intent.putExtra("sort_id", bean.getId_N());
				((Lindex16Activity)mContext).startActivity(intent);
				((Lindex16Activity)mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			}
		});
		return contentView;
	}
	public static class MyHolder
	{
		TextView nameTxt;
		ImageView iconImg;
		RelativeLayout mainItemBackGd;
	}

}
