/*
 * Shows a merchant list with four filter tabs (nearby/region, category, rank, location) and a back
 * button, all routed through the one onClick. Every request goes through HttpInterface with a
 * numeric tag that comes back as msg.what in myHandleMessage: 40 for merchants, 19 for regions, 34
 * for categories. Region and category responses fill their adapters and then open an AlertDialog
 * that is built once and reused. A confirmed choice is kept in region, sortid and classid, so
 * cancelling a dialog can reload the last filter. Each filter change clears the list or swaps in a
 * fresh MerchantAdapter, because case 40 only appends to whichever adapter is current.
 */
package com.yd.ydqpwang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.R;
import com.yd.ydqpwang.adapter.ClasPopLeftAdapter;
import com.yd.ydqpwang.adapter.ClasPopRightAdapter;
import com.yd.ydqpwang.adapter.LifeCatAdapter;
import com.yd.ydqpwang.adapter.MerchantAdapter;
import com.yd.ydqpwang.adapter.RegionListAdapter;
import com.yd.ydqpwang.beans.AreaBean;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.DiQuBean;
import com.yd.ydqpwang.beans.LifeBean;
import com.yd.ydqpwang.beans.LifeCatBean;
import com.yd.ydqpwang.beans.LifeCatDetailBean;
import com.yd.ydqpwang.beans.RegionBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the back button and all four tabs share the single onClick
 * switch.
 */
