/*
 * Shows one merchant. The name, score and photo come as string extras of the starting intent and
 * are shown at once. The merchant's services are fetched by its cid and arrive on mHandler as what
 * 1, a JSON array that is parsed into ServiceBean rows of the adapter. The back label finishes the
 * screen.
 */
package com.yd.ydqpwang.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.adapter.LifeDetailAdapter;
import com.yd.ydqpwang.beans.ServiceBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A merchant (opened from LifeAdapter/MerchantAdapter): its name, score and photo, and its services
 * in a LifeDetailAdapter.
 */
public class LifeDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView back;
	private TextView nameTxt;
	private TextView scoreTxt;
	private ImageView photoImg;
	private ListView listview;
	private LifeDetailAdapter adapter;
	/**
	 * These are the raw string extras: score is shown as given, and cid is used only as the key of
	 * the services request.
	 */
	String name, cid, score, photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getIntent().getStringExtra("name");
		cid = getIntent().getStringExtra("cid");
		score = getIntent().getStringExtra("score");
		photo = getIntent().getStringExtra("photo");
		nameTxt.setText(name);
		scoreTxt.setText(score);
		// An absent or empty photo extra skips the loader, leaving the layout's own image in
		// place.
		if (photo != null && photo.length() > 0) {
			YidongApplication.AsyncImageLoader.ShowViews(photo, photoImg);
		}
		adapter = new LifeDetailAdapter(this);
		listview.setAdapter(adapter);
		showProgress();
		HttpInterface.getLifeDetail(this, mHandler, 1, 1, cid);
	}

	@Override
	protected void initUI() {
		back = (TextView) findViewById(R.id.back);
		nameTxt = (TextView) findViewById(R.id.head_title);
		scoreTxt = (TextView) findViewById(R.id.score);
		photoImg = (ImageView) findViewById(R.id.img);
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
		return R.layout.activity_life_detail;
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
		// An empty reply shows the failure toast, and nothing is parsed or added.
		if (content.equals("")) {
			makeToast("网络连接失败，请稍后重试");
			return;
		}
		switch (msg.what) {
		case 1:
			try {
				JSONArray array = new JSONArray(content);
				// Rows are appended without clearing Datas, so each reply adds to what is already
				// shown; this screen makes one request.
				for (int i = 0; i < array.length(); i++) {
					adapter.Datas.add((ServiceBean) new JsonObjectParse(array.getJSONObject(i).toString(),
							ServiceBean.class).getObj());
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
