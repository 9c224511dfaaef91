package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yd.ydqpwang.beans.AlbumBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.BaseActivity;

import java.util.ArrayList;

/**
 * Holds the loaded albums and fetches albums and album categories for AlbumActivity, which lays
 * out the album grid itself; the list view it is set on therefore shows no rows (the activity
 * adds to mDatas without notifying, which a non-zero count would turn into a layout error).
 */
public class AlbumAdapter extends BaseAdapter {
	public ArrayList<AlbumBean> mDatas = new ArrayList<AlbumBean>();
	private Context mContext;

	public AlbumAdapter(Context ctx) {
		mContext = ctx;
	}

	@Override
	public int getCount() {
		// Always zero, whatever mDatas holds, so the list never calls getItem or getView.
		return 0;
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
		// A bare view per row. No rows are shown, since the count is zero.
		return convertView != null ? convertView : new View(mContext);
	}

	/** Reply: AlbumActivity's handler, what 1 (JSON array of AlbumBean). */
	public void getAlbumList(String uid, String eventid, int pageindex, int pagesize) {
		// mContext must be a BaseActivity, or the cast throws ClassCastException. The page index
		// and page size go to the request unchanged.
		HttpInterface.getAlbumList(mContext, ((BaseActivity) mContext).mHandler, 1, 1, uid, eventid, pageindex, pagesize);
	}

	/** Reply: AlbumActivity's handler, what 34 (JSON array of NewsCatBean). */
	public void getAlbumCat(String eventid) {
		// The same cast rule applies: the context must be a BaseActivity.
		HttpInterface.getAlbumCat(mContext, ((BaseActivity) mContext).mHandler, 1, 34, eventid);
	}
}
