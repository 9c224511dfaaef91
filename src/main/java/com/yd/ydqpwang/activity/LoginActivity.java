/*
 * Shows a login screen that signs the user in either with an account and password sent through
 * HttpInterface.login, or through ShareSDK authorization with QZone, TencentWeibo or SinaWeibo.
 * onCreate copies the caller's intent extras into fields, and the activity named by
 * LOGIN_SUCCESS_ACTIVITY_INTENT_KEY decides which of those extras are forwarded after an account
 * login succeeds. The server reply arrives on mHandler and is handled in myHandleMessage, which
 * stores the UserBean in YidongApplication.App. Third-party results arrive in
 * platformActionListener, which builds its own UserBean. The remember-password flag and saved
 * credentials live in the "rember_pwd" preferences, and the theme colour is read from
 * "app_setting_msg".
 */
package com.yd.ydqpwang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.R;
import com.yd.ydqpwang.beans.CommodityBean;
import com.yd.ydqpwang.beans.CouponListBean;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.NewsListBean;
import com.yd.ydqpwang.beans.UserBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.YidongApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * It implements OnClickListener so that initUI can register this activity on every clickable view.
 * It implements Handler.Callback so that ShareSDK's UIHandler can post authorization status codes
 * to handleMessage.
 */
public class LoginActivity extends Activity implements OnClickListener,
		Callback {
	/**
	 * Intent extra holding the fully qualified class name of the screen to open after an account
	 * login. Callers must supply it, because onCreate and myHandleMessage call equals on it.
	 */
	public static final String LOGIN_SUCCESS_ACTIVITY_INTENT_KEY = "login_success_activity";
	private Button bt_rember_pwd;
	private Button found_pwd;
	/**
	 * Static, so the value is shared by every instance. initUI reloads it from preferences and the
	 * remember row toggles it, but the save step after a login reads the stored "ispwd"
	 * preference, not this field.
	 */
	static Boolean ispwd = false;

	Button backBtn;
	Button loginBtn;
	LinearLayout botto;

	EditText accountEdit;
	EditText passwordEdit;

	TextView registerBtn;// 报名按钮
	TextView lose_pwd;// 找回密码
	TextView rember_pwd;// 记住密码

	private String account;
	private String password;
	public ProgressDialog progressDialog = null;
	LoginActivity mActivity;
	private String activityName;// 跳转到的activityName

	CustomerNavigationBean currentNavigaiton;
	ArrayList<CustomerNavigationBean> navigationDatas = new ArrayList<CustomerNavigationBean>();
	NewsListBean newsListBean;
	String jzShenghuoDetail_Id, jzShenghuoDetail_Title, jzShenghuoDetail_Score;
	int currentPage;
	CommodityBean commodityBean;
	String titleName;
	String num;
	String navigationTitle;
	String tel, username;

	private PlatformActionListener platformActionListener; // 回调监听
	/**
	 * Status codes posted through UIHandler to handleMessage. Each one only produces a toast.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	// 其中包括成功、失败和取消三种状态
	private LinearLayout ll_losepwd;// 找回密码
	private LinearLayout ll_remberpwd;// 记住密码
	private SharedPreferences sps;

	/**
	 * Passed to HttpInterface.login, so every reply lands in myHandleMessage, which expects a
	 * "msg" string in the message data.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myHandleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Paired with ShareSDK.initSDK in onCreate.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	/**
	 * userId and userInfo are ignored. Only the platform name is posted with MSG_LOGIN, and
	 * handleMessage formats it into R.string.logining.
	 */
	private void login(String plat, String userId,
			HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, mActivity);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any ShareSDK.getPlatform call in onClick.
		ShareSDK.initSDK(this);
		ShareSDK.getPlatformList(this);
		// One listener is shared by all three platforms and is attached in authorize.
		platformActionListener = new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				// 失败的回调，arg:平台对象，arg1:表示当前的动作，arg2:异常信息
				Log.w("LoginReust", "授权失败");
				// Only failures of the user-info action produce a toast. Other actions are only
				// logged.
				if (action == Platform.ACTION_USER_INFOR) {
					UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, mActivity);
				}
				t.printStackTrace();
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				// The toasts are limited to the user-info action, but the profile parsing below
				// runs for every completed action.
				if (action == Platform.ACTION_USER_INFOR) {
					UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, mActivity);

					login(platform.getName(), platform.getDb().getUserId(),
							hashMap);
				}

				// Field names differ by platform. QZone uses "nickname" for both names,
				// TencentWeibo uses "name" and "nick", and SinaWeibo uses "name" and
				// "screen_name". A missing key makes JSONObject.get throw JSONException, which
				// skips both storing the bean and navigation. For any other platform name, an
				// empty UserBean is stored.
				try {
					JSONObject json = new JSONObject(hashMap);
					Log.w("LoginReust", "授权成功" + json.toString());

					UserBean usBean = new UserBean();
					if (platform.getName().equals(QZone.NAME)) {
						String name = (String) json.get("nickname");
						usBean.setUsername(name);
						usBean.setTruename(name);
					} else if (platform.getName().equals(TencentWeibo.NAME)) {
						String tname = (String) json.get("nick");
						String name = (String) json.get("name");
						usBean.setUsername(name);
						usBean.setTruename(tname);
					} else if (platform.getName().equals(SinaWeibo.NAME)) {
						String name = (String) json.get("name");
						String screen_name = (String) json.get("screen_name");
						usBean.setUsername(name);
						usBean.setTruename(screen_name);
					}

					YidongApplication.App.setCurrentBean(usBean);

					// After a third-party login, the index screen is always shown, whatever
					// activityName asked for.
					LoadingActivity.getIndex(mActivity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				// 取消
				Log.w("LoginReust", "取消登陆");
				if (action == Platform.ACTION_USER_INFOR) {
					UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, mActivity);
				}
			}
		};// 完成登录请求后的回调
		Log.d("ACTIVITY", "LoginActivity");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		mActivity = this;
		// Every later branch compares this string, so it must be present in the intent.
		activityName = getIntent().getStringExtra(LOGIN_SUCCESS_ACTIVITY_INTENT_KEY);
		// getExtras() requires the intent to carry an extras bundle, even when only the activity
		// name is relevant.
		username = getIntent().getExtras().getString("username");
		tel = getIntent().getExtras().getString("tel");
		jzShenghuoDetail_Id = getIntent().getStringExtra("id");
		currentPage = getIntent().getExtras().getInt("currentPage");
		jzShenghuoDetail_Title = getIntent().getExtras().getString("title");
		jzShenghuoDetail_Score = getIntent().getExtras().getString("score");
		// The commodity bean is only read when the commodity detail screen sent the user here.
		if (activityName.equals(CommodityDetailActivity.class.getName())) {
			commodityBean = (CommodityBean) getIntent().getSerializableExtra(
					"bean");
		}
		titleName = getIntent().getStringExtra("titleName");
		num = getIntent().getStringExtra("num");
		navigationTitle = getIntent().getStringExtra("title");
		// only the news detail hands its news here; CommentActivity puts its comment bean under the same name
		if (activityName.equals(NewsDetailActivity.class.getName())) {
			newsListBean = (NewsListBean) getIntent().getSerializableExtra("newsList");
		}

		// When a navigation list arrives without a current entry, its first item becomes current
		// and is marked clicked. A list passed this way must therefore hold at least one item.
		navigationDatas = (ArrayList<CustomerNavigationBean>) getIntent()
				.getSerializableExtra("data");
		currentNavigaiton = (CustomerNavigationBean) getIntent()
				.getSerializableExtra("currentNavigaiton");
		if ((currentNavigaiton == null) && (navigationDatas != null)) {
			currentNavigaiton = navigationDatas.get(0);
			navigationDatas.get(0).setClicked(true);
		}

		// The same preferences object is used by initUI, the remember-password toggle and the save
		// step in myHandleMessage.
		sps = mActivity.getSharedPreferences("rember_pwd", Context.MODE_PRIVATE);

		// initUI reads sps, so sps must be assigned first. initUI also colours the login button
		// from YidongApplication.App.getColor() before initColor reloads that colour from
		// preferences, so the button uses whatever value the application already held.
		initUI();
		initColor(1);
		setBackGround();
	}

	/**
	 * With i equal to 1, the area and are views are hidden when getLocalClassName() matches one of
	 * the listed index or list names, and otherwise they stay visible. Any value of i, including
	 * 0, still reapplies the theme colour below.
	 */
	public void initColor(int i) {
		TextView area = (TextView) findViewById(R.id.area);
		TextView are = (TextView) findViewById(R.id.are);
		if (i != 0) {
			if (i == 1) {
				if (mActivity.getLocalClassName().equals("SindexActivity")
						|| mActivity.getLocalClassName().equals("IndexActivity")
						|| mActivity.getLocalClassName().equals(
								"ImgindexActivity")
						|| mActivity.getLocalClassName().equals(
								"TextIndexActivity")
						|| mActivity.getLocalClassName().equals("LindexActivity")) {

					area.setVisibility(View.GONE);
					are.setVisibility(View.GONE);
				}
				if (mActivity.getLocalClassName().equals("ListActivity")) {
					area.setVisibility(View.GONE);
					are.setVisibility(View.GONE);
				}

			}
		}

		// The stored theme colour, defaulting to "", is copied into the application object so that
		// later getColor calls, including the one in initUI, see it.
		SharedPreferences sps = mActivity.getSharedPreferences(
				"app_setting_msg", Context.MODE_PRIVATE);
		String appColor = sps.getString("themeColor", "");
		YidongApplication.App.setColor(appColor);
		RelativeLayout head = (RelativeLayout) findViewById(R.id.head);
		botto = (LinearLayout) findViewById(R.id.botto);
		LinearLayout ui_bottom = (LinearLayout) findViewById(R.id.bottom);
		RelativeLayout login_head = (RelativeLayout) findViewById(R.id.login_head);

		// Only the last 7 characters are parsed. For example, a stored "c#FF6600" gives "#FF6600".
		// A non-empty value shorter than 7 characters would make substring throw, and a tail that
		// is not a colour would make Color.parseColor throw.
		if (!YidongApplication.App.getColor().isEmpty()
				&& YidongApplication.App.getColor() != null
				&& YidongApplication.App.getColor().length() > 0) {
			String themeColor = YidongApplication.App.getColor()
					.substring(
							YidongApplication.App.getColor().length() - 7,
							YidongApplication.App.getColor().length());
			Log.w("getColor————>", themeColor);
			if (head != null) {
				head.setBackgroundColor(Color.parseColor(themeColor));
			}
			if (botto != null) {
				botto.setBackgroundColor(Color.parseColor(themeColor));
			}
			if (ui_bottom != null) {
				ui_bottom.setBackgroundColor(Color.parseColor(themeColor));
			}
			if (login_head != null) {
				login_head.setBackgroundColor(Color.parseColor(themeColor));
			}

		} else {
			if (head != null) {
				head.setBackgroundColor(mActivity.getResources().getColor(
						R.color.orange));
			}
			if (botto != null) {
				botto.setBackgroundColor(mActivity.getResources().getColor(
						R.color.orange));
			}

		}
	}

	public void initUI() {

		ImageView login_qq = (ImageView) findViewById(R.id.login_qq);
		ImageView login_tencent = (ImageView) findViewById(R.id.login_tencent);
		ImageView login_sina = (ImageView) findViewById(R.id.login_sina);
		login_qq.setOnClickListener(mActivity);

		login_tencent.setOnClickListener(mActivity);
		login_sina.setOnClickListener(mActivity);

		backBtn = (Button) findViewById(R.id.back);
		loginBtn = (Button) findViewById(R.id.submit);
		// The submit button's background must be a GradientDrawable for this cast to succeed.
		// setColor then tints that drawable in place.
		GradientDrawable gd = (GradientDrawable) loginBtn.getBackground();
		// As in initColor: the colour may be empty or carry a prefix before its last 7 characters.
		if (YidongApplication.App.getColor().length() > 0) {
			gd.setColor(Color.parseColor(YidongApplication.App.getColor().substring(YidongApplication.App.getColor().length() - 7)));
		}

		accountEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.pd);
		registerBtn = (TextView) findViewById(R.id.register);

		found_pwd = (Button) findViewById(R.id.found_pwd);
		rember_pwd = (TextView) findViewById(R.id.rember_pwd);
		lose_pwd = (TextView) findViewById(R.id.lose_pwd);
		rember_pwd.setTextColor(Color.parseColor("#c1c1c1"));
		lose_pwd.setTextColor(Color.parseColor("#c1c1c1"));
		bt_rember_pwd = (Button) findViewById(R.id.bt_rember_pwd);
		// The fields are prefilled and the check image is shown only when both a name and a
		// password are stored. If the flag is on but nothing has been saved yet, the box still
		// shows unchecked.
		ispwd = sps.getBoolean("ispwd", false);
		if (sps.getString("pname", "").length() > 0
				&& sps.getString("ppwd", "").length() > 0) {
			Log.d("REMBER", sps.getString("pname", ""));
			accountEdit.setText(sps.getString("pname", ""));
			passwordEdit.setText(sps.getString("ppwd", ""));
			bt_rember_pwd.setBackgroundResource(R.drawable.rember_check_pwd);
		}
		ll_losepwd = (LinearLayout) findViewById(R.id.ll_losepwd);
		ll_remberpwd = (LinearLayout) findViewById(R.id.ll_remberpwd);
		ll_remberpwd.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		ll_losepwd.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register:
			// 注册

			if (YidongApplication.App.styleBean.getFanli().equals("On")) {
				if (getResources().getString(R.string.access_id).equals("38323081")) {
					Intent intent = new Intent(mActivity,
							RegisterApilyActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity,
							NewRegisterActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(mActivity, RegisterActivity.class);
				startActivity(intent);
			}

			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
			break;
		case R.id.ll_remberpwd:
			// 记住密码...
			if (!ispwd) {
				ispwd = true;
				bt_rember_pwd
						.setBackgroundResource(R.drawable.rember_check_pwd);
				SharedPreferences.Editor et = sps.edit();
				et.putBoolean("ispwd", ispwd);
				et.commit();
			} else {
				ispwd = false;
				bt_rember_pwd.setBackgroundResource(R.drawable.rember_pwd);
				SharedPreferences.Editor et = sps.edit();
				et.putBoolean("ispwd", ispwd);
				et.putString("pname", null);
				et.putString("ppwd", null);
				et.commit();
			}

			break;
		case R.id.ll_losepwd:
			// 找回密码
			Intent intent = new Intent(mActivity, FoundPasswordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
			break;
		case R.id.submit:
			account = accountEdit.getText().toString();
			password = passwordEdit.getText().toString();
			// Only exactly empty strings are rejected, so whitespace is sent as typed. The reply
			// comes back to mHandler and is handled by case 1 of myHandleMessage.
			if (!account.equals("") && !password.equals("")) {
				showProgress();
				HttpInterface.login(mActivity, mHandler, 0, 1, account, password);
			} else {
				Toast.makeText(mActivity, "账号或密码不能为空！", Toast.LENGTH_LONG).show();
			}

			break;

		// The three third-party buttons differ only in the platform passed to authorize.
		case R.id.login_qq:
			Platform qzone = ShareSDK.getPlatform(mActivity, QZone.NAME);
			authorize(qzone);
			break;
		case R.id.login_tencent:
			Platform tencentWeibo = ShareSDK.getPlatform(mActivity,
					TencentWeibo.NAME);
			authorize(tencentWeibo);
			break;
		case R.id.login_sina:
			Platform sina = ShareSDK.getPlatform(mActivity, SinaWeibo.NAME);
			authorize(sina);
			break;
		}
	}

	/**
	 * Runs for codes posted through UIHandler and only shows toasts. It returns false whatever the
	 * code.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_LOGIN: {
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		}
		return false;
	}

	// 执行授权,获取用户信息
	private void authorize(Platform plat) {
		// The listener must be attached before showUser, because the profile request reports its
		// result through it, as onComplete with ACTION_USER_INFOR.
		plat.setPlatformActionListener(platformActionListener);
		// 关闭SSO授权
		plat.SSOSetting(true);
		// 获取用户资料
		plat.showUser(null);
		if (plat == null) {
			return;
		}
		// A platform that already holds a valid session with a stored user ID also gets the "user
		// found" and "logging in" toasts right away.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (userId != null) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, mActivity);
				login(plat.getName(), userId, null);

			}
			return;
		}
	}

	/**
	 * On the first call, showDialog(1) invokes onCreateDialog, which assigns progressDialog. That
	 * is why setContentView can follow directly. The id 1 must match onCreateDialog and
	 * closeProgress.
	 */
	public void showProgress() {
		showDialog(1);
		progressDialog.setContentView(R.layout.refreshicon);
	}

	/**
	 * The dialog is dismissed only if it exists and is showing, so repeated calls after the first
	 * do nothing.
	 */
	public void closeProgress() {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			dismissDialog(1);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			progressDialog = new ProgressDialog(this);
			return progressDialog;

		}
		return null;
	}

	/**
	 * Every message must carry a "msg" string in its data, because equals is called on it. An
	 * empty reply shows an empty toast and hides the progress dialog. Otherwise what == 1 is
	 * treated as the login reply.
	 */
	protected void myHandleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String content = bundle.getString("msg");
		if (content.equals("")) {
			Toast.makeText(mActivity, content, Toast.LENGTH_LONG).show();
			closeProgress();
		} else {
			switch (msg.what) {
			case 1:
				try {
					JSONObject obj = new JSONObject(content);
					// A reply with State "106" is a failure. With a "Message" field it is reported
					// as a wrong account or password, and without one as a login exception. The
					// user stays on this screen.
					if (obj.has("State")
							&& obj.getString("State").equals("106")) {
						if (obj.has("Message")) {
							Toast.makeText(mActivity, "账号或密码错误", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(mActivity, "登录发生异常!", Toast.LENGTH_LONG)
									.show();
						}
						closeProgress();
					} else {
						// Any other reply is parsed into the current UserBean. The typed password
						// and the bean's uid are then stored on the application object.
						JsonObjectParse parse = new JsonObjectParse(
								obj.toString(), UserBean.class);
						UserBean bean = (UserBean) parse.getObj();
						YidongApplication.App.setCurrentBean(bean);
						Toast.makeText(mActivity, "登录成功!", Toast.LENGTH_LONG)
								.show();
						YidongApplication.App.setOldPD(password);
						YidongApplication.App.setUid(bean.getUid());
						// 保存密码
						if (sps.getBoolean("ispwd", false)) {
							SharedPreferences.Editor edit = sps.edit();
							edit.putString("pname", account);
							edit.putString("ppwd", password);
							edit.commit();
						}
						// Each branch rebuilds the extras its destination needs from the fields
						// captured in onCreate. The first matching name wins, and an unmatched
						// name falls through to LoadingActivity.getIndex.
						try {
							if (activityName.equals(NewsDetailActivity.class
									.getName())) {
								Intent intent = new Intent(mActivity,
										Class.forName(activityName));
								Bundle b = new Bundle();
								b.putSerializable("data", navigationDatas);
								b.putSerializable("newsList", newsListBean);
								intent.putExtras(b);
								intent.putExtra("title", navigationTitle);
								startActivity(intent);
								overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
							} else if (activityName
									.equals(CommodityDetailActivity.class
											.getName())) {
								Intent intent = new Intent(mActivity,
										Class.forName(activityName));
								Bundle b = new Bundle();
								b.putSerializable("data", navigationDatas);
								b.putSerializable("newsList", newsListBean);
								b.putSerializable("bean", commodityBean);
								b.putSerializable("currentNavigaiton",
										currentNavigaiton);
								intent.putExtras(b);
								intent.putExtra("num", num);
								intent.putExtra("titleName", titleName);
								intent.putExtra("name", navigationTitle);
								startActivity(intent);
								overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
							} else if (activityName
									.equals(AlbumDetailActivity.class.getName())) {
								Intent intent = new Intent(mActivity,
										Class.forName(activityName));
								Bundle b = new Bundle();
								b.putSerializable("data", navigationDatas);
								b.putSerializable("newsList", newsListBean);
								b.putSerializable("currentNavigaiton",
										currentNavigaiton);
								intent.putExtras(b);
								intent.putExtra("id", jzShenghuoDetail_Id);
								intent.putExtra("currentPage", currentPage);
								startActivity(intent);
								overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
							} else if (activityName
									.equals(OrderListActivity.class.getName())) {
								// For the order list, only the username and tel extras read in
								// onCreate are forwarded.
								Intent intent = new Intent(mActivity,
										Class.forName(activityName));
								intent.putExtra("username", username);
								intent.putExtra("tel", tel);
								startActivity(intent);
								overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
							} else if (activityName
									.equals(JZShengHuoDetailActivity.class
											.getName())) {
								Intent intent = new Intent(mActivity,
										Class.forName(activityName));
								Bundle b = new Bundle();
								b.putSerializable("currentNavigaiton",
										currentNavigaiton);
								b.putSerializable("data", navigationDatas);
								b.putSerializable("newsList", newsListBean);
								intent.putExtra("title", jzShenghuoDetail_Title);
								intent.putExtra("id", jzShenghuoDetail_Id);
								intent.putExtra("score", jzShenghuoDetail_Score);
								intent.putExtras(b);
								intent.putExtra("name", navigationTitle);
								startActivity(intent);
								overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
							}

							else if (activityName
									.equals(WriteUserMsgActivity.class.getName())) {
								Intent intent = new Intent(mActivity,
										Class.forName(activityName));
								// These values are read straight from the incoming intent here
								// rather than from fields.
								intent.putExtra("flag", getIntent().getExtras()
										.getString("flag"));
								intent.putExtra("shopid", getIntent()
										.getExtras().getString("shopid"));
								intent.putExtra("pname", getIntent().getExtras()
										.getString("pname"));
								intent.putExtra("price", getIntent().getExtras()
										.getString("price"));
								intent.putExtra("num", num);
								startActivity(intent);
								overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
							} else if (activityName
									.equals(CommodityDetailActivity.class
											.getName())) {
								Intent intent = new Intent(mActivity,
										Class.forName(activityName));
								CommodityBean cbean = (CommodityBean) getIntent()
										.getSerializableExtra("bean");
								ArrayList<CustomerNavigationBean> data = (ArrayList<CustomerNavigationBean>) getIntent()
										.getSerializableExtra("data");
								CustomerNavigationBean currentNavigaiton = (CustomerNavigationBean) getIntent()
										.getSerializableExtra(
												"currentNavigaiton");
								Bundle b = new Bundle();
								b.putSerializable("bean", cbean);
								b.putSerializable("data", data);
								b.putSerializable("currentNavigaiton",
										currentNavigaiton);
								intent.putExtras(b);
								intent.putExtra("titleName", getIntent()
										.getExtras().getString("titleName"));
								intent.putExtra("num", num);
								startActivity(intent);
								overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
							}

							else if (activityName.equals(CouponDetailActivity.class.getName())) {
								// The coupon is re-read from the incoming "coupBean" extra and
								// forwarded under "bean".
								CouponListBean currentBean = (CouponListBean) getIntent().getSerializableExtra("coupBean");
								Intent intent = new Intent(mActivity, Class.forName(activityName));
								Bundle b = new Bundle();
								b.putSerializable("bean", currentBean);
								intent.putExtras(b);
								intent.putExtra("titleName", getIntent().getStringExtra("titleName"));
								startActivity(intent);
								overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
							}
							else if (activityName.equals(NewsActivity.class
									.getName())) {
								Intent intent = new Intent(mActivity,
										NewsActivity.class);

								startActivity(intent);
								overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
							} else if (YidongApplication.App.getlayout()
									.equals("3|16") && activityName.equals(ListActivity.class
										.getName())) {
									Intent intent = new Intent(mActivity,
											Lindex16Activity.class);
									startActivity(intent);
									overridePendingTransition(R.anim.zoomin,
											R.anim.zoomout);
							} else if (activityName
									.equals(IndividualCenterActivity.class
											.getName())) {
								Intent intent = new Intent(mActivity,
										IndividualCenterActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.zoomin,
										R.anim.zoomout);
							} else {
								LoadingActivity.getIndex(mActivity);
							}

						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}

						// Every successful login ends this screen, whichever destination was
						// started.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "登录失败!", Toast.LENGTH_LONG).show();
					closeProgress();
				}
				// This also runs after finish and after the JSON failure path, where closeProgress
				// has already dismissed the dialog, making the second call a no-op.
				closeProgress();
				break;

			}
		}
	}

	// 设置登录的背景
	private void setBackGround() {

		// Only when the access_id string resource equals this value does the screen get the
		// alternate background and the extra row. The row's tv_come opens CommdiyIndexActivity
		// with the application's navigation data and closes the login screen.
		if (getResources().getString(R.string.access_id).equals("38323081")) {
			LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
			ll_bg.setBackgroundResource(R.drawable.login_bg);
			LinearLayout ll_come = (LinearLayout) findViewById(R.id.ll_come);
			ll_come.setVisibility(View.VISIBLE);

			TextView tv_come = (TextView) findViewById(R.id.tv_come);
			tv_come.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, CommdiyIndexActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("data", YidongApplication.App.getNavigationDatas());
					intent.putExtras(b);
					startActivity(intent);
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					finish();
				}
			});
		}
	}
}
