/*
 * Lists commodities with a name, the first spec's price, an image loaded asynchronously, and a
 * quantity counter moved by up and down arrows. The counter is written back to the bean. Tapping a
 * row opens either the manager screen or the detail screen, depending on the app's access id, and
 * passes along the bean, the host's navigation state and the current count. The Context must be a
 * CommodityActivity, because the click handler reads its fields and applies the transition through
 * it. getCommodityList forwards a page request to HttpInterface.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.ydqpwang.activity.CommodityActivity;
import com.yd.ydqpwang.activity.CommodityDetailActivity;
import com.yd.ydqpwang.activity.CommoditymanActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.CommodityBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.tools.AsyncImageLoader;

import java.util.ArrayList;

public class CommodityAdapter extends BaseAdapter {
	public ArrayList<CommodityBean> mDatas = new ArrayList<CommodityBean>();
	Context mContext;

	public CommodityAdapter(Context ctxt) {
		mContext = ctxt;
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
	public View getView(int position, View contentView, ViewGroup arg2) {
		final CommodityBean bean = mDatas.get(position);

		final MyrHolder holder;
		if (contentView != null
				&& contentView
						.getTag(R.layout.commodity_listview_item) != null) {
			holder = (MyrHolder) contentView
					.getTag(R.layout.commodity_listview_item);
		} else {
			holder = new MyrHolder();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.commodity_listview_item, null);
			holder.upImg = (ImageView) contentView.findViewById(R.id.up);
			holder.downImg = (ImageView) contentView.findViewById(R.id.down);
			holder.numTxt = (TextView) contentView.findViewById(R.id.number);
			holder.nameTxt = (TextView) contentView.findViewById(R.id.name);
			holder.priceTxt = (TextView) contentView.findViewById(R.id.price);
			holder.picImg = (ImageView) contentView.findViewById(R.id.img);
			contentView.setTag(R.layout.commodity_listview_item);

		}

		holder.nameTxt.setText(bean.getPname());
		// The count is kept on the bean, so a row shows its own count again when it is rebound.
		holder.numTxt.setText(bean.getNum());
		// The spec list must have at least one entry, or get(0) throws.
		holder.priceTxt.setText(bean.getSpecList().get(0).getShop_price());
		// Rows with a null or empty image URL skip the loader.
		if (bean.getImgurl()!=null&&bean.getImgurl().length()>0) {
			AsyncImageLoader.ShowView(bean.getImgurl(),holder.picImg);
		}
		holder.upImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
			// The count is read back from the TextView, so its text must be a decimal integer. For
			// example, "3" becomes 4, which is written to both the view and the bean.
			String num = (String) holder.numTxt.getText();
			int data = Integer.parseInt(num);
			data = data + 1;
			holder.numTxt.setText(data + "");
			bean.setNum(data + "");
			}
		});
		holder.downImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String num = (String) holder.numTxt.getText();
				int data = Integer.parseInt(num);
				// The count never goes below zero: tapping down on "0" leaves "0".
				if (data>0) {
					data =data-1;
				}
				holder.numTxt.setText(data+"");
				bean.setNum(data+"");
			}
		});
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String access_id = YidongApplication.App.getAccess_id();
				Intent intent = null;
				// An access id equal to the access_x string resource opens CommoditymanActivity;
				// any other value opens CommodityDetailActivity.
				if (access_id.equals(mContext.getResources().getString(R.string.access_x))) {
					intent=new Intent(mContext, CommoditymanActivity.class);
				}else {
					intent=new Intent(mContext, CommodityDetailActivity.class);
				}
				Bundle b = new Bundle();
				b.putSerializable("bean", bean);
				b.putSerializable("data", ((CommodityActivity)mContext).navigationDatas);
				b.putSerializable("currentNavigaiton", ((CommodityActivity)mContext).currentNavigaiton);
				intent.putExtras(b);
				intent.putExtra("titleName",((CommodityActivity)mContext).titleName);
				intent.putExtra("bid_N", bean.getBid_N());
				// The commodity id is stored on the application object as T_id before the screen
				// starts.
				YidongApplication.App.setT_id(bean.getId_N());
				// "num" carries the count as it is shown now, which matches the value kept on the
				// bean.
				intent.putExtra("num", holder.numTxt.getText().toString());
				
				mContext.startActivity(intent);
				((CommodityActivity)mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		});
		return contentView;
	}

	public static class MyrHolder {
		TextView nameTxt, priceTxt, numTxt;
		Button deleteBtn;
		ImageView upImg, downImg, picImg;
	}

	public void getCommodityList(Handler handler, String uid, String eventid,
			int pageindex, int pagesize, String sortid, String classid,
			String px, String id) {
		// All arguments are forwarded unchanged, with the fixed values 1 and 9 placed ahead of
		// them.
		HttpInterface.getCommdityList(mContext, handler, 1, 9, uid, eventid,
				pageindex, pagesize, sortid, classid, px, id);
	}
}
