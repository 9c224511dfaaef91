/*
 * Builds the home grids for the "3|16" layout. The navigation strip comes from the app-wide
 * navigation list that LoadingActivity stores. Two requests run at once: categories reply as what
 * 34 and merchants as what 40. myHandleMessage tells the replies apart by what, parses each JSON
 * array into the matching adapter's list and refreshes that grid. A parse error in either reply
 * shows the same generic toast.
 */
package com.yd.ydqpwang.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.GridView;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.adapter.CatAdapter;
import com.yd.ydqpwang.adapter.LifeAdapter;
import com.yd.ydqpwang.adapter.NavigationGridAdapter;
import com.yd.ydqpwang.beans.LifeBean;
import com.yd.ydqpwang.beans.LifeCatBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Index of the "3|16" layout: the navigation entries, the merchant categories and a first page of
 * merchants.
 */
public class Lindex16Activity extends BaseActivity {
	/** CatAdapter has icons for eight cells only; the eighth reads "更多". */
	private static final int CAT_CELLS = 8;
	private GridView navigationGrid;
	private GridView catGrid;
	private GridView lifeGrid;
	private CatAdapter catAdapter;
	private LifeAdapter lifeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The empty titleName highlights only an entry whose title is itself empty.
		navigationGrid.setAdapter(new NavigationGridAdapter(this, YidongApplication.App.getNavigationDatas(), ""));
		catAdapter = new CatAdapter(this);
		catGrid.setAdapter(catAdapter);
		lifeAdapter = new LifeAdapter(this);
		lifeGrid.setAdapter(lifeAdapter);
		// One progress display covers both requests. closeProgress runs on every reply, so the
		// display ends with whichever reply arrives first.
		showProgress();
		HttpInterface.getShengHuoCat(this, mHandler, 1, 34, "");
		HttpInterface.getLife(this, mHandler, 1, 40, "", "", YidongApplication.App.getUid(), "noeventid", "", "", "",
				"", 1, 6, "");
	}

	@Override
	protected void initUI() {
		navigationGrid = (GridView) findViewById(R.id.gd);
		catGrid = (GridView) findViewById(R.id.gv_cat);
		lifeGrid = (GridView) findViewById(R.id.gv_life);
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
		return R.layout.activity_lindex16;
	}

	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		String content = msg.getData().getString("msg");
		closeProgress();
		if (content.equals("")) {
			makeToast("网络连接失败，请稍后重试");
			return;
		}
		try {
			switch (msg.what) {
			case 34:
				JSONArray cats = new JSONArray(content);
				// Both limits stop the loop. For 12 categories only indices 0 to 7 are added; for
				// 5 categories all 5 are added.
				for (int i = 0; i < cats.length() && i < CAT_CELLS; i++) {
					catAdapter.mDatas.add((LifeCatBean) new JsonObjectParse(cats.getJSONObject(i).toString(),
							LifeCatBean.class).getObj());
				}
				catAdapter.notifyDataSetChanged();
				break;
			case 40:
				JSONArray lifes = new JSONArray(content);
				// Merchant rows are appended to lDatas without clearing it first.
				for (int i = 0; i < lifes.length(); i++) {
					lifeAdapter.lDatas.add((LifeBean) new JsonObjectParse(lifes.getJSONObject(i).toString(),
							LifeBean.class).getObj());
				}
				lifeAdapter.notifyDataSetChanged();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			makeToast("出错了!");
		}
	}
}
