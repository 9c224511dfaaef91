/*
 * Shows a news screen for one navigation entry: a paged news list, a category list, and a rotating
 * banner of hot news with dot and caption indicators. onCreate picks the current entry from the
 * intent and requests the categories and the first news page, whose replies are handled in
 * myHandleMessage under the codes 34 and 6 that were passed in. Reaching the bottom of the outer
 * scroll view requests the next page, with currentPage, lastPageSize and canLoadMore tracking
 * where paging stands. Each hot news reply rebuilds the banner through initViewPager, and a
 * background thread advances the pager every four seconds through viewHandler while the banner is
 * not being touched.
 */
package com.yd.ydqpwang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.adapter.NavigationGridAdapter;
import com.yd.ydqpwang.adapter.NewsAdapter;
import com.yd.ydqpwang.adapter.NewsCatAdapter;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.HotNewsListBean;
import com.yd.ydqpwang.beans.NewsCatBean;
import com.yd.ydqpwang.beans.NewsCateLongBean;
import com.yd.ydqpwang.beans.NewsListBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.tools.MyUtil;
import com.yd.ydqpwang.widget.MyListView;
import com.yd.ydqpwang.widget.MyScrollViews;
import com.yd.ydqpwang.widget.MyViewPager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements View.OnClickListener {
	NewsActivity mActivity;
	MyScrollViews mv;
	TextView backBtn, searchBtn;
	private HorizontalScrollView scrollView;
	TextView headTitle;
	RelativeLayout mainLay;
	MyListView mListView;
	LinearLayout horizontalLay, bottomLay;
	String[] navigationList;
	RelativeLayout viewPageLay;
	TextView hotTitle, headTitleTv;
	String[] contentList, titleList;
	private ViewGroup group, group1;
	private ImageView pointView;
	HorizontalScrollView hrs;
	String eventId = "";
	String offset = "";
	ArrayList<NewsListBean> mDatas = new ArrayList<NewsListBean>();
	ArrayList<HotNewsListBean> hotNewsListDatas = new ArrayList<HotNewsListBean>();
	public ArrayList<CustomerNavigationBean> navigationDatas = new ArrayList<CustomerNavigationBean>();
	NewsAdapter mAdapter;
	String titleName;
	/**
	 * 1-based number of the news page last requested; raised before each request and lowered again
	 * when that request fails.
	 */
	int currentPage = 1;
	/**
	 * Item count of the last non-empty newslist page; 0 until the first one arrives.
	 */
	int lastPageSize;
	boolean Bottom;
	ArrayList<View> ad_PageViews = new ArrayList<View>();
	AdPageAdapter adPageAdapter = null;
	private MyViewPager viewPager;
	int pageNum = 0;
	private ImageView[] pointImages;
	private TextView[] pointTxts;
	private TextView pointTxt;
	/**
	 * Index of the last navigation entry marked clicked; the title strip scrolls to Which * 100
	 * pixels.
	 */
	int Which = 0;
	public CustomerNavigationBean currentNavigaiton;
	boolean canLoadMore = true;
	GridView gd;
	private NewsCatBean newsCatObj;
	private NewsCatAdapter nAdapter;
	private RelativeLayout ll_news_pgb;
	private ListView lv_news_cat;
	/**
	 * Volatile because the banner touch listener writes it on the UI thread while the carousel
	 * thread reads it.
	 */
	private volatile boolean isContinue = true;
	/**
	 * Set once the carousel thread is started, so later hot news replies do not start another one.
	 */
	private boolean carousel;
	/**
	 * Next banner index the carousel thread posts to viewHandler; whatOption wraps it back to 0
	 * after the last page.
	 */
	private AtomicInteger what = new AtomicInteger(0);

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Expects the intent to carry extras with a "name" entry; getExtras() returning null would
		// fail here.
		titleName = getIntent().getExtras().getString("name");
		navigationDatas = (ArrayList<CustomerNavigationBean>) getIntent().getSerializableExtra("data");
		currentNavigaiton = (CustomerNavigationBean) getIntent().getSerializableExtra("currentNavigaiton");
		// Without a current entry in the intent, the first entry becomes current and is marked
		// clicked, which needs a non-empty "data" list.
		if (currentNavigaiton == null) {
			currentNavigaiton = navigationDatas.get(0);
			navigationDatas.get(0).setClicked(true);
		} else {
			// Which ends up as the last clicked index; if no entry is clicked it stays 0.
			for (int i = 0; i < navigationDatas.size(); i++) {
				if (navigationDatas.get(i).isClicked()) {
					Which = i;
				}
			}
		}

		YidongApplication.App.setNavigationDatas(navigationDatas);
		gd = (GridView) findViewById(R.id.gd);

		headTitleTv = (TextView) findViewById(R.id.head_title);
		headTitleTv.setText(titleName);
		NavigationGridAdapter ngd = new NavigationGridAdapter(NewsActivity.this, navigationDatas, titleName);
		gd.setAdapter(ngd);
		setListViewWidthBasedOnChildren(gd);
		RelativeLayout lr = (RelativeLayout) findViewById(R.id.lr);
		// The lr layout is hidden when there is only one entry to choose from.
		if (navigationDatas.size() == 1) {
			lr.setVisibility(View.GONE);
		}
		scrollView = (HorizontalScrollView) findViewById(R.id.title_lay);
		// Any focus change in the view tree scrolls the strip to the current entry, e.g. Which 3
		// gives x = 300.
		scrollView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {

			@Override
			public void onGlobalFocusChanged(View oldFocus, View newFocus) {
				scrollView.smoothScrollTo(Which * 100, 0);
			}
		});
		// headTitle, viewPager, mListView and lv_news_cat are assigned only in initUI, so they
		// must be set by the time super.onCreate returns.
		headTitle.setText(titleName);
		MyUtil.setViwScroll(viewPager, 2000);
		adPageAdapter = new AdPageAdapter();
		viewPager.setAdapter(adPageAdapter);
		showProgress();
		YidongApplication.App.setCurrentNavigation(currentNavigaiton);
		// The 34 given here is the code under which myHandleMessage parses the category reply.
		HttpInterface.getNewsCat(this, mHandler, 1, 34, currentNavigaiton.getId_N());

		nAdapter = new NewsCatAdapter(mActivity, currentNavigaiton.getId_N(), titleName);
		lv_news_cat.setVisibility(View.VISIBLE);
		lv_news_cat.setAdapter(nAdapter);
		int size = nAdapter.getCount();
		Log.d("nAdapter.mDatas.size()", "有这么多" + size);

		// First page request: page 1, 10 items, code 6 so the reply goes to the news list branch.
		getNewsList(6, YidongApplication.App.getUid(), currentNavigaiton.getId_N(), currentPage,
				10, "", "");
		mAdapter = new NewsAdapter(NewsActivity.this, navigationDatas, currentNavigaiton);
		mListView.setAdapter(mAdapter);
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Passes handle on as the reply code, so callers choose which myHandleMessage branch receives
	 * the result; the request type argument is fixed at 1.
	 */
	public void getNewsList(int handle, String uid, String eventId, int page, int pageSize, String region, String nId) {
		Log.d("eventId", eventId);
		Log.d("pageindex", page + "");
		Log.d("pagesize", pageSize + "");
		HttpInterface.getNewsList(this, mHandler, 1, handle, uid, eventId, page, pageSize,
				region);

	}

	/**
	 * 
	 * @param handle
	 * @param eventId
	 *            请求事件id
	 * @param page
	 *            请求页码
	 * @param pageSize
	 *            一页数量
	 * @param nId
	 *            信息源id
	 * @param sortid
	 *            父分类id
	 * @param classid
	 *            子分类id
	 */

	public void getClassList(int handle, String eventId, int page, int pageSize, String nId, String sortid, String classid) {
		// Same routing as getNewsList: handle becomes the code the class list reply comes back
		// under.
		HttpInterface.getClassNewsList(this, mHandler, 1, handle, eventId, page, pageSize,
				sortid, classid);
	}

	/**
	 * Progress indicator for page loads at the list bottom, separate from the whole-screen
	 * showProgress.
	 */
	private void showListProgress() {
		ll_news_pgb.setVisibility(View.VISIBLE);
	}

	private void closeListProgress() {
		ll_news_pgb.setVisibility(View.GONE);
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
		return R.layout.activity_news;
	}

	@Override
	protected void initUI() {
		// Looks up the views the rest of the class relies on and wires the back and search clicks
		// plus bottom-of-scroll paging.
		ll_news_pgb = (RelativeLayout) findViewById(R.id.ll_news_pgb);
		headTitle = (TextView) findViewById(R.id.head_title);
		navigationList = getResources().getStringArray(R.array.news_navigation_names);
		mainLay = (RelativeLayout) findViewById(R.id.main);
		mListView = (MyListView) findViewById(R.id.listview);
		titleList = getResources().getStringArray(R.array.news_title);
		contentList = getResources().getStringArray(R.array.news_msg);
		viewPageLay = (RelativeLayout) findViewById(R.id.myView);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		group1 = (ViewGroup) findViewById(R.id.vg);
		viewPager = (MyViewPager) findViewById(R.id.viewPager_home_top);
		View line = findViewById(R.id.line);
		line.getBackground().setAlpha(80);

		backBtn = (TextView) findViewById(R.id.back);
		searchBtn = (TextView) findViewById(R.id.search);
		gd = (GridView) findViewById(R.id.gd);
		headTitleTv = (TextView) findViewById(R.id.head_title);
		mv = (MyScrollViews) findViewById(R.id.mv);
		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		lv_news_cat = (ListView) findViewById(R.id.lv_news_cat);
		mv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_MOVE:

					// The bottom is reached when scrollY plus the visible height equals the
					// content height, e.g. content 2400 and height 800 match only at scrollY 1600;
					// the test is exact equality.
					int scrollY = view.getScrollY();
					int height = view.getHeight();
					int scrollViewMeasuredHeight = mv.getChildAt(0).getMeasuredHeight();
					if (scrollY == 0) {

						System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);

					}
					if ((scrollY + height) == (scrollViewMeasuredHeight)) {

						System.out.println("滑动到了底部 scrollY=" + scrollY);
						System.out.println("滑动到了底部 height=" + height);
						// 到底部时加载下一页: canLoadMore holds further bottom hits until that page has
						// come, and for good after an empty page
						if (canLoadMore && ((currentPage - 1) * lastPageSize) < currentPage * 10) {
							// The size check passes whenever the last page held at most 10 items,
							// e.g. page 3 after a 10-item page gives 20 < 30, while lastPageSize
							// 30 on page 2 gives 30 < 20 and blocks paging.
							showListProgress();
							// The page number is raised before the request; the failure branch in
							// myHandleMessage lowers it back.
							currentPage++;
							getNewsList(6, YidongApplication.App.getUid(), currentNavigaiton.getId_N(), currentPage, 10, "",
									"");
							canLoadMore = false;

						}

					}
					break;
				default:
					break;
				}
				// Returning false leaves the scroll view to handle the touch itself.
				return false;

			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		// The reply text travels in the "msg" entry of the message bundle.
		Bundle bundle = msg.getData();
		String content = bundle.getString("msg");
		Log.i("info", "ccccccccccccc = " + content);
		// Only an empty string takes the failure path; a null string falls through to the switch
		// below.
		if (content != null && content.equals("")) {
			makeToast(content);
			closeProgress();
			if (msg.what == 6) {
				// the failed page is asked for again at the next bottom hit
				closeListProgress();
				currentPage--;
				canLoadMore = true;
			}
		} else {
			switch (msg.what) {
			case 6: // 最新动态 ，热图
				// The full-screen progress is shown again while parsing and closed after both
				// arrays are handled.
				showProgress();
				try {
					JSONObject jObj = new JSONObject(content);
					Log.w("+++++++++++++NEWS_CONTENT+++++++++++++++++++++++", jObj.toString() + "");
					JSONArray jsonArray;
					if (jObj.has("newslist")) {
						jsonArray = jObj.getJSONArray("newslist");

						if (jsonArray.length() > 0) {
							canLoadMore = true;
							for (int i = 0; i < jsonArray.length(); i++) {
								// Set to the array length on each pass, so after the loop it holds
								// this page's size.
								lastPageSize = jsonArray.length();
								JSONObject json = jsonArray.getJSONObject(i);
								JsonObjectParse parse = new JsonObjectParse(json.toString(), NewsListBean.class);
								NewsListBean bean = (NewsListBean) parse.getObj();
								// Beans go straight into the adapter's list, so pages accumulate
								// in order and nothing is cleared between pages.
								mAdapter.mDatas.add(bean);

							}
							mAdapter.notifyDataSetChanged();
							Log.d("xxx", String.valueOf(mAdapter.mDatas.size()));
						}

						else {
							// An empty newslist page is the end: canLoadMore stays clear and no later
							// bottom of scroll asks again.
							canLoadMore = false;
						}
					}
					if (jObj.has("hotnews")) {
						jsonArray = jObj.getJSONArray("hotnews");
						if (jsonArray.length() > 0) {
							// The hot list is cleared so the banner shows only the latest reply's
							// items.
							hotNewsListDatas.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								JsonObjectParse parse = new JsonObjectParse(json.toString(), HotNewsListBean.class);
								HotNewsListBean bean = (HotNewsListBean) parse.getObj();
								hotNewsListDatas.add(bean);
							}
							viewPageLay.setVisibility(View.VISIBLE);
							initViewPager(hotNewsListDatas);
						} else
							viewPageLay.setVisibility(View.GONE);
					}
					closeProgress();
					closeListProgress();
					mainLay.invalidate();
				} catch (JSONException e) {
					e.printStackTrace();
					makeToast("出错了!");
					closeProgress();
					closeListProgress();
				}
				break;
			case 34:// 获取本地信息源分类信息
				try {
					// Categories come as a top-level JSON array; each item's optional "catalog"
					// array becomes its sub-list through setCateLongBean.
					JSONArray jsons = new JSONArray(content);
					if (jsons.length() > 0) {
						for (int i = 0; i < jsons.length(); i++) {
							JSONObject json = jsons.getJSONObject(i);
							JsonObjectParse parse = new JsonObjectParse(json.toString(), NewsCatBean.class);
							NewsCatBean bean = (NewsCatBean) parse.getObj();
							if (json.has("catalog")) {
								JSONArray jsonArray = json.getJSONArray("catalog");
								ArrayList<NewsCateLongBean> longBeans = new ArrayList<NewsCateLongBean>();
								if (jsonArray.length() > 0)
									for (int j = 0; j < jsonArray.length(); j++) {
										JSONObject jsonObject = jsonArray.getJSONObject(j);
										JsonObjectParse jsObj = new JsonObjectParse(jsonObject.toString(),
												NewsCateLongBean.class);
										NewsCateLongBean longBean = (NewsCateLongBean) jsObj.getObj();
										longBeans.add(longBean);
									}
								bean.setCateLongBean(longBeans);
							}
							nAdapter.mDatas.add(bean);
						}
						nAdapter.notifyDataSetChanged();
						closeProgress();
					} else {
						// An empty category array hides the category list.
						lv_news_cat.setVisibility(View.GONE);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			}
		}
	}

	private void initViewPager(ArrayList<HotNewsListBean> hotNewsListDatas) {
		// Removing the list from itself empties it before the new pages are built.
		ad_PageViews.removeAll(ad_PageViews);
		group.removeAllViews();
		for (int i = 0; i < hotNewsListDatas.size(); i++) {
			ImageView appPage = new ImageView(mActivity);
			appPage.setScaleType(ImageView.ScaleType.FIT_XY);
			HotNewsListBean hotBean = hotNewsListDatas.get(i);
			// A blank ImageView still takes a page when the URL is empty, so page indices stay
			// aligned with the dots and captions.
			if (hotBean.getImgurl() != null && hotBean.getImgurl().length() > 0) {
				YidongApplication.AsyncImageLoader.ShowView(hotBean.getImgurl(), appPage);
			}
			ad_PageViews.add(appPage);
		}
		// 点
		pointImages = new ImageView[ad_PageViews.size()];
		for (int i = 0; i < ad_PageViews.size(); i++) {
			pointView = new ImageView(mActivity);
			pointView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			pointView.setPadding(1, 10, 1, 0);
			pointImages[i] = pointView;

			// The first dot starts as point_2, the selected look, matching page 0.
			if (i == 0) {
				pointImages[i].setImageDrawable(getResources().getDrawable(R.drawable.point_2));
			} else {
				pointImages[i].setImageDrawable(getResources().getDrawable(R.drawable.point_1));
			}
			group.addView(pointImages[i]);
		}
		// 文字

		pointTxts = new TextView[ad_PageViews.size()];
		for (int i = 0; i < ad_PageViews.size(); i++) {
			pointTxt = new TextView(mActivity);
			pointTxt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			pointTxt.setPadding(10, 0, 0, 0);
			pointTxt.setTextSize(16);
			pointTxt.setTextColor(Color.WHITE);
			pointTxt.setTypeface(Typeface.SERIF, Typeface.BOLD);
			pointTxts[i] = pointTxt;
			if (i == 0) {
				// Titles longer than 14 characters are cut to their first 13, e.g. a 20-character
				// title shows 13, while a 14-character one stays whole.
				if (hotNewsListDatas.get(i).getTitle().length() > 14) {

					String scrollTextContent = hotNewsListDatas.get(i).getTitle().substring(0, 13);
					pointTxts[0].setText(scrollTextContent);
				} else
					pointTxts[0].setText(hotNewsListDatas.get(i).getTitle());
			} else {
				if (hotNewsListDatas.get(i).getTitle().length() > 14) {

					String scrollTextContent = hotNewsListDatas.get(i).getTitle().substring(0, 13);
					pointTxts[i].setText(scrollTextContent);
				} else
					pointTxts[i].setText(hotNewsListDatas.get(i).getTitle());
			}
		}
		// Only pointTxts[0] is placed in group1; it acts as the single caption, and the other
		// TextViews just hold the text for each page.
		if (group1.getChildCount() > 0)
			group1.removeAllViews();
		group1.addView(pointTxts[0]);
		adPageAdapter.notifyDataSetChanged();
		// 设置监听
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(pointTxts, pointImages, pointTxts[0].getText()));
		// Auto-advance pauses while a finger is down or moving and resumes on release or any other
		// action.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});

		// 未触摸时自动轮播热图: one thread, started with the first hot news and ended once the
		// screen is destroyed
		if (carousel) {
			return;
		}
		carousel = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The loop ends once the activity is destroyed.
				while (!isDestroyed()) {
					if (isContinue) {
						// The page change is posted to viewHandler because this thread cannot
						// touch the views directly.
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}

			}
		}).start();

	}

	private void whatOption() {
		// Wraps past the last page, e.g. with 3 pages: 0, 1, 2, then 3 minus 3 gives 0.
		what.incrementAndGet();
		if (what.get() > pointImages.length - 1) {
			what.getAndAdd(-ad_PageViews.size());
		}
		try {
			// Four seconds between advances; an interruption only cuts that wait short.
			Thread.sleep(4000);
		} catch (InterruptedException e) {

		}
	}

	/**
	 * Created while the activity is constructed, so its messages run on the main thread, where
	 * setCurrentItem is called with msg.what as the page index.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * Keeps the caption and dot arrays from the initViewPager call that created it.
	 */
	public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		TextView[] pointTxts;
		ImageView[] pointImages;
		TextView tv;
		CharSequence firstTitle;

		public GuidePageChangeListener(TextView[] pointTxts, ImageView[] pointImages, CharSequence firstTitle) {
			this.pointTxts = pointTxts;
			this.pointImages = pointImages;
			this.firstTitle = firstTitle;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			pageNum = position;

			// Position 0 restores the captured title, since the caption view is pointTxts[0] and
			// its own text has been replaced.
			if (position == 0) {
				this.pointTxts[0].setText(firstTitle);
			} else
				this.pointTxts[0].setText(pointTxts[position].getText());
			// The selected dot gets point_2 and every other dot point_1.
			for (int i = 0; i < pointImages.length; i++) {
				pointImages[position].setImageDrawable(getResources().getDrawable(R.drawable.point_2));
				if (position != i) {
					pointImages[i].setImageDrawable(getResources().getDrawable(R.drawable.point_1));
				}
			}
		}
	}

	/**
	 * Serves the views in ad_PageViews; instantiateItem adds the view and returns it as its key,
	 * which is why isViewFromObject compares identity.
	 */
	public class AdPageAdapter extends PagerAdapter {

		public void setPosition(int position) {
		}

		@Override
		public int getCount() {
			return ad_PageViews != null ? ad_PageViews.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}

		@Override
		public Object instantiateItem(View container, final int position) {

			((ViewPager) container).addView(ad_PageViews.get(position));

			return ad_PageViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The back button goes through LoadingActivity.getIndex instead of finishing this
			// screen.
			LoadingActivity.getIndex(mActivity);
			break;
		case R.id.search:
			// Search opens SearchActivity with a null "input" extra and a zoom transition.
			Intent in = new Intent(mActivity, SearchActivity.class);
			String inpurStr = null;
			if (in != null) {
				in.putExtra("input", inpurStr);
				mActivity.startActivity(in);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}

			break;

		}

	}

	// 返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The exit confirmation appears only when the style layout is "4", and then takes the
			// back event; otherwise it goes on to the superclass.
			if (YidongApplication.App.getStyleBean() != null
					&& YidongApplication.App.getStyleBean().getLayout().equals("4")) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("消息");
				alertDialog.setMessage("确认退出!");
				// Cancel only lets the dialog close.
				alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishes every listed activity that is not null and not already
						// finishing, then System.exit ends the process.
						for (int i = 0; i < YidongApplication.App.activities.size(); i++) {
							if (YidongApplication.App.activities.get(i) != null
									&& !YidongApplication.App.activities.get(i).isFinishing()) {
								YidongApplication.App.activities.get(i).finish();
							}
						}
						System.exit(0);
					}
				});
				alertDialog.show();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
