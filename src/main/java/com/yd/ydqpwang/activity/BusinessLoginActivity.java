/*
 * Drives a business account login screen: the typed account and password go to
 * HttpInterface.getDengLu together with mHandler, and the JSON reply comes back as a Message
 * handled by myHandleMessage. A successful reply is mapped to a BussinessBean, copied into the
 * YidongApplication object and preferences, and may save the credentials when remember-password is
 * on. The "rember_pwd" preferences hold the remember flag and saved credentials, which initUI and
 * onClick read and write. initColor applies the theme colour from "app_setting_msg" to header and
 * footer views. A ShareSDK listener is also built that picks a display name per platform and then
 * calls LoadingActivity.getIndex.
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
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.yd.ydqpwang.beans.BussinessBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.YidongApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家登陆activity
 */
public class BusinessLoginActivity extends Activity implements View.OnClickListener,Handler.Callback {

	private Button loginBtn,backBtn,found_pwd,bt_rember_pwd;
	private TextView registerBtn,rember_pwd,lose_pwd;
	private LinearLayout botto, ll_remberpwd, ll_losepwd;
	private EditText accountEdit;//登陆的账号


	private EditText passwordEdit;//登陆密码
	private String account;
	private String password;
	private ProgressDialog progressDialog;
	private PlatformActionListener platformActionListener;

	private BusinessLoginActivity mActivity;
	private SharedPreferences sps;// 记住密码
	/**
	 * Static, so every instance of this screen shares it; initUI reloads it from the "ispwd"
	 * preference and the toggle in onClick writes it back.
	 */
	static Boolean ispwd = false;

