/*
 * Holds the app-wide state the screens share, as a single instance. Android calls onCreate once,
 * before any activity, and it stores the instance in the static App and builds the disk image
 * cache mMark, so both are null before that point. Screens then read and write the shared fields
 * through the getters and setters below; BaseActivity adds itself to activities when created and
 * removes itself when destroyed. The two image helpers are static and built when the class loads,
 * but they read mMark, so they only work once onCreate has run.
 */
package com.yd.ydqpwang.model;

import android.app.Activity;
import android.app.Application;

import com.yd.ydqpwang.R;
import com.yd.ydqpwang.beans.AlbumBean;
import com.yd.ydqpwang.beans.BussinessBean;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.PersonInfoBean;
import com.yd.ydqpwang.beans.StyleBean;
import com.yd.ydqpwang.beans.UserBean;
import com.yd.ydqpwang.tools.ACache;
import com.yd.ydqpwang.tools.AsyncImageLoader;
import com.yd.ydqpwang.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the state the screens share (user, merchant, style, navigation, ids,
 * location) and the image helpers.
 */
public class YidongApplication extends Application {
	/**
	 * The shared instance, reached statically by screens and helpers; assigned in onCreate, null
	 * before it.
	 */
	public static YidongApplication App;
	/** Device position, set at start-up. */
	public static double currentLatitude;
	public static double currentLongitude;
	/**
	 * Created when the class loads, before onCreate; the loader reads mMark on each call, so it
	 * needs onCreate to have run first.
	 */
	public static AsyncImageLoader AsyncImageLoader = new AsyncImageLoader();
	public static ImageLoader ImageLoader = new ImageLoader();
	/** Disk cache of loaded images, shown when offline. */
	public static ACache mMark;

	/** Open BaseActivity screens. */
	public List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Public with no setter here: callers assign it directly, and it is null until one does.
	 */
	public StyleBean styleBean;

	/**
	 * The string ids start as empty strings, not null, so callers can compare or concatenate them
	 * before login or settings have set them.
	 */
	private String uid = "";
	private String color = "";
	private String layout = "";
	private String eventid = "";
	private String event_nid = "";
	/**
	 * The user, merchant and profile beans stay null until a login sets them; the tests check for
	 * null to see that a refused login stored nothing.
	 */
	private UserBean currentBean;
	private BussinessBean bsBean;
	private PersonInfoBean pesernInfo;
	/**
	 * Starts as an empty list, so reading it before the navigation is loaded gives no entries
	 * rather than null.
	 */
	private ArrayList<CustomerNavigationBean> navigationDatas = new ArrayList<CustomerNavigationBean>();
	private CustomerNavigationBean currentNavigation;
	private ArrayList<AlbumBean> albumList;
	private String truename;
	private String catid_N = "";
	private String sdid_N = "";
	private String bsprov = "";
	private String bsdiqu = "";
	private String t_id;
	private String tid;
	private String oldPD;
	private String oldpassword;
	private String secret;
	/**
	 * An instance copy of the position, kept apart from the static currentLatitude and
	 * currentLongitude; this class sets neither.
	 */
	private double self_weidu;
	private double self_jindu;

	@Override
	public void onCreate() {
		super.onCreate();
		// App is set first so that anything reached from here can already use the shared instance.
		App = this;
		// The cache needs a Context to find the app's cache folder, so it can only be built here
		// and not in a static field initializer.
		mMark = new ACache(this);
	}

	/** The app's own id on the platform. */
	public String getAccess_id() {
		// Read from the string resources on each call rather than stored in a field.
		return getString(R.string.access_id);
	}

	public StyleBean getStyleBean() {
		return styleBean;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/** Index layout of the style, e.g. "3|16". */
	public String getlayout() {
		return layout;
	}

	public void setlayout(String layout) {
		this.layout = layout;
	}

	public String geteventid() {
		return eventid;
	}

	public String getEvent_nid() {
		return event_nid;
	}

	public UserBean getCurrentBean() {
		return currentBean;
	}

	public void setCurrentBean(UserBean currentBean) {
		this.currentBean = currentBean;
	}

	public BussinessBean getBsBean() {
		return bsBean;
	}

	public void setBsBean(BussinessBean bsBean) {
		this.bsBean = bsBean;
	}

	public PersonInfoBean getPesernInfo() {
		return pesernInfo;
	}

	public void setPesernInfo(PersonInfoBean pesernInfo) {
		this.pesernInfo = pesernInfo;
	}

	/** The navigation entries. */
	public ArrayList<CustomerNavigationBean> getNavigationDatas() {
		return navigationDatas;
	}

	public void setNavigationDatas(ArrayList<CustomerNavigationBean> navigationDatas) {
		// Stores the given list itself, so later changes the caller makes to that list show
		// through getNavigationDatas.
		this.navigationDatas = navigationDatas;
	}

	/** The current navigation entry. */
	public void setCurrentNavigation(CustomerNavigationBean currentNavigation) {
		this.currentNavigation = currentNavigation;
	}

	public void setAlbumList(ArrayList<AlbumBean> albumList) {
		this.albumList = albumList;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getCatid_N() {
		return catid_N;
	}

	public void setCatid_N(String catid_N) {
		this.catid_N = catid_N;
	}

	public String getSdid_N() {
		return sdid_N;
	}

	public void setSdid_N(String sdid_N) {
		this.sdid_N = sdid_N;
	}

	public String getBsprov() {
		return bsprov;
	}

	public void setBsprov(String bsprov) {
		this.bsprov = bsprov;
	}

	public String getBsdiqu() {
		return bsdiqu;
	}

	public void setBsdiqu(String bsdiqu) {
		this.bsdiqu = bsdiqu;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setOldPD(String oldPD) {
		this.oldPD = oldPD;
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	/** Latitude of the device. */
	public double getSelf_weidu() {
		return self_weidu;
	}

	public void setSelf_weidu(double self_weidu) {
		this.self_weidu = self_weidu;
	}

	/** Longitude of the device. */
	public double getSelf_jindu() {
		return self_jindu;
	}

	public void setSelf_jindu(double self_jindu) {
		this.self_jindu = self_jindu;
	}
}
