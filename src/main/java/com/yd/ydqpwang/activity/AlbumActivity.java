/*
 * Shows a paged two-column grid of albums for one navigation entry, with a navigation strip and a
 * list of album categories beside it. initUI reads the navigation list, the selected entry and the
 * title from the launching intent, then wires up the views. onCreate then asks the adapters for
 * the first album page and for the category list. myHandleMessage handles replies by msg.what: 1
 * carries album JSON, which is added to mAdapter.mDatas and redrawn by processGenerateView, and 34
 * carries category JSON for the category list. Reaching the bottom of the outer scroll view asks
 * for the next page, and currentPage and canLoadMore are shared between that touch listener and
 * the message handler.
 */
package com.yd.ydqpwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalFocusChangeListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.R;
import com.yd.ydqpwang.adapter.AlbumAdapter;
import com.yd.ydqpwang.adapter.AlbumCatAdapter;
import com.yd.ydqpwang.adapter.NavigationGridAdapter;
import com.yd.ydqpwang.beans.AlbumBean;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.NewsCatBean;
import com.yd.ydqpwang.beans.NewsCateLongBean;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.widget.MyScrollViews;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumActivity extends BaseActivity implements OnClickListener {

	TextView backBtn, headTitleTv;
	GridView gd;
	ListView mListView;

	LinearLayout mainView;
	LinearLayout horizontalLay;

	AlbumAdapter mAdapter;
	private AlbumCatAdapter adapter;
	/**
	 * Selected navigation entry. Its getId_N() keys both the album and the category requests, and
	 * it is passed on to the detail screen.
	 */
	public CustomerNavigationBean currentNavigaiton;
	/**
	 * Replaced in initUI by the intent's "data" extra, so this initial empty list is not the one
	 * used later.
	 */
	public ArrayList<CustomerNavigationBean> navigationDatas = new ArrayList<CustomerNavigationBean>();
	AlbumActivity mActivity;
	String titleName;
	private HorizontalScrollView scrollView;

	boolean Bottom;
	/**
	 * One-based number of the page last asked for. The touch listener raises it before each
	 * request, a failed page-1 reply lowers it, and it goes to the detail screen.
	 */
	public int currentPage = 1;
	int lastPageSize;
	MyScrollViews mv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mListView and currentNavigaiton are dereferenced right below, so initUI must already
		// have set them by the time this returns or these lines throw.
		super.onCreate(savedInstanceState);
		mAdapter = new AlbumAdapter(this);
		// Closed in myHandleMessage once the album reply or an empty error message arrives.
		showProgress();
		// Page size 10 here matches the currentPage * 10 bound in the bottom-of-scroll check.
		mAdapter.getAlbumList(YidongApplication.App.getUid(),
				currentNavigaiton.getId_N(), currentPage, 10);
		mListView.setAdapter(mAdapter);
		mAdapter.getAlbumCat(currentNavigaiton.getId_N());
		scrollView = (HorizontalScrollView) findViewById(R.id.title_lay);

		// Which ends up as the index of the last entry marked clicked, or stays 0 when none is.
		if (currentNavigaiton == null) {
			currentNavigaiton = navigationDatas.get(0);
			navigationDatas.get(0).setClicked(true);
		} else {

			for (int i = 0; i < navigationDatas.size(); i++) {
				if (navigationDatas.get(i).isClicked()) {
					Which = i;
				}
			}
		}
		scrollView.getViewTreeObserver().addOnGlobalFocusChangeListener(
				new OnGlobalFocusChangeListener() {
					@Override
					public void onGlobalFocusChanged(View oldFocus,
							View newFocus) {
						// Any focus change anywhere in the window's tree scrolls the strip
						// horizontally by 60 px per index; for example Which 3 gives x = 180.
						scrollView.smoothScrollTo(Which * 60, 0);
					}
				});

		// mActivity was set to this in initUI, which is required here.
		adapter = new AlbumCatAdapter(mActivity, currentNavigaiton, titleName,
				navigationDatas);
		lv_img_cat.setVisibility(View.VISIBLE);
		lv_img_cat.setAdapter(adapter);

	}

	/**
	 * Finishes only this screen. The back view registered in initUI goes through onClick instead.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The back button hands over to LoadingActivity.getIndex rather than calling finish().
			LoadingActivity.getIndex(mActivity);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initUI() {
		mActivity = this;
		// Throws if the activity was started without extras. The "name" value becomes the header
		// title and is also given to both navigation adapters.
		titleName = getIntent().getExtras().getString("name");
		navigationDatas = (ArrayList<CustomerNavigationBean>) getIntent()
				.getSerializableExtra("data");
		currentNavigaiton = (CustomerNavigationBean) getIntent()
				.getSerializableExtra("currentNavigaiton");
		// With no selection passed in, the first entry becomes current and is marked clicked,
		// which requires a non-empty "data" list.
		if (currentNavigaiton == null) {
			currentNavigaiton = navigationDatas.get(0);
			navigationDatas.get(0).setClicked(true);
		}
		backBtn = (TextView) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		lv_img_cat = (ListView) findViewById(R.id.lv_img_cat);
		mainView = (LinearLayout) findViewById(R.id.main_view);
		gd = (GridView) findViewById(R.id.gd);
		headTitleTv = (TextView) findViewById(R.id.head_title);
		headTitleTv.setText(titleName);
		mListView = (ListView) findViewById(R.id.listview);
		NavigationGridAdapter ngd = new NavigationGridAdapter(this,
				navigationDatas, titleName);
		gd.setAdapter(ngd);
		// Called after setAdapter, because the width calculation reads the adapter's items.
		setListViewWidthBasedOnChildren(gd);
		RelativeLayout lr = (RelativeLayout) findViewById(R.id.lr);
		// The strip container is hidden when there is only one navigation entry to choose from.
		if (navigationDatas.size() == 1) {
			lr.setVisibility(View.GONE);
		}

		mv = (MyScrollViews) findViewById(R.id.mv);
		mv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// The bottom is reached when the scroll offset plus the visible height equals
					// the content's measured height, for example 1200 + 800 == 2000. The match
					// must be exact, so it is tested on every move event.
					int scrollY = v.getScrollY();
					int height = v.getHeight();
					int scrollViewMeasuredHeight = mv.getChildAt(0)
							.getMeasuredHeight();
					if (scrollY == 0) {
						System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
					}
					if ((scrollY + height) == scrollViewMeasuredHeight) {
						System.out.println("滑动到了底部 scrollY=" + scrollY);
						System.out.println("滑动到了底部 height=" + height);

						// While lastPageSize stays 0 the left side is 0 and this check always passes;
						// canLoadMore holds further bottom hits until the page asked for has come,
						// and after an empty page.
						if (canLoadMore && (currentPage - 1) * lastPageSize < currentPage * 10) {
							showProgress();
							currentPage++;
							mAdapter.getAlbumList(YidongApplication.App
									.getUid(), currentNavigaiton.getId_N(),
									currentPage, 10);
							canLoadMore = false;

						}

					}
					break;
				default:
					break;
				}
				// Returning false leaves the event to the scroll view itself, so normal scrolling
				// still happens.
				return false;
			}
		});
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
		return R.layout.activity_album;
	}

	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		Bundle bundle = msg.getData();
		String content = bundle.getString("msg");
		// A non-null but empty "msg" is treated as the failure path. A null or non-empty value
		// falls through to the switch.
		if (content != null && content.equals("")) {
			makeToast(content);
			closeProgress();
			if (msg.what == 1) {
				// the failed page is asked for again at the next bottom hit
				currentPage--;
				canLoadMore = true;
			}
		} else {
			switch (msg.what) {
			case 1:
				closeProgress();
				try {
					JSONArray jsonArray = new JSONArray(content);

					// An empty page leaves the grid as it is and closes the progress without
					// redrawing.
					if (jsonArray.length() > 0) {
						canLoadMore = true;
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							JsonObjectParse parse = new JsonObjectParse(json
									.toString(), AlbumBean.class);
							AlbumBean bean = (AlbumBean) parse.getObj();
							// Pages are appended, so mDatas holds every page loaded so far, in
							// order.
							mAdapter.mDatas.add(bean);
							YidongApplication.App.setTid("2");

						}
						// Redraws the grid from the whole accumulated list, not only the new page.
						processGenerateView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 34:
				try {
					JSONArray jsons = new JSONArray(content);

					if (jsons.length() > 0) {
						for (int i = 0; i < jsons.length(); i++) {
							JSONObject json = jsons.getJSONObject(i);
							JsonObjectParse parse = new JsonObjectParse(json
									.toString(), NewsCatBean.class);
							final NewsCatBean bean = (NewsCatBean) parse
									.getObj();
							// "catalog" is optional. When it is absent the bean's sub-list is left
							// unset, and when it is present but empty an empty list is attached.
							if (json.has("catalog")) {
								JSONArray jsonArray = json
										.getJSONArray("catalog");
								ArrayList<NewsCateLongBean> longBeans = new ArrayList<NewsCateLongBean>();

								if (jsonArray.length() > 0) {
									for (int j = 0; j < jsonArray.length(); j++) {
										JSONObject jsonObject = jsonArray
												.getJSONObject(j);
										JsonObjectParse jsObj = new JsonObjectParse(
												jsonObject.toString(),
												NewsCateLongBean.class);
										NewsCateLongBean longBean = (NewsCateLongBean) jsObj
												.getObj();
										longBeans.add(longBean);
									}
								}
								bean.setCateLongBean(longBeans);
							}
							// Categories are appended to what the adapter already holds, so each
							// repeated reply adds its entries again.
							adapter.mDatas.add(bean);
						}
						adapter.notifyDataSetChanged();
						closeProgress();
					} else {

						// An empty category reply hides the category list.
						lv_img_cat.setVisibility(View.GONE);
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Throws away all grid rows and rebuilds them from mAdapter.mDatas, two album cells per row.
	 * rows is the size divided by 2, rounded up. isLeft marks an odd count, whose last item sits
	 * alone in the final row.
	 */
	public void processGenerateView() {
		Log.i("chen", "size: =====" + mAdapter.mDatas.size());
		// Even size: 6 items give rows = 3. Odd size: 5 items give rows = 2 + 1 = 3 and isLeft =
		// true.
		if (mAdapter.mDatas.size() % 2 == 0) {
			rows = mAdapter.mDatas.size() / 2;
			Log.i("chen", "0000000000000000000");
			isLeft = false;
		} else {
			rows = mAdapter.mDatas.size() / 2 + 1;
			leftNum = mAdapter.mDatas.size() % 2;
			Log.i("chen", "11111111111111111111111111");
			isLeft = true;
		}
		// Clearing first keeps old rows from being duplicated when a new page arrives.
		mainView.removeAllViews();
		int n = 0;
		// Up to two items share one row with one cell each. Unlike the odd case below, a lone
		// album gets no invisible filler, so it spans the full width.
		if (mAdapter.mDatas.size() <= 2) {
			LinearLayout layitem = new LinearLayout(mActivity);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			param.setMargins(5, 0, 5, 0);
			layitem.setLayoutParams(param);
			layitem.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < mAdapter.mDatas.size(); j++) {
				// n is the running index into mDatas and carries over from row to row.
				final AlbumBean bean = mAdapter.mDatas.get(n);
				n++;
				View view = LayoutInflater.from(mActivity).inflate(
						R.layout.album_item, null);
				// Zero width with weight 1 splits the row equally between its cells.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
				view.setLayoutParams(layoutParams);
				ImageView img = (ImageView) view.findViewById(R.id.lay1_img);
				img.setScaleType(ScaleType.FIT_XY);
				TextView txt = (TextView) view.findViewById(R.id.lay1_txt);
				// Makes the caption background partly see-through, at 150 of 255.
				txt.getBackground().setAlpha(150);
				txt.setText(bean.getTitle());
				txt.setTextColor(mActivity.getResources().getColor(R.color.white));
				// The image is loaded only for a non-empty URL. Otherwise the cell keeps whatever
				// the layout shows.
				if (bean.getImgurl() != null && bean.getImgurl().length() > 0) {
					YidongApplication.AsyncImageLoader.ShowView(bean.getImgurl(), img);
				}
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The whole loaded list goes to the application object, and the intent
						// carries this album's ids, the navigation data and the current page.
						YidongApplication.App.setAlbumList(mAdapter.mDatas);
						Intent intent = new Intent(mActivity,
								AlbumDetailActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("data", navigationDatas);
						b.putSerializable("currentNavigaiton", currentNavigaiton);
						intent.putExtras(b);
						intent.putExtra("id", bean.getId_N());
						intent.putExtra("bid_N", bean.getBid_N());
						intent.putExtra("currentPage", currentPage);
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					}
				});
				layitem.addView(view);
			}
			mainView.addView(layitem);
		} else {
			// Odd count above two: the first rows - 1 rows are full pairs. For example 7 items
			// give rows = 4, so three rows hold items 0 to 5 and item 6 is drawn last.
			if (isLeft) {
				for (int i = 0; i < (rows - 1); i++) {
					LinearLayout layitem = new LinearLayout(mActivity);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					param.setMargins(5, 0, 5, 0);
					layitem.setLayoutParams(param);
					layitem.setOrientation(LinearLayout.HORIZONTAL);
					for (int j = 0; j < 2; j++) {
						final AlbumBean bean = mAdapter.mDatas.get(n);
						n++;
						View view = LayoutInflater.from(mActivity).inflate(
								R.layout.album_item, null);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
						view.setLayoutParams(layoutParams);
						ImageView img = (ImageView) view.findViewById(R.id.lay1_img);
						img.setScaleType(ScaleType.FIT_XY);
						TextView txt = (TextView) view.findViewById(R.id.lay1_txt);
						txt.getBackground().setAlpha(150);
						txt.setText(bean.getTitle());
						txt.setTextColor(mActivity.getResources().getColor(R.color.white));
						if (bean.getImgurl() != null && bean.getImgurl().length() > 0) {
							YidongApplication.AsyncImageLoader.ShowView(bean.getImgurl(), img);
						}
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								YidongApplication.App
										.setAlbumList(mAdapter.mDatas);
								Intent intent = new Intent(mActivity,
										AlbumDetailActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("data", navigationDatas);
								b.putSerializable("currentNavigaiton",
										currentNavigaiton);
								intent.putExtras(b);
								intent.putExtra("id", bean.getId_N());
								intent.putExtra("bid_N", bean.getBid_N());
								intent.putExtra("currentPage", currentPage);
								mActivity.startActivity(intent);
								mActivity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
							}
						});
						layitem.addView(view);
					}
					mainView.addView(layitem);
				}
				// the last row shows the single remaining item; its second cell is hidden
				final AlbumBean lastBean = mAdapter.mDatas.get(mAdapter.mDatas.size() - 1);
				LinearLayout layitem = new LinearLayout(mActivity);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				param.setMargins(5, 0, 5, 0);
				layitem.setLayoutParams(param);
				layitem.setOrientation(LinearLayout.HORIZONTAL);
				for (int i = 0; i < 2; i++) {
					View view = LayoutInflater.from(mActivity).inflate(R.layout.album_item, null);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( 
							0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
					view.setLayoutParams(layoutParams);
					ImageView img = (ImageView) view.findViewById(R.id.lay1_img);
					img.setScaleType(ScaleType.FIT_XY);
					TextView txt = (TextView) view.findViewById(R.id.lay1_txt);
					txt.getBackground().setAlpha(150);
					// The second cell is still added but invisible, so the lone album keeps the
					// same cell size as in full rows.
					if (i == 1) {
						view.setVisibility(View.INVISIBLE);
					} else {
						txt.setText(lastBean.getTitle());
						txt.setTextColor(mActivity.getResources().getColor(R.color.white));
						if (lastBean.getImgurl() != null && lastBean.getImgurl().length() > 0) {
							YidongApplication.AsyncImageLoader.ShowView(lastBean.getImgurl(), img);
						}
						view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								YidongApplication.App.setAlbumList(mAdapter.mDatas);
								Intent intent = new Intent(mActivity,
										AlbumDetailActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("data", navigationDatas);
								b.putSerializable("currentNavigaiton",
										currentNavigaiton);
								intent.putExtras(b);
								intent.putExtra("id", lastBean.getId_N());
								intent.putExtra("bid_N", lastBean.getBid_N());
								intent.putExtra("currentPage", currentPage);
								mActivity.startActivity(intent);
								mActivity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
							}
						});
					}
					layitem.addView(view);
					}
				mainView.addView(layitem);
			} else {
				// Even count above two: every row is a full pair. For example 8 items make 4 rows
				// using items 0 to 7.
				for (int i = 0; i < rows; i++) {
					LinearLayout layitem = new LinearLayout(mActivity);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					param.setMargins(5, 0, 5, 0);
					layitem.setLayoutParams(param);
					layitem.setOrientation(LinearLayout.HORIZONTAL);
					for (int j = 0; j < 2; j++) {
						final AlbumBean bean = mAdapter.mDatas.get(n);
						n++;
						View view = LayoutInflater.from(mActivity).inflate(
								R.layout.album_item, null);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
						view.setLayoutParams(layoutParams);
						ImageView img = (ImageView) view.findViewById(R.id.lay1_img);
						img.setScaleType(ScaleType.FIT_XY);
						TextView txt = (TextView) view.findViewById(R.id.lay1_txt);
						txt.getBackground().setAlpha(150);
						txt.setText(bean.getTitle());
						txt.setTextColor(mActivity.getResources().getColor(R.color.white));
						if (bean.getImgurl() != null && bean.getImgurl().length() > 0) {
							YidongApplication.AsyncImageLoader.ShowView(bean.getImgurl(), img);
						}
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								YidongApplication.App
										.setAlbumList(mAdapter.mDatas);
								Intent intent = new Intent(mActivity,
										AlbumDetailActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("data", navigationDatas);
								b.putSerializable("currentNavigaiton",
										currentNavigaiton);
								intent.putExtras(b);
								intent.putExtra("id", bean.getId_N());
								intent.putExtra("bid_N", bean.getBid_N());
								intent.putExtra("currentPage", currentPage);
								mActivity.startActivity(intent);
								mActivity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
							}
						});
						layitem.addView(view);
					}
					mainView.addView(layitem);
				}
			}

		}
	}

	/**
	 * Sizes the grid to sit all navigation entries side by side in one row. Each item is measured
	 * at its natural size, 60 px is added per item, and the column count is set to the item count.
	 */
	@Override
	public void setListViewWidthBasedOnChildren(GridView gridview) {
		// 获取gridview 对应的Adapter
		NavigationGridAdapter listAdapter = (NavigationGridAdapter) gridview
				.getAdapter();
		// Without an adapter there is nothing to measure and the layout is left untouched. A
		// non-navigation adapter would fail the cast above.
		if (listAdapter == null) {
			return;
		}
		int totalWidth = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// A fresh view is inflated for each item only to be measured, and it is never
			// attached.
			View listItem = listAdapter.getView(i, null, gridview);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 计算所有子项的宽度
			totalWidth += listItem.getMeasuredWidth() + 60;
		}

		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		// For example, 3 items of 80 px give 3 × (80 + 60) = 420, plus twice the grid's current
		// measured width.
		params.width = totalWidth + gridview.getMeasuredWidth()
				* (listAdapter.getCount() - 1);
		gridview.setLayoutParams(params);
		// One column per entry keeps every entry in a single row.
		gridview.setNumColumns(listAdapter.getCount());

	}
	/**
	 * Cleared when a page is requested, and set again by a non-empty page or by a failed page-1
	 * reply. While it is false, bottom hits load nothing.
	 */
	boolean canLoadMore = true;
	/**
	 * rows and isLeft are written by processGenerateView, which also reads them right after.
	 */
	int rows = 0;
	int leftNum = 0;
	private ListView lv_img_cat; 
	/**
	 * Index used for the strip scroll offset and set in onCreate.
	 */
	int Which = 0;
	boolean isLeft = false;

}
