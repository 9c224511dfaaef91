/*
 * Shows SmsListBean messages as rows with the sign, creation date and message text. The row click
 * listener is empty. getSMSList forwards its arguments unchanged to HttpInterface.getSMSList and
 * does not touch mDatas, so callers fill the list themselves.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.SmsListBean;
import com.yd.ydqpwang.http.HttpInterface;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	/**
	 * Public and filled by callers, who then call notifyDataSetChanged.
	 */
	public ArrayList<SmsListBean> mDatas = new ArrayList<SmsListBean>();
	Context mContext;

	public MessageAdapter(Context context) {
		this.mContext = context;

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
		MyrHolder holder = null;
		// A fresh row is built when nothing is recycled or the recycled view lacks a tag under the
		// message_listview_item key.
		if (convertView == null
				|| (convertView != null && convertView.getTag(R.layout.message_listview_item) == null)) {
			holder = new MyrHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_listview_item, null);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.name);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.time);
			holder.contentTxt = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(R.layout.message_listview_item);
		} else {
			holder = (MyrHolder) convertView.getTag(R.layout.message_listview_item);
		}

		SmsListBean bean = mDatas.get(position);
		holder.nameTxt.setText(bean.getSign());
		holder.timeTxt.setText(bean.getCreatedate_D());
		holder.contentTxt.setText(bean.getMessage());

		// Though empty, attaching a click listener makes the row clickable, so the row takes the
		// tap and the ListView's own item click does not fire for it.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	/**
	 * Paging values pass straight through: pageindex and pagesize reach HttpInterface.getSMSList
	 * as given, along with the handler and messageWhat.
	 */
	public void getSMSList(Context context, Handler handler, int method, int messageWhat, String eventid, int pageindex,
			int pagesize) {
		HttpInterface.getSMSList(context, handler, method, messageWhat, eventid, pageindex, pagesize);
	}

	/**
	 * Caches the three text views so findViewById runs once per inflated row.
	 */
	public static class MyrHolder {
		TextView nameTxt, timeTxt, contentTxt;
	}
}
