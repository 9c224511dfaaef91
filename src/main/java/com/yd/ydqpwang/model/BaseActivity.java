package com.yd.ydqpwang.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.yd.ydqpwang.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens: no title bar, the layout of {@link #getLayoutId()}, views looked up
 * in {@link #initUI()}, replies handled in {@link #myHandleMessage(Message)}.
 */
public abstract class BaseActivity extends Activity {
	/** What of the share-text reply (HttpInterface.getIndexShare). */
	private static final int SHARE = 37;

	private ProgressDialog progressDialog;
	private String shareText = "";

	/** Hands every message to {@link #myHandleMessage(Message)}; keeps the share text (reply {"content":...}) first. */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHARE) {
				String body = msg.getData().getString("msg");
				if (body != null && body.length() > 0) {
					try {
						// optString gives "" when "content" is missing; bad JSON leaves the
						// previous text.
						shareText = new JSONObject(body).optString("content");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			myHandleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		// Runs after setContentView, so findViewById in initUI finds the views of the layout.
		initUI();
		// Every open screen is kept in the application's list until onDestroy removes it.
		YidongApplication.App.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks its window, so it is
		// dismissed first.
		closeProgress();
		YidongApplication.App.activities.remove(this);
		super.onDestroy();
	}

	protected abstract int getLayoutId();

	protected abstract int getTitleType();

	protected abstract int getTitleLayout();

	protected abstract void initUI();

	/** Handles the replies sent to {@link #mHandler}. */
	protected void myHandleMessage(Message msg) {
	}

	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
			// ProgressDialog builds its own views the first time it is shown, so the custom layout
			// has to be set after show().
			progressDialog.setContentView(R.layout.refreshicon);
		}
	}

	public void closeProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void makeToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** Lays the grid's entries out in one row, wide enough for all of them. */
	public void setListViewWidthBasedOnChildren(GridView gridview) {
		ListAdapter listAdapter = gridview.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalWidth = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, gridview);
			// Zero specs are UNSPECIFIED both ways, so each entry takes the width it wants.
			listItem.measure(0, 0);
			totalWidth += listItem.getMeasuredWidth() + 60;
		}
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		// For example, 3 entries 100 px wide give 3 × (100 + 60) = 480, plus twice the grid's
		// measured width.
		params.width = totalWidth + gridview.getMeasuredWidth() * (listAdapter.getCount() - 1);
		gridview.setLayoutParams(params);
		gridview.setNumColumns(listAdapter.getCount());
	}

	/**
	 * Offers the share text (from getIndexShare) and a link to the item to the apps that can send
	 * text.
	 */
	public void share(int type, String eventid, String infoid) {
		String link = getString(R.string.server_url) + "share?type=" + type + "&eventid=" + eventid
				+ "&infoid=" + infoid;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Until the share reply arrives shareText is "", and the message then starts with a bare
		// newline.
		intent.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + link);
		startActivity(Intent.createChooser(intent, "分享"));
	}
}
