/*
 * Shows a paged list of entries with a category side list, a navigation grid and an auto-advancing
 * image carousel. onCreate reads the navigation entries from the intent and sends a list request
 * and a category request. Both replies arrive in myHandleMessage, which parses the JSON into beans
 * and appends them to the two adapters. Pull-to-refresh resets or advances currentPage and
 * requests again. A background thread posts page indices to viewHandler to drive the carousel, and
 * GuidePageChangeListener keeps the indicator dots in step.
 */
package com.yd.ydqpwang.activity;

import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.yd.ydqpwang.adapter.ShengHuoCatAdapter;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.LoadingBean;
import com.yd.ydqpwang.beans.NewsCatBean;
import com.yd.ydqpwang.beans.NewsCateLongBean;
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

/**
 * The activity is its own click listener and also handles all four pull-to-refresh callbacks,
 * which initUI registers on the pull view.
 */
public class ShengHuoActivity extends BaseActivity implements View.OnClickListener, CopyfPullToRefreshView.OnHeaderRefreshListener, CopyfPullToRefreshView.OnFooterRefreshListener, CopyfPullToRefreshView.OnUpListener, CopyfPullToRefreshView.OnDownListener {
    ShengHuoActivity mActivity;
    /**
     * 1-based page number sent with each list request; a footer refresh increments it and a header
     * refresh resets it to 1.
     */
    int currentPage = 1;
    ListView mListView;
    ShengHuoAdapter mAdapter;
    EditText inputEdit;
    String keyword = "";
    CopyfPullToRefreshView mainPullRefreshView;
    TextView head_title;
    String titleName;
    String id = "";
    ArrayList<CustomerNavigationBean> navigationDatas = new ArrayList<CustomerNavigationBean>();
    GridView gd;
    /**
     * Its getId_N() scopes both the list and the category requests; it comes from the intent or,
     * when that is absent, from the first navigation entry.
     */
    CustomerNavigationBean currentNavigaiton;
    private ShengHuoCatAdapter adapter;
    private ListView lv_life_cat;
    private HorizontalScrollView scrollView;
    TextView backBtn;
    RelativeLayout r;
    float y1, y2;
    public static LoadingBean beans;
    private ImageView pointView;
    private ImageView[] pointImages;
    private ViewGroup group;
    private MyViewPager viewPager;
    ArrayList<View> ad_PageViews = new ArrayList<View>();
    public ArrayList<String> picmoney = new ArrayList<String>();
    AdPageAdapter adPageAdapter = null;
    int pageNum = 0;
    /**
     * Index of the last navigation entry marked clicked; the focus listener scrolls the title
     * strip to Which * 60.
     */
    int Which = 0;
    String[] SS;
    /*私有变量*/
    private LocationListener gPS_listener;
    private double self_jindu;
    private double self_weidu;
    public static RelativeLayout mainview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        Log.v("devlog", "latitude: =====" + YidongApplication.currentLatitude);
        Log.v("devlog", "longtitude: =====" + YidongApplication.currentLongitude);
        /*初始化界面*/
        titleName = getIntent().getExtras().getString("name");
        // head_title and the other views are assigned only in initUI, so this line needs initUI to
        // have run during super.onCreate; an intent without extras would already fail on the line
        // above.
        head_title.setText(titleName);
        navigationDatas = (ArrayList<CustomerNavigationBean>) getIntent().getSerializableExtra("data");
        currentNavigaiton = (CustomerNavigationBean) getIntent().getSerializableExtra("currentNavigaiton");
        // With no entry passed in, the first navigation item becomes current and is flagged
        // clicked, so navigationDatas must be non-empty in that case.
        if (currentNavigaiton == null) {
            currentNavigaiton = navigationDatas.get(0);
            navigationDatas.get(0).setClicked(true);
        }
        gd = (GridView) findViewById(R.id.gd);
        NavigationGridAdapter ngd = new NavigationGridAdapter(this, navigationDatas, titleName);
        gd.setAdapter(ngd);
        setListViewWidthBasedOnChildren(gd);
        RelativeLayout lr = (RelativeLayout) findViewById(R.id.lr);
        // With a single navigation entry the lr container is hidden.
        if (navigationDatas.size() == 1) {
            lr.setVisibility(View.GONE);
        }
        mAdapter = new ShengHuoAdapter(mActivity, navigationDatas);
        mListView.setAdapter(mAdapter);
        // myHandleMessage closes this progress when it handles a reply.
        showProgress();
        // myHandleMessage parses msg.what 1 as list rows and 34 as categories, so the two replies
        // fill different adapters.
        HttpInterface.getShengHuoList(mActivity, mHandler, 1, 1, keyword, currentPage,
                10, id, currentNavigaiton.getId_N());
        HttpInterface.getShengHuoCat(mActivity, mHandler, 1, 34, currentNavigaiton.getId_N());
        adapter = new ShengHuoCatAdapter(mActivity, navigationDatas, currentNavigaiton.getId_N());
        lv_life_cat.setVisibility(View.VISIBLE);
        lv_life_cat.setAdapter(adapter);
        scrollView = (HorizontalScrollView) findViewById(R.id.title_lay);
        if (currentNavigaiton == null) {
            currentNavigaiton = navigationDatas.get(0);
            navigationDatas.get(0).setClicked(true);
        } else {
            // Which ends as the highest index whose entry is clicked; with six entries and only
            // index 3 clicked, Which is 3.
            for (int i = 0; i < navigationDatas.size(); i++) {
                if (navigationDatas.get(i).isClicked())
                    Which = i;
            }
        }
        scrollView.getViewTreeObserver().addOnGlobalFocusChangeListener(
                new ViewTreeObserver.OnGlobalFocusChangeListener() {
                    @Override
                    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                        // Any focus change anywhere in the tree scrolls the strip again; a Which
                        // of 3 gives an x offset of 180.
                        scrollView.smoothScrollTo(Which * 60, 0);
                    }
                });
        /*广告轮播*/

        MyUtil.setViwScroll(viewPager, 2000);

        adPageAdapter = new AdPageAdapter();
        viewPager.setAdapter(adPageAdapter);
        // arr[3] stays null, so initViewPager skips loading an image for it but still adds its
        // page, which gives four pages and four dots.
        String[] arr = new String[4];
        arr[0] = "http://app.example/upload/usercompanylogo/20139271404097610146.jpg";
        arr[1] = "http://app.example/upload/usercompanylogo/20139271358359618050.jpg";
        arr[2] = "http://app.example/upload/usercompanylogo/20139271404097610146.jpg";
        initViewPager(arr);
    }


    /**
     * Builds one page and one indicator dot per URL. A null or empty URL still gets a page, just
     * with no image loaded. The first dot starts as point_2 and the rest as point_1, matching the
     * pager's initial page 0. It then starts the auto-advance thread, so each call adds more
     * pages, more dots and another thread.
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
        pointImages = new ImageView[ad_PageViews.size()];
        for (int i = 0; i < ad_PageViews.size(); i++) {
            pointView = new ImageView(mActivity);
            pointView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            pointView.setPadding(10, 0, 10, 0);
            pointImages[i] = pointView;
            if (i == 0) {
                pointImages[i].setImageDrawable(getResources().getDrawable(
                        R.drawable.point_2));
            } else {
                pointImages[i].setImageDrawable(getResources().getDrawable(
                        R.drawable.point_1));
            }
            group.addView(pointImages[i]);
        }
        // The adapter was set before any pages existed, so the pager must be told that the page
        // list has changed.
        adPageAdapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(pointImages));
        // Pauses auto-advance while a finger is down or moving and resumes it on release or any
        // other action. Returning false leaves the event to the pager, so swiping still works.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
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
        // 自动轮播：未触摸时每两秒切换到下一页
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread and only posts the page index; the page change itself
                // happens in viewHandler, which is created with the activity and so handles
                // messages on the main thread. It ends once the screen is destroyed.
                while (!isDestroyed()) {
                    // The loop posts the current index first and then advances and sleeps, so page
                    // 0 is posted at once and each later page about two seconds after the previous
                    // one.
                    if (isContinue) {
                        viewHandler.sendEmptyMessage(what.get());
                        whatOption();
                    }
                }
            }
        }).start();
    }
    /**
     * Declared volatile because the touch listener on the main thread writes it and the carousel
     * thread reads it.
     */
    private volatile boolean isContinue = true;
    /**
     * Index of the next page to post; the carousel thread is the only place that changes it.
     */
    private AtomicInteger what=new AtomicInteger(0);
    /**
     * Here msg.what carries a page index rather than a message type.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * Advances the carousel index, wraps it, and then blocks the calling thread for two seconds,
     * which sets the carousel period. With four pages, 3 becomes 4, which exceeds
     * pointImages.length - 1 = 3, so 4 is reduced by ad_PageViews.size() back to 0. The wrap
     * relies on pointImages and ad_PageViews having the same length. An interrupt cuts the sleep
     * short and is ignored.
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
     * Looks up every view field and registers the pull and click listeners; onCreate uses these
     * fields right after super.onCreate.
     */
    @Override
    protected void initUI() {
        /*初始化界面*/
        mainview= (RelativeLayout) findViewById(R.id.myView);
        backBtn = (TextView) findViewById(R.id.back);
        mainPullRefreshView = (CopyfPullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mainPullRefreshView.setOnFooterRefreshListener(this);
        mainPullRefreshView.setOnHeaderRefreshListener(this);
        mainPullRefreshView.setOnUpListener(this);
        mainPullRefreshView.setOnDownListener(this);
        head_title = (TextView) findViewById(R.id.head_title);
        mListView = (ListView) findViewById(R.id.listview);
        inputEdit = (EditText) findViewById(R.id.input);
        backBtn.setOnClickListener(this);
        lv_life_cat = (ListView) findViewById(R.id.lv_life_cat);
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

    /**
     * initUI registers only the back control with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                LoadingActivity.getIndex(mActivity);
                break;
        }
    }

    @Override
    public void onFooterRefresh(CopyfPullToRefreshView view) {
        // Requests the next page; myHandleMessage appends the reply to the existing rows instead
        // of replacing them.
        currentPage++;
        HttpInterface.getShengHuoList(mActivity, mHandler, 1, 1, keyword, currentPage,
                10, id, currentNavigaiton.getId_N());
    }

    @Override
    public void onHeaderRefresh(CopyfPullToRefreshView view) {
        // Clears the rows before requesting page 1, because the reply is appended and would
        // otherwise sit after the old rows.
        currentPage = 1;
        mAdapter.mDatas.clear();
        mAdapter.notifyDataSetChanged();
        HttpInterface.getShengHuoList(mActivity, mHandler, 1, 1, keyword, currentPage,
                10, id, currentNavigaiton.getId_N());
    }

    @Override
    protected void myHandleMessage(Message msg) {
        super.myHandleMessage(msg);
        Bundle bundle = msg.getData();
        String content = bundle.getString("msg");
        // Only an exactly empty msg string takes this branch, which ends the progress and both
        // refresh animations without parsing; a null content goes on to the switch.
        if (content != null && content.equals("")) {
            Toast.makeText(mActivity, content, Toast.LENGTH_LONG).show();
            closeProgress();
            mainPullRefreshView.onHeaderRefreshComplete();
            mainPullRefreshView.onFooterRefreshComplete();
        } else
            switch (msg.what) {
                // For list rows, each array element becomes a ShengHuoBean and is appended; an
                // empty array shows a toast and leaves the rows unchanged. Progress and both
                // refresh animations are closed after success, an empty reply or a parse error
                // alike.
                case 1:
                    try {
                        JSONArray array = new JSONArray(content);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                JsonObjectParse parse = new JsonObjectParse(obj.toString(), ShengHuoBean.class);
                                ShengHuoBean bean = (ShengHuoBean) parse.getObj();
                                mAdapter.mDatas.add(bean);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            makeToast("数据为空!");
                        }
                        closeProgress();
                        mainPullRefreshView.onHeaderRefreshComplete();
                        mainPullRefreshView.onFooterRefreshComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        makeToast("出错了!");
                        closeProgress();
                        mainPullRefreshView.onHeaderRefreshComplete();
                        mainPullRefreshView.onFooterRefreshComplete();

                    }
                    break;
                // For categories, each element becomes a NewsCatBean, and its optional catalog
                // array becomes that bean's NewsCateLongBean list, which is empty if the array is
                // empty. An empty reply hides the category list. Progress is closed only when
                // categories arrive, and a parse error is only logged.
                case 34:
                    try {
                        JSONArray jsons = new JSONArray(content);
                        if (jsons.length() > 0) {
                            for (int i = 0; i < jsons.length(); i++) {
                                JSONObject json = jsons.getJSONObject(i);
                                JsonObjectParse parse = new JsonObjectParse(json.toString(), NewsCatBean.class);
                                NewsCatBean bean = (NewsCatBean) parse.getObj();
                                if (json.has("catalog")) {
                                    JSONArray jsonArray = json.getJSONArray("catalog");
                                    ArrayList<NewsCateLongBean> longBeans = new ArrayList<NewsCateLongBean>();
                                    if (jsonArray.length() > 0) {
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                                            JsonObjectParse jsObj = new JsonObjectParse(jsonObject.toString(), NewsCateLongBean.class);
                                            NewsCateLongBean longBean = (NewsCateLongBean) jsObj.getObj();
                                            longBeans.add(longBean);
                                        }
                                    }
                                    bean.setCateLongBean(longBeans);
                                }
                                adapter.mDatas.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                            closeProgress();
                        } else {
                            lv_life_cat.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;


            }
    }

    /**
     * Serves the prebuilt views in ad_PageViews directly. Each page object is the view itself, so
     * isViewFromObject compares identity, and destroyItem removes the same view that
     * instantiateItem added, so it can be added again later.
     */
    class AdPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns zero until pages have been built.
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

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(ad_PageViews.get(position));
            return ad_PageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so the pager keeps no page state of its own across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        public void setPosition(int position) {
        }
    }


    /**
     * 广告页切换监听，更新指示点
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

        /**
         * Records the page in pageNum and marks only the selected dot as point_2; for example,
         * position 2 of four leaves dots 0, 1 and 3 as point_1. position must lie within
         * pointImages.
         */
        @Override
        public void onPageSelected(int position) {
            pageNum = position;
            for (int i = 0; i < pointImages.length; i++) {
                pointImages[position].setImageDrawable(getResources().getDrawable(
                        R.drawable.point_2));
                if (position != i) {
                    pointImages[i].setImageDrawable(getResources().getDrawable(
                            R.drawable.point_1));
                }
            }
        }

    }

    @Override
    public void onDownRefresh(CopyfPullToRefreshView copyfPullToRefreshView) {
        // The pull-down callback shows mainview, and onUpRefresh hides it again.
        mainview.setVisibility(View.VISIBLE);

    }

    @Override
    public void onUpRefresh(CopyfPullToRefreshView copyfPullToRefreshView) {
        // The pull-up callback hides mainview until the next pull-down.
        mainview.setVisibility(View.GONE);

    }
}