	/**
	 * 主线程
	 */
	public android.os.Handler mHandler = new android.os.Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// mHandler is passed to the login request, and messages sent to it are handled here on
			// the thread that created the activity.
			myHandleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		ShareSDK.getPlatformList(this);
		platformActionListener = new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Log.w("LoginReust", "授权失败");
				// Only the user-info action reports to UIHandler, which goes to this activity's
				// Handler.Callback; its handleMessage returns false without acting.
				if (action == Platform.ACTION_USER_INFOR)
					UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, mActivity);
				t.printStackTrace();
			}
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {				
				if (action == Platform.ACTION_USER_INFOR)
					UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, mActivity);			
				try {
					JSONObject json = new JSONObject(res);
					Log.w("LoginReust", "授权成功"+json.toString());
					BussinessBean usBean = new BussinessBean();
					// Each platform names the display name differently: QZone uses nickname,
					// TencentWeibo nick and SinaWeibo screen_name; a missing key makes json.get
					// throw JSONException, which skips getIndex.
					if (platform.getName().equals(QZone.NAME)) {
						String name = (String) json.get("nickname");
						usBean.setTruename(name);
					}else if (platform.getName().equals(TencentWeibo.NAME)) {
						String nick = (String) json.get("nick");
						String name = (String) json.get("name");
						usBean.setTruename(nick);
					}else if (platform.getName().equals(SinaWeibo.NAME)) {
						String name = (String) json.get("name");
						String screenName = (String) json.get("screen_name");
						usBean.setTruename(screenName);
					}			
					// Runs for every completed action, whatever the platform, provided the name
					// lookup did not throw.
					LoadingActivity.getIndex(mActivity);
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
			@Override
			public void onCancel(Platform platform, int action) {
				 Log.w("LoginReust", "取消登陆");
				if (action == Platform.ACTION_USER_INFOR)
					UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, mActivity);
			}
		};
		Log.d("ACTIVITY", "BusinessLoginActivity");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bs_denglu);
		mActivity = this;
		sps = mActivity.getSharedPreferences("rember_pwd", Activity.MODE_PRIVATE);
		// initUI runs before initColor, so the login button takes the colour already held by the
		// application, while initColor then reloads it from app_setting_msg for the other views.
		initUI();
		initColor();
	}
	
	/**
	 * ui控件初始化
	 */
	public void initUI(){
		backBtn = (Button)findViewById(R.id.back);
		loginBtn = (Button)findViewById(R.id.submit);
		GradientDrawable gd = (GradientDrawable) loginBtn.getBackground();
		// As in initColor: the colour may be empty or carry a prefix before its last 7 characters.
		if (YidongApplication.App.getColor().length() > 0) {
			// For example "xx#3a7bd5" has length 9, so substring(2) gives "#3a7bd5", the form
			// Color.parseColor accepts.
			gd.setColor(Color.parseColor(YidongApplication.App.getColor().substring(YidongApplication.App.getColor().length() - 7)));
		}
		accountEdit = (EditText)findViewById(R.id.account);
		passwordEdit = (EditText)findViewById(R.id.pd);
		registerBtn = (TextView)findViewById(R.id.register);
		found_pwd = (Button)findViewById(R.id.found_pwd);
		rember_pwd = (TextView)findViewById(R.id.rember_pwd);
		lose_pwd = (TextView)findViewById(R.id.lose_pwd);
		rember_pwd.setTextColor(Color.parseColor("#c1c1c1"));
		lose_pwd.setTextColor(Color.parseColor("#c1c1c1"));
		bt_rember_pwd = (Button)findViewById(R.id.bt_rember_pwd);
		ispwd = sps.getBoolean("ispwd", false);
		// Fields are pre-filled only when both stored name and password are non-empty, and the
		// checked icon is then shown regardless of the ispwd flag.
		if (sps.getString("pname", "").length()>0&&sps.getString("ppwd", "").length()>0) {
			Log.d("REMBER", sps.getString("pname", ""));
			accountEdit.setText(sps.getString("pname", ""));
			passwordEdit.setText(sps.getString("ppwd", ""));
			bt_rember_pwd.setBackgroundResource(R.drawable.rember_check_pwd);
		}
		ll_losepwd = (LinearLayout)findViewById(R.id.ll_losepwd);
		ll_remberpwd = (LinearLayout)findViewById(R.id.ll_remberpwd);
		ll_remberpwd.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		ll_losepwd.setOnClickListener(this);
	}
	/**
	 * 初始化颜色
	 */
	public void initColor(){
		
		SharedPreferences sps;
		sps = mActivity.getSharedPreferences("app_setting_msg",Activity.MODE_PRIVATE); 
		String themeColor = sps.getString("themeColor", "");
		YidongApplication.App.setColor(themeColor);		
		RelativeLayout head = (RelativeLayout)findViewById(R.id.head);
		botto = (LinearLayout) findViewById(R.id.botto);
		LinearLayout ui_bottom = (LinearLayout) findViewById(R.id.bottom);
		RelativeLayout login_head = (RelativeLayout)findViewById(R.id.login_head);
		
		if(YidongApplication.App.getColor().isEmpty()||YidongApplication.App.getColor()==null||YidongApplication.App.getColor().length()<=0){
			if(head!=null)
				head.setBackgroundColor(mActivity.getResources().getColor(R.color.orange));
			if(botto!=null)
				botto.setBackgroundColor(mActivity.getResources().getColor(R.color.orange));
		}else{
			// head, botto, bottom and login_head may be absent from the current layout, hence the
			// null checks; the empty-colour branch above paints only head and botto orange.
			String substring = YidongApplication.App.getColor().substring(YidongApplication.App.getColor().length()-7, YidongApplication.App.getColor().length());
			Log.w("getColor———————>",substring);
			if(head!=null)
				head.setBackgroundColor(Color.parseColor(substring));
			if(botto!=null)
				botto.setBackgroundColor(Color.parseColor(substring));
			if(ui_bottom!=null)
				ui_bottom.setBackgroundColor(Color.parseColor(substring));
			if(login_head!=null)
				login_head.setBackgroundColor(Color.parseColor(substring));
		}
		
	}
	
	/**
	 * Target of the UIHandler messages sent by the share listener; returning false leaves them
	 * unhandled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	
	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.back://返回按钮
			finish();
			break;
		case R.id.register://注册按钮
			intent = new Intent(mActivity, BusinessRegisterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
			break;
		case R.id.ll_remberpwd:
			// Turning the option on only stores the flag; the credentials are written later, after
			// a successful login in myHandleMessage.
			if (!ispwd) {
				ispwd = true;
				bt_rember_pwd.setBackgroundResource(R.drawable.rember_check_pwd);
				SharedPreferences.Editor et = sps.edit();
				et.putBoolean("ispwd", ispwd);
				et.commit();
			}else {
				ispwd = false;
				bt_rember_pwd.setBackgroundResource(R.drawable.rember_pwd);
				// 清空
				SharedPreferences.Editor et = sps.edit();
				et.putBoolean("ispwd", ispwd);
				// Putting null removes these keys, so the next initUI finds empty strings and
				// leaves the fields blank.
				et.putString("pname", null);
				et.putString("ppwd", null);
				et.commit();
			}
			break;
		case R.id.ll_losepwd:
			intent = new Intent(mActivity,ResetPasswordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
			break;
		case R.id.submit://登陆按钮
			account = accountEdit.getText().toString();
			password = passwordEdit.getText().toString();
			// Both fields must be non-empty; a field holding only spaces still counts as filled.
			if(!account.equals("") && !password.equals("")) {
				showProgress();
				// The dialog is shown first so closeProgress in myHandleMessage has something to
				// dismiss when the reply arrives.
				HttpInterface.getDengLu(mActivity,mHandler,0,1,account,password);
			} else {
				Toast.makeText(mActivity,"账号或密码不能为空！",Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * 登录加载对话框
	 */
	public void showProgress() {
		// The first call makes onCreateDialog build progressDialog; later calls reuse it, and its
		// content is replaced by the refresh layout once shown.
		showDialog(1);
		progressDialog.setContentView(R.layout.refreshicon);
	}
	/**
	 * 关闭加载对话框
	 */
	public void closeProgress() {
		// progressDialog stays null until showProgress first runs, and the isShowing check makes
		// repeated calls harmless, as after a JSON error where closeProgress runs twice.
		if (progressDialog != null && progressDialog.isShowing()) {
			dismissDialog(1);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1 returns null, so no dialog is created for it.
		Dialog dialog = null;

		switch (id) {
		case 1:
			progressDialog = new ProgressDialog(this);
			dialog = progressDialog;					
			break;
		}

		return dialog;
	}


	/**
	 * Only MSG_USERID_FOUND is handled in myHandleMessage; the three auth codes are sent through
	 * UIHandler by the share listener.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR= 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	
	protected void myHandleMessage(Message msg) {
		// The reply JSON is read from the "msg" entry of the message bundle; an empty string ends
		// the request early with the dialog closed.
		String jsonStr = msg.getData().getString("msg");
		if(jsonStr.equals("")) {
			Toast.makeText(mActivity,jsonStr,Toast.LENGTH_LONG).show();
			closeProgress();
			return;
		}
		switch(msg.what){
			case MSG_USERID_FOUND:
				try {
					JSONObject obj = new JSONObject(jsonStr);
					// State "106" means failure: with a Message field it is reported as wrong
					// credentials, without one as a login exception.
					if(obj.has("State") && obj.getString("State").equals("106")) {
						if(obj.has("Message")) {
							Toast.makeText(mActivity,"账号或密码错误",Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(mActivity,"登录发生异常!",Toast.LENGTH_LONG).show();
						}
						closeProgress();
						break;
					}
					// Any other reply is mapped onto BussinessBean, whose uuid, secret and
					// truename are copied into the application object, with the typed password
					// kept as the old password.
					JsonObjectParse parse = new JsonObjectParse(obj.toString(),BussinessBean.class);
					BussinessBean bean = (BussinessBean) parse.getObj();
					YidongApplication.App.setBsBean(bean);
					YidongApplication.App.setUid(bean.getUuid());
					YidongApplication.App.setSecret(bean.getSecret());
					YidongApplication.App.setOldpassword(password);
					YidongApplication.App.setTruename(bean.getTruename());
					SharedPreferences bs = getSharedPreferences("bsBean",Context.MODE_APPEND);
					SharedPreferences.Editor ed = bs.edit();
					ed.putString("truename",bean.getTruename());
					ed.commit();
					Toast.makeText(mActivity,"登录成功!",Toast.LENGTH_LONG).show();
					// Credentials are saved only when the remember flag is on, using the values
					// captured when the login button was pressed.
					if (sps.getBoolean("ispwd", false)) {
						SharedPreferences.Editor edit = sps.edit();
						edit.putString("pname", account);
						edit.putString("ppwd", password);
						edit.commit();
					}
					// finish runs before the closeProgress below, so the dialog is dismissed while
					// the activity is already finishing.
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mActivity,"登录失败!",Toast.LENGTH_LONG).show();
					closeProgress();
				}
				closeProgress();
				break;

			default:
				break;
		}
	}

	
}
