/*
 * Hosts several lookup pages in one ViewFlipper. Child 0 (gongjijin) and child 1 (shebao) are
 * forms that check an account number and an ID number and pass them to a detail activity. Children
 * 2 to 4 are WebViews, each loading a fixed service page in initUI whatever page is shown. The
 * "flag" extra chooses the starting child and title. The two forms prefill from the "yd_04_chaxun"
 * preferences, and their remember checkboxes save or clear that stored pair.
 */
package com.yd.ydqpwang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.yd.ydqpwang.R;
import com.yd.ydqpwang.model.BaseActivity;

public class XinxiActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	XinxiActivity mActivity;

	/**
	 * All three views start loading in initUI, even when flag selects a form page.
	 */
	WebView shuifeiWebView, dianfeiWebView, ranqifeiWebView;

	ViewFlipper viewFlipper;
	TextView backBtn, gongjiTxt, shebaoTxt, zongheTxt, titleTxt;
	String flag;

	EditText gongjijinEdit, indentityEdit, indentitySheBaoEdit, shebaoIdEdit;
	Button submitBtn, submitBtn_SheBao;
	SharedPreferences spf;
	String gongjijin, indentity, indentityShebao, shebaoId;
	CheckBox accoutCheckBox, accoutCheckBox_SheBao;
	String url = "http://wap.cityportal.example/3g/index";
	String shuifei_url = "http://203.0.113.10:9005/app_service_gz/u005/3g/init.action?usessionid=&urlcategory=2&appid=YOUR_WATER_APP_ID&areacode=522300&portaltype=1&columnid=16257&resourceid=SV520000001604&accesstype=2&backurl=http://wap.cityportal.example/3g/index?areaName=qianxinan&jumpType=1&islogin=0&version=2";
	String dianfei_url = "http://203.0.113.10:9005/app_service_gz/u006/3g/powercut.action";
	String ranqifei_url = "http://203.0.113.10:9005/app_service_gz/u007/3g/init.action?usessionid=&urlcategory=2&appid=YOUR_GAS_APP_ID&areacode=522300&portaltype=1&columnid=0&resourceid=SV520000001606&accesstype=2&backurl=http://wap.cityportal.example/3g/yyzx&islogin=0&version=2";
	int fromX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = XinxiActivity.this;
		// The remember boxes store through spf, whichever flag opened the screen.
		spf = getSharedPreferences("yd_04_chaxun", Context.MODE_PRIVATE);

		// A flag matching none of the five values leaves the flipper on its default child and the
		// title unset.
		flag = getIntent().getStringExtra("flag");
		if (flag.equals("gongjijin")) {
			viewFlipper.setDisplayedChild(0);
			titleTxt.setText("公积金");
			/* 比对SharedPreferences中存储的信息 */
			if (checkAccout_Gongjijin()) {
				gongjijinEdit.setText(gongjijin);
				indentityEdit.setText(indentity);
				// setChecked(true) fires onCheckedChanged when the box was unchecked, which writes
				// the just-filled values back to the preferences unchanged.
				accoutCheckBox.setChecked(true);
			} else {
				indentityEdit.requestFocus();
			}
		} else if (flag.equals("shebao")) {
			viewFlipper.setDisplayedChild(1);
			titleTxt.setText("社保");

			if (this.checkAccout_SheBao()) {
				shebaoIdEdit.setText(shebaoId);
				indentitySheBaoEdit.setText(indentityShebao);
				accoutCheckBox_SheBao.setChecked(true);
			} else {
				indentitySheBaoEdit.requestFocus();
			}
		} else if (flag.equals("shuifei")) {
			viewFlipper.setDisplayedChild(2);
			titleTxt.setText("水费");

		} else if (flag.equals("dianfei")) {
			viewFlipper.setDisplayedChild(3);
			titleTxt.setText("电费");

		} else if (flag.equals("ranqifei")) {
			viewFlipper.setDisplayedChild(4);
			titleTxt.setText("燃气费");

		}

	}

	@Override
	protected void initUI() {
		titleTxt = (TextView) findViewById(R.id.head_title);
		shuifeiWebView = (WebView) findViewById(R.id.shuifei_webview);
		dianfeiWebView = (WebView) findViewById(R.id.dianfei_webview);
		ranqifeiWebView = (WebView) findViewById(R.id.ranqifei_webview);
		// JavaScript is enabled for each of the three pages, and zoom defaults to FAR; each page
		// gets its own WebViewClientEmb.
		WebSettings wss = shuifeiWebView.getSettings();
		wss.setJavaScriptEnabled(true);
		wss.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		shuifeiWebView.loadUrl(shuifei_url);

		shuifeiWebView.setWebViewClient(new WebViewClientEmb());

		WebSettings wss2 = dianfeiWebView.getSettings();
		wss2.setJavaScriptEnabled(true);
		wss2.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		dianfeiWebView.loadUrl(dianfei_url);

		dianfeiWebView.setWebViewClient(new WebViewClientEmb());

		WebSettings wss3 = ranqifeiWebView.getSettings();
		wss3.setJavaScriptEnabled(true);
		wss3.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		ranqifeiWebView.loadUrl(ranqifei_url);

		ranqifeiWebView.setWebViewClient(new WebViewClientEmb());

		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_in_left));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_out_right));

		backBtn = (TextView) findViewById(R.id.back);
		gongjiTxt = (TextView) findViewById(R.id.gongjijin);
		shebaoTxt = (TextView) findViewById(R.id.shebao);
		zongheTxt = (TextView) findViewById(R.id.zonghe);
		submitBtn = (Button) findViewById(R.id.submit);
		submitBtn_SheBao = (Button) findViewById(R.id.submit_shebao);
		gongjijinEdit = (EditText) findViewById(R.id.gongjijin_account);
		indentityEdit = (EditText) findViewById(R.id.indentity);
		indentitySheBaoEdit = (EditText) findViewById(R.id.indentity_shebao);
		shebaoIdEdit = (EditText) findViewById(R.id.shebao_account);

		accoutCheckBox = (CheckBox) findViewById(R.id.account_checkbox);
		accoutCheckBox.setOnCheckedChangeListener(this);

		accoutCheckBox_SheBao = (CheckBox) findViewById(R.id.account_checkbox_shebao);
		accoutCheckBox_SheBao.setOnCheckedChangeListener(this);
		backBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		submitBtn_SheBao.setOnClickListener(this);

	}

	/**
	 * Rereads the preferences each call and stores the results in the gongjijin and indentity
	 * fields as a side effect. It returns true only when both are non-empty, e.g. a saved account
	 * with an empty ID gives false, and onCreate then focuses the ID field.
	 */
	public boolean checkAccout_Gongjijin() {
		spf = getSharedPreferences("yd_04_chaxun",
				Context.MODE_PRIVATE);
		gongjijin = spf.getString("gongjijin", "");
		indentity = spf.getString("indentity", "");
		if (gongjijin != null && gongjijin.length() > 0 && indentity != null
				&& indentity.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Same as the gongjijin check, but for the "shebaoId" and "indentity_shebao" keys, filling the
	 * shebaoId and indentityShebao fields.
	 */
	public boolean checkAccout_SheBao() {
		spf = getSharedPreferences("yd_04_chaxun",
				Context.MODE_PRIVATE);
		shebaoId = spf.getString("shebaoId", "");
		indentityShebao = spf.getString("indentity_shebao", "");
		if (shebaoId != null && shebaoId.length() > 0 && indentityShebao != null
				&& indentityShebao.length() > 0) {
			return true;
		}
		return false;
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
		return R.layout.activity_xinxi;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.submit:// 公积金查询
			// These locals shadow the fields of the same name, so a query here never changes the
			// saved or prefilled values.
			String gongjijin = gongjijinEdit.getText().toString().trim();
			String indentity = indentityEdit.getText().toString().trim();

			if (gongjijin == null || gongjijin.length() <= 0)
				makeToast("请输入公积金账号!");
			else if (indentity == null || indentity.length() <= 0)
				makeToast("请输入身份证号码!");

			else {
				Intent it = new Intent(mActivity, JZGongJiJinDetailActivity.class);
				it.putExtra("gongjijin", gongjijin);
				it.putExtra("indentity", indentity);
				startActivity(it);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;

		case R.id.submit_shebao:// 社保查询
			String shebaoId = shebaoIdEdit.getText().toString().trim();
			String indentity_shebao = indentitySheBaoEdit.getText().toString()
					.trim();

			if (shebaoId == null || shebaoId.length() <= 0)
				makeToast("请输入医保卡号!");
			else if (indentity_shebao == null || indentity_shebao.length() <= 0)
				makeToast("请输入身份证号码!");

			else {
				Intent it = new Intent(mActivity, JZSheBaoDetailActivity.class);
				it.putExtra("shebaoId", shebaoId);
				it.putExtra("indentity_shebao", indentity_shebao);
				startActivity(it);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;
		// Each tab case gives its own label the focus background and white text and resets the
		// other two to no background and black text before switching children.
		case R.id.gongjijin:
			// 公积金
			gongjiTxt.setBackgroundResource(R.drawable.label_focus);
			shebaoTxt.setBackgroundDrawable(null);
			zongheTxt.setBackgroundDrawable(null);
			gongjiTxt.setTextColor(getResources().getColor(R.color.white));
			shebaoTxt.setTextColor(getResources().getColor(R.color.black));
			zongheTxt.setTextColor(getResources().getColor(R.color.black));
			viewFlipper.setDisplayedChild(0);

			break;
		case R.id.shebao:
			// 社保
			gongjiTxt.setBackgroundDrawable(null);
			shebaoTxt.setBackgroundResource(R.drawable.label_focus);
			zongheTxt.setBackgroundDrawable(null);
			gongjiTxt.setTextColor(getResources().getColor(R.color.black));
			shebaoTxt.setTextColor(getResources().getColor(R.color.white));
			zongheTxt.setTextColor(getResources().getColor(R.color.black));

			// The saved social-insurance pair is reloaded every time this tab is chosen, not only
			// in onCreate.
			if (checkAccout_SheBao()) {
				shebaoIdEdit.setText(this.shebaoId);
				indentitySheBaoEdit.setText(indentityShebao);
				accoutCheckBox_SheBao.setChecked(true);
			} else {
				indentitySheBaoEdit.requestFocus();
			}

			viewFlipper.setDisplayedChild(1);
			break;
		case R.id.zonghe:
			// 综合
			gongjiTxt.setBackgroundDrawable(null);
			shebaoTxt.setBackgroundDrawable(null);
			zongheTxt.setBackgroundResource(R.drawable.label_focus);
			gongjiTxt.setTextColor(getResources().getColor(R.color.black));
			shebaoTxt.setTextColor(getResources().getColor(R.color.black));
			zongheTxt.setTextColor(getResources().getColor(R.color.white));
			// Index 2 is the same child onCreate shows for the "shuifei" flag.
			viewFlipper.setDisplayedChild(2);
			break;

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.account_checkbox:// 公积金
			if (buttonView.isChecked()) {
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("gongjijin", gongjijinEdit.getText()
						.toString().trim());
				editor.putString("indentity", indentityEdit.getText()
						.toString().trim());
				// commit writes synchronously, so the next check method call sees the new values.
				editor.commit();
			} else {
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("gongjijin", "");
				editor.putString("indentity", "");
				editor.commit();
			}
			break;
		case R.id.account_checkbox_shebao:// 社保
			if (buttonView.isChecked()) {
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("shebaoId",
						shebaoIdEdit.getText().toString().trim());
				editor.putString("indentity_shebao",
						indentitySheBaoEdit.getText().toString().trim());
				editor.commit();
			} else {
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("shebaoId", "");
				editor.putString("indentity_shebao", "");
				editor.commit();
			}
			break;
		}
	}

	/**
	 * Returning true after loading the URL in the same view keeps link navigation inside the app's
	 * WebView. The page start and finish callbacks only defer to the base class.
	 */
	public class WebViewClientEmb extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
}