public class ShopDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private ExpandableListView catelview, expandListView;
	RegionListAdapter regionAdapter = null;
	public int currentPage = 1;
	private final int MES_END = 10;
	private String id_n;
	private ListView listview;
	private TextView tv_location, tv_rank, tv_sort, tv_nearby;
	private ShopDetailActivity mActivity;
	/**
	 * Replaced by a new instance whenever a dialog is confirmed or cancelled, and re-attached to
	 * listview each time; case 40 appends to whichever instance is current.
	 */
	private MerchantAdapter mcAdapter;
	private List<RegionBean> rg;
	CustomerNavigationBean currentNavigaiton;
	private LinearLayout nearby, sort, rank, location;
	private String themeColor;
	private TextView line1, line2, line3, line4;
	private TextView back;
	private boolean isclick = false;
	private LifeCatAdapter catAdapter = null;
	/**
	 * Inflated once in onCreate and reused as the content of the region and category dialogs.
	 */
	private View regionView, catView;
	// 已确认的地区 ("city-area") and 分类, which a cancelled dialog loads again
	private String region = "", sortid = "", classid = "";
	/**
	 * Created lazily on first use and then reused, so regionView and catView are each placed into
	 * only one dialog window.
	 */
	AlertDialog regionDialog = null, catDialog = null;
	private TextView l1;
	private TextView l2;
	private TextView l3;
	private TextView l4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views bound in initUI (tv_sort, listview, l1-l4 and the rest) are used right after
		// this call, so they must already be assigned by the time super.onCreate returns.
		super.onCreate(savedInstanceState);
		mActivity = this;
		YidongApplication.App.setCurrentNavigation(currentNavigaiton);
		// id_n is sent as the sixth getLife argument only by region confirm, region cancel with a
		// saved area, and category confirm; every other request sends "".
		id_n = YidongApplication.App.getEvent_nid();
		String cla = getIntent().getStringExtra("sort");
		String sort_id = getIntent().getStringExtra("sort_id");
		// The "sort" extra must be present. "更多" loads with no category filter and shows the
		// default "商户分类" label. Any other value becomes the label, and sort_id is sent as the
		// category filter.
		if (cla.equals("更多")) {
			tv_sort.setText("商户分类");
			// The 40 here is the tag that myHandleMessage matches to parse LifeBean rows into
			// mcAdapter.
			HttpInterface.getLife(mActivity, mHandler, 1, 40, "", "",
					YidongApplication.App.getUid(), "noeventid", "", "", "", "",
					1, 6, "");
		} else {
			tv_sort.setText(cla);
			HttpInterface.getLife(mActivity, mHandler, 1, 40, "", "",
					YidongApplication.App.getUid(), "noeventid", sort_id, "",
					"", "", 1, 6, "");
		}
		regionAdapter = new RegionListAdapter(mActivity, 6);
		catAdapter = new LifeCatAdapter(mActivity);
		mcAdapter = new MerchantAdapter(mActivity);
		listview.setAdapter(mcAdapter);
		regionView = LayoutInflater.from(this).inflate(R.layout.region_view,
				null);
		catView = LayoutInflater.from(this).inflate(R.layout.cat_view, null);
		catelview = (ExpandableListView) catView.findViewById(R.id.expandlist);
		expandListView = (ExpandableListView) regionView
				.findViewById(R.id.expandlist);
		// Keeps only the last 7 characters of the app colour, so the string must be at least 7
		// characters long. For example, a value ending in "#3f51b5" yields "#3f51b5", which
		// Color.parseColor accepts.
		themeColor = YidongApplication.App.getColor().substring(
				YidongApplication.App.getColor().length() - 7,
				YidongApplication.App.getColor().length());
		// The initial highlight marks the category tab: its underline (line2) and text take the
		// theme colour, and the other tabs are grey.
		l4.setBackgroundColor(Color.parseColor(themeColor));
		l1.setBackgroundColor(Color.parseColor(themeColor));
		l2.setBackgroundColor(Color.parseColor(themeColor));
		l3.setBackgroundColor(Color.parseColor(themeColor));
		line1.setBackgroundColor(Color.parseColor("#d6d9dd"));
		line3.setBackgroundColor(Color.parseColor("#d6d9dd"));
		line4.setBackgroundColor(Color.parseColor("#d6d9dd"));
		line2.setBackgroundColor(Color.parseColor(themeColor));
		tv_sort.setTextColor(Color.parseColor(themeColor));
		tv_location.setTextColor(Color.parseColor("#4a4a4a"));
		tv_rank.setTextColor(Color.parseColor("#4a4a4a"));
		tv_nearby.setTextColor(Color.parseColor("#4a4a4a"));

	}

	@Override
	protected void initUI() {
		// Binds the layout views and registers this activity as the click listener on the back
		// button and the four tabs; onCreate relies on these fields being set.
		listview = (ListView) findViewById(R.id.listview);
		back = (TextView) findViewById(R.id.back);
		nearby = (LinearLayout) findViewById(R.id.nearby);
		sort = (LinearLayout) findViewById(R.id.sort);
		rank = (LinearLayout) findViewById(R.id.rank);
		location = (LinearLayout) findViewById(R.id.location);
		tv_nearby = (TextView) findViewById(R.id.tv_nearby);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		tv_rank = (TextView) findViewById(R.id.tv_rank);
		tv_location = (TextView) findViewById(R.id.tv_location);
		line1 = (TextView) findViewById(R.id.line1);
		line2 = (TextView) findViewById(R.id.line2);
		line3 = (TextView) findViewById(R.id.line3);
		line4 = (TextView) findViewById(R.id.line4);
		l1 = (TextView) findViewById(R.id.l1);
		l2 = (TextView) findViewById(R.id.l2);
		l3 = (TextView) findViewById(R.id.l3);
		l4 = (TextView) findViewById(R.id.l4);
		back.setOnClickListener(this);
		nearby.setOnClickListener(this);
		sort.setOnClickListener(this);
		rank.setOnClickListener(this);
		location.setOnClickListener(this);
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
		return R.layout.activity_zjjn02;
	}

	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		Bundle bundle = msg.getData();
		String content = bundle.getString("msg");
		// An empty body or "[]" skips every case. It shows a toast of that content and closes the
		// progress indicator, so an empty merchant reply leaves the list as it was.
		if (content.equals("") || content.equals("[]")) {
			makeToast(content);
			closeProgress();
		} else {
			switch (msg.what) {
			case 40:
				try {
					// Rows are collected in a local list and added only after the whole array
					// parses. A JSONException part-way through therefore adds nothing.
					ArrayList<LifeBean> lifeBeanLists = new ArrayList<LifeBean>();
					JSONArray array = new JSONArray(content);
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = (JSONObject) array.get(i);
						LifeBean lfBean = (LifeBean) new JsonObjectParse(json
								.toString(), LifeBean.class).getObj();
						lifeBeanLists.add(lfBean);
					}
					// Appends rather than replaces, which is why every caller clears lmDatas or
					// installs a new MerchantAdapter before requesting.
					mcAdapter.lmDatas.addAll(lifeBeanLists);
					mcAdapter.notifyDataSetChanged();
					break;
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			case 19:
				// Only the region reply (and the empty guard above) closes the progress indicator.
				closeProgress();
				try {
					JSONArray array = new JSONArray(content);
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							AreaBean region = (AreaBean) new JsonObjectParse(
									obj.toString(), AreaBean.class).getObj();
							// An area's optional "region" array must hold strings. Each string
							// becomes a DiQuBean child of that area; for example ["A","B"] adds
							// two children.
							if (obj.has("region")) {
								JSONArray optJSONArray = obj.optJSONArray("region");
								String[] regionNames = new String[optJSONArray.length()];
								for (int j = 0; j < optJSONArray.length(); j++) {
									regionNames[j] = (String) optJSONArray.get(j);
								}
								for (int ix = 0; ix < regionNames.length; ix++) {
									DiQuBean diqu = new DiQuBean();
									diqu.setDiqu(regionNames[ix]);
									region.getRegions().add(diqu);
								}
							}
							// regionDatas accumulates across replies; the nearby tab clears it
							// before each request.
							regionAdapter.regionDatas.add(region);
						}
						regionAdapter.notifyDataSetChanged();
						// The dialog opens only when at least one area arrived; an empty array or
						// bad JSON shows a toast instead.
						showRegionDialog();
					} else {
						makeToast("暂无地区数据!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					makeToast("暂无地区数据!");
				}
				break;
			case 34:
				try {
					JSONArray jsonArray = new JSONArray(content);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						LifeCatBean bean = (LifeCatBean) new JsonObjectParse(
								json.toString(), LifeCatBean.class).getObj();
						// Each category may carry a "catalog" array, which is parsed into
						// LifeCatDetailBean children and attached with setCatBean.
						if (json.has("catalog")) {
							JSONArray itemArray = json.getJSONArray("catalog");
							ArrayList<LifeCatDetailBean> catList = new ArrayList<LifeCatDetailBean>();
							for (int j = 0; j < itemArray.length(); j++) {
								JSONObject itemJson = itemArray.getJSONObject(j);
								LifeCatDetailBean itemBean = (LifeCatDetailBean) new JsonObjectParse(
										itemJson.toString(),
										LifeCatDetailBean.class).getObj();
								catList.add(itemBean);
							}
							bean.setCatBean(catList);
						}
						catAdapter.CatDatas.add(bean);
						catAdapter.notifyDataSetChanged();
					}
					// The category dialog opens even when the array was empty; it does not open on
					// a JSONException.
					showCatDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			}
		}
	}

	public void showRegionDialog() {
		// The adapter is re-set on every call so the expandable list reflects the latest
		// regionDatas, even though the dialog itself is reused.
		expandListView.setAdapter(regionAdapter);

		if (regionDialog == null) {
			regionDialog = new AlertDialog.Builder(mActivity)
					.setTitle("选择地区")
					.setView(regionView)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								private boolean isclick;

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Confirm needs a chosen city and a non-empty area name;
									// otherwise it only shows a toast, and the dialog closes
									// without reloading.
									if (regionAdapter.cityName != null
											&& regionAdapter.areaName.length() > 0) {
										mcAdapter.lmDatas.clear();
										tv_nearby
												.setText(regionAdapter.areaName);
										// Saved as "city-area", for example city "X" and area "Y"
										// give "X-Y", so a later cancel can re-send the same
										// filter.
										region = regionAdapter.cityName+"-"+regionAdapter.areaName;
										HttpInterface.getLife(mActivity,
												mHandler, 1, 40, "",
												id_n,
												YidongApplication.App.getUid(),
												"noeventid", "", "", region, "", 1, 6, "");
										// The reply arrives as a handler message, which runs after
										// this callback returns, so the rows land in this new
										// adapter.
										mcAdapter = new MerchantAdapter(
												mActivity);
										listview.setAdapter(mcAdapter);

									}else {
										makeToast("请设置城市");
									}

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel reloads the list: it is unfiltered while the tab
									// still reads "附近", otherwise it reuses the last confirmed
									// city-area.
									if ("附近".equals(tv_nearby.getText()
											.toString())) {
										mcAdapter.lmDatas.clear();
										HttpInterface.getLife(mActivity,
												mHandler, 1, 40, "", "",
												YidongApplication.App.getUid(),
												"noeventid", "", "", "", "",
												1, 6, "");
										mcAdapter = new MerchantAdapter(
												mActivity);
										listview.setAdapter(mcAdapter);
									} else {
										// Re-sends the saved region together with id_n, matching
										// the request made on confirm.
										mcAdapter.lmDatas.clear();
										HttpInterface.getLife(mActivity,
												mHandler, 1, 40, "", id_n,
												YidongApplication.App.getUid(),
												"noeventid", "", "", 
												region, "", 1, 6, "");
										mcAdapter = new MerchantAdapter(
												mActivity);
										listview.setAdapter(mcAdapter);
									}
								}
							}).create();

		}
		regionDialog.show();
	}

	public void showCatDialog() {
		catelview.setAdapter(catAdapter);
		if (catDialog == null) {

			catDialog = new AlertDialog.Builder(mActivity)
					.setTitle("选择商户分类")
					.setView(catView)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirm needs a selected category and a non-empty LifeName;
									// otherwise it only shows a toast.
									if (catAdapter.cat != null
											&& catAdapter.LifeName.length() > 0) {
										isclick = true;
										mcAdapter.lmDatas.clear();
										tv_sort.setText(catAdapter.cat);
										// sortid and classid are kept so that cancelling later
										// re-applies this category.
										sortid = catAdapter.sortid;
										classid = catAdapter.classid;
										HttpInterface.getLife(mActivity,
												mHandler, 1, 40, "",
												id_n, YidongApplication.App.getUid(),
												"noeventid", sortid, classid,
												"", "", 1, 6, "");
										mcAdapter = new MerchantAdapter(
												mActivity);
										listview.setAdapter(mcAdapter);
									} else {
										makeToast("请选择商户分类");
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// If the tab still shows the default "商户分类" label, cancel
									// loads without a category filter. Otherwise it re-applies the
									// last confirmed sortid/classid.
									if (tv_sort.getText().equals("商户分类")) {
										mcAdapter.lmDatas.clear();
										HttpInterface.getLife(mActivity,
												mHandler, 1, 40, "",
												"", YidongApplication.App.getUid(),
												"noeventid", "","", "", "",
												1, 6, "");
										mcAdapter = new MerchantAdapter(
												mActivity);
										listview.setAdapter(mcAdapter);
									} else {
										mcAdapter.lmDatas.clear();
										// This re-applied request sends "" in place of id_n,
										// unlike the confirm request.
										HttpInterface.getLife(mActivity,
												mHandler, 1, 40, "",
												"", YidongApplication.App.getUid(),
												"noeventid", sortid, classid, "", "",
												1, 6, "");
										mcAdapter = new MerchantAdapter(
												mActivity);
										listview.setAdapter(mcAdapter);

									}
								}
							}).create();
		}
		catDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Each tab gives its own underline and text the theme colour and turns the other three
		// grey (#d6d9dd underline, #4a4a4a text).
		switch (v.getId()) {
		case R.id.back:

			ShopDetailActivity.this.finish();
			break;
		case R.id.nearby:
			line2.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line1.setBackgroundColor(Color.parseColor(themeColor));
			line3.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line4.setBackgroundColor(Color.parseColor("#d6d9dd"));
			tv_nearby.setTextColor(Color.parseColor(themeColor));
			tv_sort.setTextColor(Color.parseColor("#4a4a4a"));
			tv_rank.setTextColor(Color.parseColor("#4a4a4a"));
			tv_location.setTextColor(Color.parseColor("#4a4a4a"));
			// While no area has been confirmed, the unfiltered list is reloaded into a new adapter
			// before the region picker opens.
			if ("附近".equals(tv_nearby.getText().toString())) {
				mcAdapter.lmDatas.clear();
				HttpInterface.getLife(mActivity, mHandler, 1, 40, "", "",
						YidongApplication.App.getUid(), "noeventid", "", "", "",
						"", 1, 6, "");
				mcAdapter = new MerchantAdapter(mActivity);
				listview.setAdapter(mcAdapter);
			}
			// The visible list is emptied while the picker is up; rows from any pending request
			// are still appended when their reply arrives.
			mcAdapter.lmDatas.clear();
			mcAdapter.notifyDataSetChanged();
			// Because regionDatas is cleared first, the size check below always takes the else
			// branch. Each tap therefore fetches regions afresh (tag 19), and case 19 never
			// appends onto a stale list.
			regionAdapter.regionDatas.clear();
			if (regionAdapter.regionDatas.size() > 0) {
				showRegionDialog();
			} else {
				HttpInterface.getRegion(mActivity, mHandler, 1, 19);
			}
			break;
		case R.id.sort:
			line1.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line2.setBackgroundColor(Color.parseColor(themeColor));
			line3.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line4.setBackgroundColor(Color.parseColor("#d6d9dd"));
			tv_sort.setTextColor(Color.parseColor(themeColor));
			tv_nearby.setTextColor(Color.parseColor("#4a4a4a"));
			tv_rank.setTextColor(Color.parseColor("#4a4a4a"));
			tv_location.setTextColor(Color.parseColor("#4a4a4a"));
			mcAdapter.lmDatas.clear();
			mcAdapter.notifyDataSetChanged();
			// The same pattern as the region tab: categories are cleared, then re-fetched with tag
			// 34 on every tap.
			catAdapter.CatDatas.clear();
			if (catAdapter.CatDatas.size() > 0) {
				showCatDialog();
			} else {
				HttpInterface.getShengHuoCat(mActivity, mHandler, 1, 34, "");
			}
			break;
		case R.id.rank:
			line1.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line3.setBackgroundColor(Color.parseColor(themeColor));
			line2.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line4.setBackgroundColor(Color.parseColor("#d6d9dd"));
			tv_rank.setTextColor(Color.parseColor(themeColor));
			tv_sort.setTextColor(Color.parseColor("#4a4a4a"));
			tv_nearby.setTextColor(Color.parseColor("#4a4a4a"));
			tv_location.setTextColor(Color.parseColor("#4a4a4a"));
			// Rank and location both reload the unfiltered list into the existing adapter after
			// emptying it, without opening a dialog.
			mcAdapter.lmDatas.clear();
			mcAdapter.notifyDataSetChanged();
			HttpInterface.getLife(mActivity, mHandler, 1, 40, "", "",
					YidongApplication.App.getUid(), "noeventid", "", "", "", "",
					1, 6, "");
			break;
		case R.id.location:
			line1.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line4.setBackgroundColor(Color.parseColor(themeColor));
			line3.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line2.setBackgroundColor(Color.parseColor("#d6d9dd"));
			tv_location.setTextColor(Color.parseColor(themeColor));
			tv_sort.setTextColor(Color.parseColor("#4a4a4a"));
			tv_rank.setTextColor(Color.parseColor("#4a4a4a"));

			tv_nearby.setTextColor(Color.parseColor("#4a4a4a"));
			mcAdapter.lmDatas.clear();
			mcAdapter.notifyDataSetChanged();
			HttpInterface.getLife(mActivity, mHandler, 1, 40, "", "",
					YidongApplication.App.getUid(), "noeventid", "", "", "", "",
					1, 6, "");
			break;
		}

	}

	// 二级菜单的adapter
	private ClasPopRightAdapter iclasPopRightAdapter;
	private ListView lv_cla_area, lv_cla_area_next;

	/**
	 * 二级菜单
	 * 
	 * @param btn
	 */
	public void initpopupwindow(View btn) {

		// Builds a two-level menu popup: a parent list on the left and a sub-list on the right.
		View popupwindow = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_for_clas, null);

		lv_cla_area = (ListView) popupwindow.findViewById(R.id.lv_cla_area);
		lv_cla_area_next = (ListView) popupwindow
				.findViewById(R.id.lv_cla_area_next);
		lv_cla_area.setCacheColorHint(0);
		lv_cla_area_next.setCacheColorHint(0);
		lv_cla_area_next.setDivider(null);
		// 默认右侧第一个的二级菜单的数据
		iclasPopRightAdapter = new ClasPopRightAdapter(mActivity, 0,
				this.getWindowManager().getDefaultDisplay().getHeight() / 12);
		lv_cla_area_next.setAdapter(iclasPopRightAdapter);

		// The popup spans the full screen width and half the screen height.
		PopupWindow ipopupwindow = new PopupWindow(popupwindow, this
				.getWindowManager().getDefaultDisplay().getWidth(), this
				.getWindowManager().getDefaultDisplay().getHeight() / 2);
		// A background drawable is set because PopupWindow needs one to react to outside touches
		// and dismiss on them.
		ipopupwindow.setBackgroundDrawable(new BitmapDrawable());
		ipopupwindow.setOutsideTouchable(true);
		ipopupwindow.setFocusable(true);

		lv_cla_area.setOnItemClickListener(new MyItemClickListener());
		lv_cla_area_next.setOnItemClickListener(new MySubItemClickListener(btn,
				ipopupwindow));

	}

	/**
	 * When a parent row is clicked, the right-hand list gets a new ClasPopRightAdapter for that
	 * position, using the same one-twelfth row height.
	 */
	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@SuppressWarnings("unchecked")
		@Override
		// 父类菜单点击
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The left adapter is built with half the screen height and marked with the clicked
			// position.
			ClasPopLeftAdapter iclasPopLeftAdapter = new ClasPopLeftAdapter(
					mActivity, ShopDetailActivity.this.getWindowManager()
							.getDefaultDisplay().getHeight() / 2);
			iclasPopLeftAdapter.setSelectedPosition(position);// 设置点击位置
			iclasPopLeftAdapter.notifyDataSetInvalidated();

			iclasPopRightAdapter = new ClasPopRightAdapter(mActivity, position,
					ShopDetailActivity.this.getWindowManager()
							.getDefaultDisplay().getHeight() / 12);// 二级菜单的adapter
			iclasPopRightAdapter.notifyDataSetChanged();

			lv_cla_area_next.setAdapter(iclasPopRightAdapter);

		}

	}

	/**
	 * Holds the tab view and the popup to close. The passed view must be a LinearLayout, or the
	 * cast in the constructor throws.
	 */
	class MySubItemClickListener implements AdapterView.OnItemClickListener {

		LinearLayout btn;
		PopupWindow pop;

		public MySubItemClickListener(View v, PopupWindow pop) {
			btn = (LinearLayout) v;
			this.pop = pop;

		}

		@Override
		// 子类菜单点击
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {
			// Reads the tapped row's tv_clas_right text, then dismisses the popup given to the
			// constructor.
			TextView tv = (TextView) view.findViewById(R.id.tv_clas_right);
			tv.getText().toString();
			pop.dismiss();
		}
	}
}
