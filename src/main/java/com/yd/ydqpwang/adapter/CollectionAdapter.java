/*
 * Shows the user's saved favourites. Each row gets a type label taken from the bean's tid_N code
 * and a title cut to 20 characters. Tapping a row opens the detail screen for that same code, or
 * shows a toast for unknown codes. The Context must be a CollectionActivity, because the
 * transition call casts it.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.ydqpwang.activity.CollectionActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.SearchAlbumDetailActivity;
import com.yd.ydqpwang.activity.SearchCommodityDetailActivity;
import com.yd.ydqpwang.activity.SearchJZShengHuoDetailActivity;
import com.yd.ydqpwang.activity.SearchNewsDetailActivity;
import com.yd.ydqpwang.beans.FavBean;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {
	/**
	 * Static, so this one list is shared by every CollectionAdapter and outlives any single
	 * adapter.
	 */
	public static  ArrayList<FavBean> mDatas=new ArrayList<FavBean>();
	Context context;
	public  CollectionAdapter(Context context) {
		this.context=context;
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
		MyFavHolder holder;
		// A recycled view is reused only when it holds a tag under the key R.layout.item_fav;
		// otherwise the row is inflated again.
		if (convertView != null && convertView.getTag(R.layout.item_fav) != null) {
			holder = (MyFavHolder) convertView.getTag(R.layout.item_fav);
		} else {
			holder = new MyFavHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_fav, null);
			holder.fav_img=(ImageView) convertView.findViewById(R.id.fav_img);
			holder.title_name=(TextView) convertView.findViewById(R.id.title_name);
			holder.title=(TextView) convertView.findViewById(R.id.title);
			convertView.setTag(R.layout.item_fav);
		}
		final FavBean favBean=mDatas.get(position);
		// Codes map to labels: "1" is news, "3" is a commodity, "2" is an album, "16" is a
		// merchant, and any other code is "其他".
		if (favBean.getTid_N().equals("1")) {
			holder.title.setText("资讯");
		} else if(favBean.getTid_N().equals("3")) {
			holder.title.setText("商品");
		} else if(favBean.getTid_N().equals("2")) {
			holder.title.setText("图库");
		}else if (favBean.getTid_N().equals("16")) {
			holder.title.setText("商家");
		} else {
			holder.title.setText("其他");
		}
		// Titles longer than 20 characters keep their first 20 plus "...". For example, a
		// 25-character title shows 20 characters and the dots. A null title is passed to setText
		// unchanged.
		if (favBean.getTitle()!=null&&favBean.getTitle().length()>20) {
			holder.title_name.setText(favBean.getTitle().substring(0, 20)+"...");
		}else {
			holder.title_name.setText(favBean.getTitle());
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// The same codes choose the target screen. News sends infoid under "id_N", while
				// the others send it under "id". Codes "1" and "16" also send the favourite's own
				// id as "bid_N".
				if (favBean.getTid_N().equals("1")) {
					Intent intent=new Intent(context, SearchNewsDetailActivity.class);
					intent.putExtra("id_N", favBean.getInfoid_N());
					intent.putExtra("bid_N", favBean.getId_N());
					context.startActivity(intent);
					((CollectionActivity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				} else if(favBean.getTid_N().equals("3")){
					Intent intent=new Intent(context,SearchCommodityDetailActivity.class);
					intent.putExtra("id", favBean.getInfoid_N());
					context.startActivity(intent);
					((CollectionActivity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}else if(favBean.getTid_N().equals("2")){
					Intent intent=new Intent(context, SearchAlbumDetailActivity.class);
					intent.putExtra("id", favBean.getInfoid_N());
					context.startActivity(intent);
					((CollectionActivity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}else if(favBean.getTid_N().equals("16")){
					Intent intent=new Intent(context, SearchJZShengHuoDetailActivity.class);
					intent.putExtra("id", favBean.getInfoid_N());
					intent.putExtra("bid_N", favBean.getId_N());
					context.startActivity(intent);
					((CollectionActivity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}else{
					Toast.makeText(context, "暂无数据哦~~", Toast.LENGTH_LONG).show();
				}
			}
		});
		return convertView;
	}
	public static class MyFavHolder{
		ImageView fav_img;
		TextView title_name;
		TextView title;
	}

}
