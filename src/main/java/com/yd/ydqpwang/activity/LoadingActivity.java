/*
 * Starts the app. onCreate requests the settings, and the reply comes to the handler, which passes
 * its text to onSetting. onSetting parses the style, colour, layout and navigation entries into
 * YidongApplication.App and saves the colour. It then stores the last known location, opens the
 * index through getIndex and finishes. On an empty reply or a JSON error it only shows a toast,
 * and the loading screen stays.
 */
package com.yd.ydqpwang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.StyleBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.YidongApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: loads the app's settings (style, colour, navigation) and the last known location, then
 * opens the index of the current layout.
 */
public class LoadingActivity extends Activity {
	/**
	 * The handler is created with the activity on the main thread, so the reply is handled there.
	 * msg.what is not read: every message is taken as the settings reply.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onSetting(msg.getData().getString("msg"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		HttpInterface.getSetting(this, handler, 1, 1);
	}

	private void onSetting(String content) {
		if (content == null || content.equals("")) {
			showFailure();
			return;
		}
		try {
			JSONObject json = new JSONObject(content);
			// The style is read from the whole reply object, while navigation is a nested array. A
			// reply without "navigation" leaves the list empty.
			StyleBean style = (StyleBean) new JsonObjectParse(content, StyleBean.class).getObj();
			ArrayList<CustomerNavigationBean> navigation = new ArrayList<CustomerNavigationBean>();
			if (json.has("navigation")) {
				JSONArray array = json.getJSONArray("navigation");
				for (int i = 0; i < array.length(); i++) {
					navigation.add((CustomerNavigationBean) new JsonObjectParse(array.getJSONObject(i).toString(),
							CustomerNavigationBean.class).getObj());
				}
			}
			// App is updated only after every parse above has succeeded, so a JSONException leaves
			// the earlier settings untouched.
			YidongApplication.App.styleBean = style;
			YidongApplication.App.setlayout(style.getLayout());
			YidongApplication.App.setColor(style.getColor());
			YidongApplication.App.setNavigationDatas(navigation);
			SharedPreferences sps = getSharedPreferences("app_setting_msg", Context.MODE_PRIVATE);
			// commit writes the colour synchronously, before this activity moves on to the index.
			sps.edit().putString("themeColor", style.getColor()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
			showFailure();
			return;
		}
		storeLocation();
		getIndex(this);
		finish();
	}

	/** The platform could not be reached: the screen stays. */
	private void showFailure() {
		Toast.makeText(this, "网络连接失败，请稍后重试", Toast.LENGTH_LONG).show();
	}

	/** Keeps the device's last known position (GPS first, then network), when there is one. */
	private void storeLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			// Without location permission, getLastKnownLocation throws SecurityException, which is
			// caught below. location then stays null and nothing is stored.
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (location != null) {
			YidongApplication.currentLatitude = location.getLatitude();
			YidongApplication.currentLongitude = location.getLongitude();
			YidongApplication.App.setSelf_weidu(location.getLatitude());
			YidongApplication.App.setSelf_jindu(location.getLongitude());
		}
	}

	/**
	 * Opens the index of the current layout ("3|16": Lindex16Activity). Also called from a
	 * sign-in callback thread.
	 */
	public static void getIndex(Activity activity) {
		// For any other layout, nothing is started.
		if ("3|16".equals(YidongApplication.App.getlayout())) {
			activity.startActivity(new Intent(activity, Lindex16Activity.class));
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
}
