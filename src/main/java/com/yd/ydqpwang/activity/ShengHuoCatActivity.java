/*
 * Shows a category list screen. It reads the chosen navigation entry and its ids from the
 * launching intent, fills a navigation grid, and pages through list results requested from
 * HttpInterface. Replies come back through myHandleMessage and are appended to the
 * ShengHuoAdapter. Pull-down restarts at page 1 and pull-up asks for the next page. A banner
 * ViewPager gets one image view and one dot per address, and a background thread posts the next
 * page index to viewHandler every two seconds while no touch is in progress.
 */
package com.yd.ydqpwang.activity;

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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.R;
import com.yd.ydqpwang.adapter.NavigationGridAdapter;
import com.yd.ydqpwang.adapter.ShengHuoAdapter;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.LoadingBean;
import com.yd.ydqpwang.beans.ShengHuoBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.tools.MyUtil;
import com.yd.ydqpwang.widget.CopyfPullToRefreshView;
import com.yd.ydqpwang.widget.MyViewPager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShengHuoCatActivity extends BaseActivity implements
		View.OnClickListener, CopyfPullToRefreshView.OnHeaderRefreshListener,
		CopyfPullToRefreshView.OnFooterRefreshListener,
		CopyfPullToRefreshView.OnUpListener, CopyfPullToRefreshView.OnDownListener {
	/**
	 * Self reference handed to adapters, HTTP calls and navigation helpers in place of the outer
	 * this.
	 */
	ShengHuoCatActivity mActivity;
	CopyfPullToRefreshView mainPullRefreshView;
	ListView mListView;
	ShengHuoAdapter mAdapter;
	GridView gd;
	TextView backBtn;
	EditText inputEdit;
	String keyword = "";
	String titleName;
	RelativeLayout r;
	public static RelativeLayout mainview;
	float y1, y2;
	/**
	 * Starts at 1. Footer refresh increments it and header refresh resets it to 1. Every request
	 * asks for 10 rows of this page.
	 */
	int currentPage = 1;// 当前页
	String id = "";// 业务id
	private String eventid;
	private String classid;
	private String sortid;
	public static LoadingBean beans;
	double self_jindu;
	double self_weidu;
	ArrayList<CustomerNavigationBean> navigationDatas = new ArrayList<CustomerNavigationBean>();
	CustomerNavigationBean currentNavigaiton;
	String[] SS;
	private HorizontalScrollView scrollView;
	ArrayList<View> ad_PageViews = new ArrayList<View>();
	public ArrayList<String> picmoney = new ArrayList<String>();
	AdPageAdapter adPageAdapter = null;
	private ViewGroup group;
	/**
	 * Last page index reported by onPageSelected.
	 */
	int pageNum = 0;
	private MyViewPager viewPager;
	private ImageView pointView;
	private ImageView[] pointImages;
	/**
	 * Index of the clicked navigation entry. The focus listener scrolls the title strip to Which *
	 * 60.
	 */
	int Which = 0;
	/**
	 * Volatile because the touch listener writes it on the main thread while the slider thread
	 * reads it.
	 */
	private volatile boolean isContinue = true;
	/**
	 * Next banner index, shared between the slider thread and whatOption.
	 */
	private AtomicInteger what = new AtomicInteger(0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;
		Log.v("chen", "latitude: =====" + YidongApplication.currentLatitude);
		Log.v("chen", "longtitude: =====" + YidongApplication.currentLongitude);
		// Assumes the intent carries extras; the name, eventid, sortid and classid strings all
		// come from them.
		titleName = getIntent().getExtras().getString("name");
		eventid = getIntent().getExtras().getString("eventid");
		navigationDatas = (ArrayList<CustomerNavigationBean>) getIntent()
				.getSerializableExtra("data");
		currentNavigaiton = (CustomerNavigationBean) getIntent()
				.getSerializableExtra("currentNavigaiton");
		// Used only when no current entry was passed. It picks the entry whose id equals eventid
		// and that is already marked clicked; if several match, the last one wins.
		if (currentNavigaiton == null) {
			for (int i = 0; i < navigationDatas.size(); i++) {
				if (navigationDatas.get(i).getId_N().equals(eventid)
						&& navigationDatas.get(i).isClicked()) {
					currentNavigaiton = navigationDatas.get(i);
					navigationDatas.get(i).setClicked(true);
				}
			}
		}
		gd = (GridView) findViewById(R.id.gd);
		NavigationGridAdapter ngd = new NavigationGridAdapter(this,
				navigationDatas, titleName);
		gd.setAdapter(ngd);
		setListViewWidthBasedOnChildren(gd);
		RelativeLayout lr = (RelativeLayout) findViewById(R.id.lr);
		// A single navigation entry leaves nothing to switch to, so the lr row is hidden.
		if (navigationDatas.size() == 1) {
			lr.setVisibility(View.GONE);
		}
		sortid = getIntent().getExtras().getString("sortid");
		classid = getIntent().getExtras().getString("classid");
		mAdapter = new ShengHuoAdapter(mActivity, navigationDatas);
		// mListView, viewPager and group are assigned only in initUI, so they are usable here only
		// after it has run.
		mListView.setAdapter(mAdapter);
		// First request is page 1 with 10 rows; myHandleMessage closes the progress indicator when
		// the reply arrives.
		showProgress();
		HttpInterface.getShengHuoCatList(mActivity, mHandler, 1, 1, keyword,
				currentPage, 10, id, eventid, sortid, classid);

		scrollView = (HorizontalScrollView) findViewById(R.id.title_lay);
		// The else branch records the last clicked entry. For example, if the third entry is
		// clicked, Which is 2 and a focus change scrolls the strip to x = 120.
		if (currentNavigaiton == null) {
			for (int i = 0; i < navigationDatas.size(); i++) {
				if (navigationDatas.get(i).getId_N().equals(eventid)
						&& navigationDatas.get(i).isClicked()) {
					currentNavigaiton = navigationDatas.get(i);
					navigationDatas.get(i).setClicked(true);
				}
			}
		} else {
			for (int i = 0; i < navigationDatas.size(); i++) {
				if (navigationDatas.get(i).isClicked()) {
					Which = i;
				}
			}
		}

		scrollView
				.getViewTreeObserver()
				.addOnGlobalFocusChangeListener(
						new ViewTreeObserver.OnGlobalFocusChangeListener() {
							@Override
							public void onGlobalFocusChanged(View oldFocus,
									View newFocus) {
								scrollView.smoothScrollTo(Which * 60, 0);
							}
						});
		MyUtil.setViwScroll(viewPager, 2000);

		adPageAdapter = new AdPageAdapter();
		viewPager.setAdapter(adPageAdapter);
		// Four entries, the last one null. A null entry still yields a page and a dot, just with
		// no image loaded.
		String[] arr = new String[] {
				"http://images.example/upload/usercompanylogo/20139271404097610146.jpg",
				"http://images.example/upload/usercompanylogo/20139271358359618050.jpg",
				"http://images.example/upload/usercompanylogo/20139271404097610146.jpg",
				null };
		initViewPager(arr);
	}

	/**
	 * Builds one ImageView per address, loading an image only for non-null, non-empty strings. It
	 * then adds one dot per page to group, highlighting the first, and starts the auto-advance
	 * thread.
	 */
	private void initViewPager(String[] urls) {
		for (int i = 0; i < urls.length; i++) {
			ImageView appPage = new ImageView(mActivity);
			appPage.setScaleType(ImageView.ScaleType.FIT_XY);
			if (urls[i] != null && urls[i].length() > 0) {
				YidongApplication.AsyncImageLoader.ShowView(urls[i], appPage);
			}
			ad_PageViews.add(appPage);
		}
		// pointImages has exactly one slot per page, which whatOption relies on when wrapping the
		// index.
		pointImages = new ImageView[ad_PageViews.size()];
		for (int i = 0; i < ad_PageViews.size(); i++) {
			pointView = new ImageView(mActivity);
			pointView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			pointView.setPadding(10, 0, 10, 0);
			pointImages[i] = pointView;
			if (i == 0) {
				pointImages[i].setImageDrawable(this.getResources().getDrawable(
						R.drawable.point_2));
			} else {
				pointImages[i].setImageDrawable(this.getResources().getDrawable(
						R.drawable.point_1));
			}
			group.addView(pointImages[i]);
		}
		adPageAdapter.notifyDataSetChanged();
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(
				pointImages));

		// Down and move pause the slider, up and any other action resume it. Returning false
		// leaves the swipe to the pager itself.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
		// Runs until the activity is destroyed. On each pass where isContinue holds, it sends the
		// current index to viewHandler, then advances it and sleeps.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// ends once the screen is destroyed
				while (!isDestroyed()) {
					if (isContinue) {
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}
		}).start();
	}

	/**
	 * Advances the shared index and wraps it. With 4 pages, index 3 becomes 4, which exceeds 3, so
	 * 4 is subtracted, giving 0. It then sleeps 2000 ms, setting the slide interval.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > pointImages.length - 1) {
			what.getAndAdd(-ad_PageViews.size());
		}
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Serves the prebuilt views in ad_PageViews. instantiateItem adds the view and returns it as
	 * its own key, isViewFromObject compares by identity, and destroyItem removes the same view by
	 * position.
	 */
	class AdPageAdapter extends PagerAdapter {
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
			((ViewPager) container).removeView(ad_PageViews.get(position));
		}

		/**
		 * 当前的页面，即将要显示的页面
		 * */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(ad_PageViews.get(position));
			return ad_PageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}
	}

	/**
	 * Moves the highlighted dot to the selected page.
	 */
	public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		ImageView[] pointImages;

		public GuidePageChangeListener(ImageView[] pointImages) {
			this.pointImages = pointImages;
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
			for (int i = 0; i < pointImages.length; i++) {
				// The selected dot is set to point_2 and every other dot to point_1. For example,
				// selecting 2 of 4 highlights only dot 2.
				pointImages[position].setImageDrawable(getResources().getDrawable(
						R.drawable.point_2));
				if (position != i) {
					pointImages[i].setImageDrawable(getResources().getDrawable(
							R.drawable.point_1));
				}
			}
		}
	}

	/**
	 * Looks up the views this screen uses and registers the activity for all four pull events and
	 * the back button.
	 */
	@Override
	protected void initUI() {
		mainview = (RelativeLayout) findViewById(R.id.myView);
		backBtn = (TextView) findViewById(R.id.back);
		mainPullRefreshView = (CopyfPullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mainPullRefreshView.setOnFooterRefreshListener(this);
		mainPullRefreshView.setOnHeaderRefreshListener(this);
		mainPullRefreshView.setOnUpListener(this);
		mainPullRefreshView.setOnDownListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		inputEdit = (EditText) findViewById(R.id.input);
		backBtn.setOnClickListener(this);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (MyViewPager) findViewById(R.id.viewPager_home_top);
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
		return R.layout.activity_shenghuo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			LoadingActivity.getIndex(mActivity);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(CopyfPullToRefreshView view) {
		// Loads the next page; myHandleMessage appends its rows to those already shown.
		currentPage++;
		HttpInterface.getShengHuoCatList(mActivity, mHandler, 1, 1, keyword,
				currentPage, 10, id, eventid, sortid, classid);
	}

	@Override
	public void onHeaderRefresh(CopyfPullToRefreshView view) {
		currentPage = 1;
		// Clears the rows before asking for page 1 again, so the reloaded rows are not appended
		// after the old ones.
		mAdapter.mDatas.clear();
		mAdapter.notifyDataSetChanged();
		HttpInterface.getShengHuoCatList(mActivity, mHandler, 1, 1, keyword,
				currentPage, 10, id, eventid, sortid, classid);
	}

	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		// The reply text travels in the message bundle under the key "msg".
		String content = msg.getData().getString("msg");
		// An empty-string reply is shown as a toast and ends the progress and both refresh
		// animations. Any other reply is dispatched on msg.what.
		if (content != null && content.equals("")) {
			Toast.makeText(mActivity, content, Toast.LENGTH_LONG).show();
			closeProgress();
			mainPullRefreshView.onHeaderRefreshComplete();
			mainPullRefreshView.onFooterRefreshComplete();
		} else {
			switch (msg.what) {
			// Reply 1 is a JSON array. Each element is converted by JsonObjectParse into a
			// ShengHuoBean and appended. An empty array only shows "数据为空!". The success, empty and
			// parse-error paths all close progress and end both refresh animations, so the pull
			// view is not left spinning.
			case 1:
				try {
					JSONArray array = new JSONArray(content);
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							JsonObjectParse parse = new JsonObjectParse(obj
									.toString(), ShengHuoBean.class);
							ShengHuoBean bean = (ShengHuoBean) parse
									.getObj();
							mAdapter.mDatas.add(bean);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						this.makeToast("数据为空!");
					}
					closeProgress();
					mainPullRefreshView.onHeaderRefreshComplete();
					mainPullRefreshView.onFooterRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					this.makeToast("出错了!");
					closeProgress();
					mainPullRefreshView.onHeaderRefreshComplete();
					mainPullRefreshView.onFooterRefreshComplete();
				}
				break;
			}
		}
	}

	@Override
	public void onDownRefresh(CopyfPullToRefreshView view) {
		// Pulling down reveals mainview, and pulling up in onUpRefresh hides it.
		mainview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onUpRefresh(CopyfPullToRefreshView view) {
		mainview.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// The back key first navigates via LoadingActivity.getIndex and is then still passed
			// to the superclass.
			LoadingActivity.getIndex(mActivity);

			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private final Handler viewHandler = new Handler() {
		/**
		 * 得到当前的图片小标,更新ViewPager当前界面
		 * */
		public void handleMessage(Message msg) {
			// The Handler is created with the activity, so this runs on the main thread, where the
			// slider thread's index in msg.what can move the pager.
			viewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
}
