/*
 * Shows one news article with its comments and lets the user favourite, share or comment on it.
 * onCreate reads the article and column data from the launching Intent and requests the detail;
 * every server reply comes back through myHandleMessage, keyed by msg.what, and the detail reply
 * (1) at once requests the comments (24). The comments reply fills the page: it rebuilds the
 * comment rows, sets title, picture and time, and starts parsing the HTML body on a worker thread.
 * That thread hands the parsed text to a second Handler (35), which puts it in the body view.
 * Posting a comment (15) refetches the comments, and adding a favourite (10) only shows a toast.
 */
package com.yd.ydqpwang.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.R;
import com.yd.ydqpwang.beans.CommentBean;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.NewsDetailBean;
import com.yd.ydqpwang.beans.NewsListBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻资讯详情界面
 * */
public class NewsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Kept so anonymous listeners and handler code can use the activity as a Context without
	 * qualifying this.
	 */
	NewsDetailActivity mActivity;
	TextView titleTxt;// 顶部标题
	TextView titleSubTxt;// 新闻标题
	TextView contentTxt;// 新闻主体
	TextView optTxt;
	TextView timeTxt;// 新闻时间标签
	ImageView shareBtn;// 分享按钮
	ImageView favBtn;// 收藏按钮
	ImageView commentBtn;// 评论按钮
	TextView backBtn;// 按钮返回
	Button commentLabel;// 评论标识
	LinearLayout bottomLay;
	ImageView picImg;// 内容图片
	TextView tv_news_comment;// 收藏、评论
	InputMethodManager imm;
	NewsDetailBean currentBean;// 新闻详情实体对象
	String navigationTitle;// 二级栏目标题
	CustomerNavigationBean currentNavigaiton;// 当前的元素实体对象
	ArrayList<CustomerNavigationBean> navigationDatas = new ArrayList<CustomerNavigationBean>();// 二级栏目集合对象
	private ScrollView scrollView;// 滑动主体控件
	EditText contentEdit;// 评论编辑框控件

	LinearLayout commentLay;// 存放评论的容器
	NewsListBean newsListBean;// 上级新闻列表传递过来的实体对象
	ArrayList<CommentBean> commentList = new ArrayList<CommentBean>();// 评论信息列表集合
	int Which = 0;
	// 焦点变化监听
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus decides the label beside the buttons: "评论" while typing, "收藏" once focus is
			// cleared, and the hint text comes back then.
			if (hasFocus) {
				contentEdit.setHint("");// 编辑框获取焦点时取消提示文字
				tv_news_comment.setText("评论");
			} else {
				contentEdit.setHint("请输入评论");// 失去焦点恢复提示文字
				tv_news_comment.setText("收藏");
			}
		}
	};

	/**
	 * Built on each favourite click as the column's tid, a bar, then the news id; tid "5" and news
	 * id "123" give "5|123".
	 */
	String url = "";// 用于收藏时的url
	String tid_N = "";// 对应分类二级栏目元素实体对象的id
	String bid_N = "";// 对应分类二级栏目元素实体对象的id
	String infoid_N = "";// 新闻id
	String userName = "";// 用户姓名
	String score1 = "";
	String score2 = "";
	String score3 = "";
	String score4 = "";
	boolean isClicked = false;

	String id = "";// 栏目Id
	int currentPage = 1;// 初始分页
	/**
	 * Set true when a comment post succeeds (case 15) and cleared in case 24 after the success
	 * toast, so the toast appears only once the refreshed, non-empty comment list has been drawn.
	 */
	boolean isDianPin = false;// 是否是点评成功
	String commentId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// 获取二级栏目携带的数据
		newsListBean = (NewsListBean) getIntent().getSerializableExtra(
				"newsList");
		navigationTitle = getIntent().getStringExtra("title");
		navigationDatas = (ArrayList<CustomerNavigationBean>) getIntent()
				.getSerializableExtra("data");
		currentNavigaiton = (CustomerNavigationBean) getIntent()
				.getSerializableExtra("currentNavigaiton");
		// 此为二级栏目信息栏点击新闻列表项时传递过来的实体对象
		if (currentNavigaiton == null) {// 若为null
										// 则提取二级栏目列表集合第一个对象给它即可
			currentNavigaiton = navigationDatas.get(0);
			navigationDatas.get(0).setClicked(true);
		}

		// 设置标题
		if (navigationTitle != null && navigationTitle.length() > 0) {
			// titleTxt is assigned in initUI, so this line relies on the base class having called
			// initUI by this point.
			titleTxt.setText(navigationTitle);
		}
		// Needs the "newsList" extra, since the request reads its bid and id.
		getNewsDetail();// 获取此新闻详情
	}

	@Override
	protected void initUI() {// 初始化控件
		tv_news_comment = (TextView) findViewById(R.id.tv_news_comment);
		picImg = (ImageView) findViewById(R.id.pic);
		contentEdit = (EditText) findViewById(R.id.content_e);
		// The edit box starts unfocusable. Touching it (below) makes it focusable, and touching
		// the scroll view makes it unfocusable again.
		contentEdit.setFocusable(false);
		commentLabel = (Button) findViewById(R.id.comment_label);
		commentLay = (LinearLayout) findViewById(R.id.comment_lay);
		bottomLay = (LinearLayout) findViewById(R.id.bottom);
		optTxt = (TextView) findViewById(R.id.opt);
		commentBtn = (ImageView) findViewById(R.id.comment_btn);
		commentBtn.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		titleTxt = (TextView) findViewById(R.id.head_title);
		titleSubTxt = (TextView) findViewById(R.id.title_sub);
		contentTxt = (TextView) findViewById(R.id.content);
		timeTxt = (TextView) findViewById(R.id.time);
		shareBtn = (ImageView) findViewById(R.id.share);
		favBtn = (ImageView) findViewById(R.id.fav);
		backBtn = (TextView) findViewById(R.id.back);
		shareBtn.setOnClickListener(this);
		favBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		optTxt.setOnClickListener(this);
		// 控件事件
		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the edit box enters comment mode: share and send are shown and
				// favourite is hidden. Returning false lets the EditText still handle the touch
				// itself.
				contentEdit.setFocusable(true);
				contentEdit.setFocusableInTouchMode(true);
				contentEdit.requestFocus();
				shareBtn.setVisibility(View.VISIBLE);
				favBtn.setVisibility(View.GONE);
				commentBtn.setVisibility(View.VISIBLE);
				return false;
			}
		});
		// 焦点变化时切换提示文字
		contentEdit.setOnFocusChangeListener(mOnFocusChangeListener);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the article leaves comment mode. Clearing focus also fires
				// mOnFocusChangeListener, and returning false keeps scrolling working.
				contentEdit.setFocusable(false);
				contentEdit.setFocusableInTouchMode(false);
				contentEdit.clearFocus();
				tv_news_comment.setText("收藏");
				shareBtn.setVisibility(View.VISIBLE);
				favBtn.setVisibility(View.VISIBLE);
				commentBtn.setVisibility(View.GONE);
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
		return R.layout.activity_newsdetail;
	}

	/**
	 * Closes the screen, the same as the back case in onClick.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 按钮返回
			finish();
			break;

		case R.id.share:
			// The news id is stored on the application first, and the share request is sent only
			// while a style bean exists. Sharing itself runs later, in case 37 of myHandleMessage.
			YidongApplication.App.setT_id(newsListBean.getId_N());
			Log.w("Share", "分享");
			if (YidongApplication.App.getStyleBean() != null) {
				HttpInterface.getIndexShare(mActivity);
			}
			break;
		case R.id.fav:
			url = currentNavigaiton.getTid_N() + "|" + newsListBean.getId_N();
			// Only a logged-in user can add a favourite. Otherwise LoginActivity opens with this
			// screen's extras and class name as login_success_activity, and this activity
			// finishes.
			if (YidongApplication.App.getCurrentBean() != null) {
				showProgress();
				HttpInterface.addFav(this, mHandler, 0, 10,
						newsListBean.getTitle(), url);
			} else {
				// 提示用户登录
				makeToast(getString(R.string.store_need_login_label));
				Intent intent = new Intent(mActivity, LoginActivity.class);// 跳转登录
				Bundle b = new Bundle();
				b.putSerializable("data", navigationDatas);
				b.putSerializable("newsList", newsListBean);
				intent.putExtras(b);
				intent.putExtra("title", navigationTitle);
				intent.putExtra("login_success_activity",
						NewsDetailActivity.class.getName());
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				finish();
			}
			break;
		case R.id.comment_btn:
			// Trimming makes a whitespace-only comment count as empty.
			String content = contentEdit.getText().toString().trim();
			if (content != null && content.length() > 0) {
				// A comment is sent only after the detail response has been handled: until then
				// there is no news to post it to.
				if (currentBean != null) {// 点评
					infoid_N = currentBean.getId_N();// 文章id
					bid_N = currentNavigaiton.getId_N();
				} else {
					makeToast("暂无数据!");
					break;
				}

				// No logged-in user, or a truename that is the literal text "null", gives "游客". A
				// null or empty truename is passed on unchanged.
				if (YidongApplication.App.getCurrentBean() != null) {
					userName = YidongApplication.App.getCurrentBean()
							.getTruename();
					if (userName != null && userName.length() > 0) {
						if (userName.equals("null"))
							userName = "游客";
					}
				} else {
					userName = "游客";
				}
				// The reply arrives as msg.what 15.
				showProgress();
				HttpInterface.postComment(mActivity, mHandler, 0,
						15, infoid_N, userName, content,
						score1, score2, score3, score4, tid_N, bid_N);

			} else {
				makeToast("请输入要评论的内容!");
			}
			break;
		}
	}

	/**
	 * 获取此信息的详情
	 */
	public void getNewsDetail() {
		// The reply arrives as msg.what 1. The progress indicator stays up until the comments
		// reply is handled.
		showProgress();// 开启进度条
		HttpInterface.getNewsDetail(this, mHandler, 1,
				1, YidongApplication.App.getUid(),
				newsListBean.getBid_N(), newsListBean.getId_N());
	}

	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		// Every case below reads the raw response text from the "msg" entry of the message data.
		String content = msg.getData().getString("msg");
		if (content != null && content.equalsIgnoreCase("")) {
			makeToast(content);
			closeProgress();
		} else {
			switch (msg.what) {
			case 1:// 获取此新闻详情

				// Stores the parsed detail in currentBean, which every later case reads, then
				// requests comments (reply 24) with currentPage and 10. The article text and
				// picture are filled only in case 24, so they appear after the comments reply.
				closeProgress();
				try {
					JSONObject json = new JSONObject(content);
					if (json != null && json.length() > 0) {
						JsonObjectParse jsonObj = new JsonObjectParse(
								json.toString(), NewsDetailBean.class);
						Log.e("objxx", jsonObj.getObj().toString());
						currentBean = (NewsDetailBean) jsonObj.getObj();
						HttpInterface.getComments(
								mActivity,
								mHandler,
								1,
								24,
								YidongApplication.App.getUid(),
								currentNavigaiton.getId_N(),
								currentBean.getId_N(), currentPage, 10,
								commentId);
					} else {
						// An empty JSON object sends no comments request, so currentBean stays
						// null and comment posting shows "暂无数据!".
						makeToast("暂无数据!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					makeToast("出错了!");
				}
				break;

			/**
			 * 获取评论
			 */
			case 24:
				closeProgress();
				try {
					// The reply must be a JSON array. Any other text throws JSONException, which
					// shows "出错了!" and leaves the article unfilled.
					JSONArray jArr = new JSONArray(content);
					if (jArr.length() > 0) {
						// Both the list and the views are cleared before the rebuild, so
						// refetching after a post does not duplicate rows.
						commentList.clear();
						commentLay.removeAllViews();
						for (int i = 0; i < jArr.length(); i++) {
							JSONObject jobj = jArr.getJSONObject(i);
							JsonObjectParse jsonObj = new JsonObjectParse(jobj
									.toString(), CommentBean.class);
							CommentBean bean = (CommentBean) jsonObj.getObj();
							commentList.add(bean);
						}
						commentLabel.setVisibility(View.VISIBLE);// 显示评论标识
						commentLabel.setText("点评");
						commentLay.setVisibility(View.VISIBLE);// 显示评论布局
						if (isDianPin) {
							makeToast("评论成功!");
							contentEdit.setText("");
							isDianPin = false;
						}
						// 动态创建评论布局
						generateDynamicCommentLayout(commentList);
					} else {// 没有评论则隐藏评论区
						// An empty array hides the comment area, but the code below still fills in
						// the article.
						commentLabel.setVisibility(View.GONE);
						commentLay.setVisibility(View.GONE);
					}

					titleSubTxt.setText(currentBean.getTitle());

					if (currentBean.getContent() != null
							&& currentBean.getContent().length() > 0) {
						// Parsing runs on a worker thread because imageGetter downloads each image
						// synchronously. The result comes back as message 35 to handler.
						startHtmlImg();// 处理Html
					}
					// 如果有图片则显示图片
					if (currentBean.getIspic().equalsIgnoreCase("Y")) {
						if (currentBean.getImgurl() != null
								&& currentBean.getImgurl().length() > 0
								&& (currentBean.getImgurl().contains("http://") || currentBean.getImgurl().contains("https://"))) {
							picImg.setVisibility(View.VISIBLE);
							YidongApplication.ImageLoader.setUSBackground(
									currentBean.getImgurl(), picImg);
						} else {
							picImg.setVisibility(View.GONE);
						}
					} else {// 没有图片则隐藏
						picImg.setVisibility(View.GONE);
					}

					timeTxt.setText(currentBean.getCreatedate_D());
				} catch (JSONException e) {
					e.printStackTrace();
					makeToast("出错了!");
					closeProgress();
				}
				break;

			/**
			 * 评论
			 */
			case 15:
				try {
					JSONObject jsonObj = new JSONObject(content);
					String status = "";
					String message = "";
					if (jsonObj.has("State")) {
						status = jsonObj.getString("State");
					}

					if (jsonObj.has("Message")) {
						message = jsonObj.getString("Message");
					}

					// A post counts as successful only when State is "0" and Message is "OK". A
					// missing key leaves "", which counts as failure.
					if (status.equals("0") && message.equals("OK")) {
						isDianPin = true;
						// Refetches comments with 1000000000 in the argument slot where case 1
						// passes 10. Case 24 then shows the success toast and clears the edit box.
						HttpInterface.getComments(mActivity, mHandler, 1,
								24,
								YidongApplication.App.getUid(),
								currentNavigaiton.getId_N(),
								currentBean.getId_N(), currentPage, 1000000000,
								commentId);
					} else {
						makeToast("评论失败!");
					}
					// The progress indicator is closed here while the comment reload is still
					// pending. Case 24 closes it again when the reload arrives.
					closeProgress();
				} catch (JSONException e) {
					e.printStackTrace();
					makeToast("出错了!");
					closeProgress();
				}
				break;

			/**
			 * 添加收藏
			 */
			case 10:
				try {
					JSONObject jsonobj = new JSONObject(content);
					String status = "";
					String message = "";
					if (jsonobj.has("State")) {
						status = jsonobj.getString("State");
					}

					if (jsonobj.has("Message")) {
						message = jsonobj.getString("Message");
					}

					if (status.equals("0") && message.equals("OK")) {
						makeToast("收藏成功!");
					} else {
						makeToast("收藏失败!");
					}
					closeProgress();
				} catch (JSONException e) {
					e.printStackTrace();
					makeToast("出错了!");
					closeProgress();
				}
				break;

			case 37:// 分享
				// The share uses the current column id and the article id from the list entry.
				share(1, currentNavigaiton.getId_N(), newsListBean.getId_N());
				break;
			}
		}
	}

	/**
	 * 动态创建评论布局
	 * 
	 * @param list
	 *            评论集合
	 */
	public void generateDynamicCommentLayout(ArrayList<CommentBean> list) {
		// Only indices 0 to 4 are added as comment rows. At index 5 a "more" row is added instead,
		// and later rows are inflated but never added. With 8 comments, rows 0 to 4 and the more
		// row are shown.
		for (int i = 0; i < list.size(); i++) {
			View layout = LayoutInflater.from(this).inflate(
					R.layout.comment_listview_item, null);
			TextView titleTxt = (TextView) layout.findViewById(R.id.name);
			TextView timeTxt = (TextView) layout.findViewById(R.id.time);
			TextView contentTxt = (TextView) layout.findViewById(R.id.content);
			ImageView lineImg = (ImageView) layout.findViewById(R.id.line);
			final CommentBean bean = list.get(i);
			titleTxt.setText(bean.getUsername());
			timeTxt.setText("(" + bean.getCreatedate_D() + ")");
			contentTxt.setText(bean.getContent());
			// The divider is hidden only for the last index of the whole list. With more than five
			// comments, the last added comment row keeps its divider.
			if (i == (list.size() - 1)) {
				lineImg.setVisibility(View.GONE);
			} else {
				lineImg.setVisibility(View.VISIBLE);
			}

			if (i < 5) {
				commentLay.addView(layout);
			} else {
				if (i == 5) {
					layout = LayoutInflater.from(this).inflate(
							R.layout.more_item, null);
					commentLay.addView(layout);
					// 点击“更多”查看全部评论
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity,
									CommentActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("data", navigationDatas);// 栏目集合
							b.putSerializable("currentNavigaiton",
									currentNavigaiton);// 带上点击元素实体对象
							b.putSerializable("bean", bean);
							intent.putExtras(b);
							intent.putExtra("infoid", currentBean.getId_N());// 新闻id
							intent.putExtra("name", currentNavigaiton.getTitle());
							startActivity(intent);
							overridePendingTransition(0, 0);
						}
					});
				}
			}
		}
		commentLay.invalidate();
	}

	// html解析，包括文字和图片混排
	private Spannable sp;

	// 图片在Html中的使用
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		// Called on startHtmlImg's worker thread for each image in the HTML. A failed download
		// returns null for that image.
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			Map<String, Object> map = null;
			try {
				drawable = new BitmapDrawable(YidongApplication.AsyncImageLoader.loadImageFromUrl(source));// 创建Drawable对象
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			map = YidongApplication.ImageLoader.setHtmlBackground(drawable,
					mActivity);
			// The map must hold an Integer "width" and a Double "height", or the casts fail. Both
			// are shrunk by 50: 720 and 480.0 give bounds of 670 by 430.
			int width = (Integer) map.get("width");
			double mHigth = (Double) map.get("height");
			int heigth = (int) mHigth;
			drawable.setBounds(0, 0, width - 50, heigth - 50);
			return drawable;
		}
	};
	/**
	 * Created when the activity is constructed, so it handles messages on the main thread. That
	 * lets case 35 touch contentTxt, which the worker thread must not do.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 35:
				closeProgress();
				contentTxt.setText(sp);
				break;
			}
		}
	};

	private void startHtmlImg() {
		// Uses currentBean from case 1. Each call starts a new thread, and the last one to finish
		// sets sp.
		new Thread(new Runnable() {
			public void run() {
				sp = (Spannable) Html.fromHtml(currentBean.getContent(),
						imageGetter, null);
				Message msg = new Message();
				msg.what = 35;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
