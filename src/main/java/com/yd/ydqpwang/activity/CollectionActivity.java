/*
 * Shows the logged-in member's favourites. onCreate builds the adapter and asks HttpInterface for
 * the list for the member's uid with what 1. The reply arrives on mHandler in myHandleMessage,
 * which replaces the adapter's shared list with the parsed FavBean rows and refreshes the view.
 * The back label finishes the screen.
 */
package com.yd.ydqpwang.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.adapter.CollectionAdapter;
import com.yd.ydqpwang.beans.FavBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The logged-in member's favourites in a CollectionAdapter.
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener {
	private TextView back;
	private ListView listview;
	private CollectionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listview is assigned only in initUI, so super.onCreate must already have run it, or
		// setAdapter here fails on a null view.
		adapter = new CollectionAdapter(this);
		listview.setAdapter(adapter);
		showProgress();
		// The second int (1) comes back as msg.what, and myHandleMessage parses only case 1.
		HttpInterface.getFavList(this, mHandler, 1, 1, YidongApplication.App.getUid());
	}

	@Override
	protected void initUI() {
		back = (TextView) findViewById(R.id.back);
		listview = (ListView) findViewById(R.id.listview);
		back.setOnClickListener(this);
	}

	@Override
	protected int getTitleType() {
		return 1;
	}

	@Override
	protected int getTitleLayout() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_collection;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		String content = msg.getData().getString("msg");
		closeProgress();
		// An empty reply counts as a failed connection. A reply with any other what is ignored,
		// apart from the progress display being closed above.
		if (content.equals("")) {
			makeToast("网络连接失败，请稍后重试");
			return;
		}
		switch (msg.what) {
		case 1:
			try {
				JSONArray array = new JSONArray(content);
				// The adapter's list is shared by all its instances: it holds this reply only.
				CollectionAdapter.mDatas.clear();
				for (int i = 0; i < array.length(); i++) {
					CollectionAdapter.mDatas.add((FavBean) new JsonObjectParse(array.getJSONObject(i).toString(),
							FavBean.class).getObj());
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
				makeToast("出错了!");
			}
			break;
		}
	}
}
