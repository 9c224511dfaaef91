/*
 * Exercises the local-life and merchant screens under Robolectric against the stub server. It
 * covers ShengHuoActivity paging by pull-up and pull-down with its ad carousel, and a category row
 * opening ShengHuoCatActivity. It also covers ShopDetailActivity with distances, region and
 * category filter dialogs and name shortening, and LifeDetailActivity services opening
 * MyWebViewActivity. Started activities are only recorded, so each test takes the intent from
 * assertStarted and builds the next screen itself. Replies come from background threads and are
 * awaited by polling the main looper, while idle only runs work already queued.
 */
package com.yd.ydqpwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.yd.ydqpwang.activity.*;
import com.yd.ydqpwang.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Local life (lists, categories, paging) and merchants (filters, distance, details, services). */
@Config(qualifiers = "h800dp")
public class LifeTest extends AppTest {
	/** A finger dragging up (or down) over the view. */
	private static void drag(View v, boolean up) {
		// Covers the middle 80% of the height. For a 500-pixel view, from = 50, to = 450 and mid =
		// 250, so an upward drag is DOWN 450, MOVE 250, MOVE 50, UP 50, at x 50 and times 0, 50,
		// 100 and 150 ms.
		int from = v.getHeight() / 10, to = v.getHeight() - from, mid = v.getHeight() / 2;
		int[] ys = up ? new int[] { to, mid, from, from } : new int[] { from, mid, to, to };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 50, ys[i], 0));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String toast() {
		// Only the newest toast is returned, so waits compare against whatever was shown last.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void idle() {
		// Runs only the tasks already queued on the main looper, without waiting for background
		// replies as waitFor does.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void restart(JSONObject data) throws Exception {
		// The caller reads server.data() before this stop. The new server always uses port 18080,
		// which the web view URL check below also expects.
		server.stop();
		File f = File.createTempFile("stub", ".json");
		Files.write(f.toPath(), data.toString().getBytes("UTF-8"));
		server = StubServer.start(18080, f.getPath());
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static ShengHuoActivity openLife() {
		return open(ShengHuoActivity.class, moduleIntent(ShengHuoActivity.class, "16"));
	}

	/** Opens and then leaves the screen: its ad carousel thread ends with it. */
	private static void carouselEndsWithTheScreen(Class<? extends Activity> c, Intent i) {
		// Counts the threads already running code of this screen class, such as carousels of
		// screens opened earlier in the test. Only the thread added by the new instance is then
		// measured.
		int carousels = threadsOf(c);
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, i).setup();
		assertEquals(carousels + 1, threadsOf(c));
		// Full teardown; the wait passes only once the added thread has ended.
		screen.pause().stop().destroy();
		waitFor(() -> threadsOf(c) == carousels);
	}

	private static Lindex16Activity index() {
		// Opens the index without an intent and waits for its 8 category cells.
		Lindex16Activity index = open(Lindex16Activity.class, null);
		waitFor(() -> ((GridView) index.findViewById(R.id.gv_cat)).getChildCount() == 8);
		return index;
	}

	/** The index's merchant category cell {@code cell} opens ShopDetailActivity. */
	private static ShopDetailActivity openShops(Lindex16Activity index, int cell) {
		((GridView) index.findViewById(R.id.gv_cat)).getChildAt(cell).performClick();
		// The started intent is only recorded, so ShopDetailActivity is built here from it.
		return open(ShopDetailActivity.class, assertStarted(ShopDetailActivity.class));
	}

	/** Taps a filter tab, waits for its dialog and for {@code rows} rows. */
	private static AlertDialog tab(View tab, ListView list, int rows) {
		tab.performClick();
		// Waits for the newest AlertDialog to be showing and the list to hold exactly rows
		// entries. rows is 0 where opening the dialog empties the list.
		waitFor(() -> dialog() != null && dialog().isShowing() && list.getAdapter().getCount() == rows);
		return dialog();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog d, int button) {
		// idle lets the work posted by the button click run before the caller checks anything.
		d.getButton(button).performClick();
		idle();
	}

	/** Waits until the list shows exactly the given merchant names. */
	private static void waitRows(ListView list, String names) {
		// Joins the child names with commas in view order. The adapter count must equal the child
		// count, so a match means every row is laid out; an empty list matches "".
		waitFor(() -> {
			String s = "";
			for (int i = 0; i < list.getChildCount(); i++)
				s += (i > 0 ? "," : "") + text(list.getChildAt(i), R.id.name);
			return list.getAdapter().getCount() == list.getChildCount() && s.equals(names);
		});
	}

	@Test
	public void lifeListPagesRefreshesAndOpens() throws Exception {
		// The 3 default life entries plus these 9 give 12: page 1 shows 10, and page 2 adds the
		// other 2.
		JSONObject data = server.data();
		for (int i = 0; i < 9; i++)
			data.getJSONArray("shenghuo").put(new JSONObject().put("eventid", "14").put("title", "信息" + i));
		restart(data);
		loadSettings();
		ShengHuoActivity a = openLife();
		ListView list = a.findViewById(R.id.listview);
		View pull = a.findViewById(R.id.main_pull_refresh_view), top = a.findViewById(R.id.myView);
		waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 10);
		assertEquals("本地生活", text(a, R.id.head_title));
		// pull-up at the end: the top area hides and page 2 is added
		list.setSelection(9);
		// Waits until the last row is really visible, so the pull-up starts at the end of the
		// list.
		waitFor(() -> list.getLastVisiblePosition() == 9);
		drag(pull, true);
		// The top area hides as soon as the drag ends, before page 2 arrives.
		assertEquals(View.GONE, top.getVisibility());
		waitFor(() -> list.getAdapter().getCount() == 12);
		// pull-down at the top: the top area shows and page 1 replaces the list
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		drag(pull, false);
		assertEquals(View.VISIBLE, top.getVisibility());
		waitFor(() -> list.getAdapter().getCount() == 10);
		// the ad carousel moves on by itself and marks its page
		ViewPager pager = a.findViewById(R.id.viewPager_home_top);
		ViewGroup dots = a.findViewById(R.id.viewGroup);
		assertEquals(4, dots.getChildCount());
		// The carousel advances on its own thread, so the pager reaching item 1 is awaited; dot 1
		// then shows point_2.
		waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals(R.drawable.point_2, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		// a row opens its detail, back opens the index
		list.getChildAt(0).performClick();
		assertEquals("面馆招聘服务员两名", assertStarted(JZShengHuoDetailActivity.class).getStringExtra("title"));
		a.findViewById(R.id.back).performClick();
		assertStarted(Lindex16Activity.class);
		// After back, a fresh screen is built only to check that its carousel thread ends with it.
		carouselEndsWithTheScreen(ShengHuoActivity.class, moduleIntent(ShengHuoActivity.class, "16"));
	}

	@Test
	public void categoryRowOpensItsFilteredList() {
		loadSettings();
		ListView cats = openLife().findViewById(R.id.lv_life_cat);
		waitFor(() -> cats.getChildCount() > 0);
		assertEquals("便民信息", text(cats.getChildAt(0), R.id.cat_title));
		((ViewGroup) cats.getChildAt(0).findViewById(R.id.cat_children)).getChildAt(1).performClick();
		// Child 1 of the first category row opens the filtered list; the four extras are joined
		// for a single comparison.
		Intent i = assertStarted(ShengHuoCatActivity.class);
		assertEquals("本地生活|14|501|5012", i.getStringExtra("name") + "|" + i.getStringExtra("eventid") + "|"
				+ i.getStringExtra("sortid") + "|" + i.getStringExtra("classid"));
		ShengHuoCatActivity c = open(ShengHuoCatActivity.class, i);
		ListView list = c.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("东城区两室一厅出租", text(list.getChildAt(0), R.id.item_title));
		// pull-up: page 2 is empty, the list stays and says so
		drag(c.findViewById(R.id.main_pull_refresh_view), true);
		// The empty page 2 gives a toast and leaves the single row in the adapter.
		waitFor(() -> "数据为空!".equals(toast()));
		assertEquals(1, list.getAdapter().getCount());
		carouselEndsWithTheScreen(ShengHuoCatActivity.class, i);
	}

	@Test
	public void merchantsOfACategoryShowDistanceAndOpenTheirDetail() {
		// The last known GPS location is set before anything loads, so merchant distances are
		// measured from it.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.2741);
		here.setLongitude(120.1551);
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation("gps", here);
		loadSettings();
		ShopDetailActivity s = openShops(index(), 0);
		ListView list = s.findViewById(R.id.listview);
		waitRows(list, "老街面馆,阿婆小吃");
		assertEquals("餐饮美食", text(s, R.id.tv_sort));
		View row = list.getChildAt(1);
		assertEquals("4.0|青山市西城区河坊街3号", text(row, R.id.score) + "|" + text(row, R.id.address));
		// The rating bar is compared with a 0.01 tolerance. The distance pattern accepts 1.530 to
		// 1.539 km, so the third decimal of the computed distance is not pinned.
		assertEquals(4.0f, ((RatingBar) row.findViewById(R.id.rb)).getRating(), 0.01);
		// about 1.53 km from here; the first merchant stands right here
		assertTrue(text(row, R.id.distance), text(row, R.id.distance).matches("1\\.53\\d公里"));
		assertEquals("0.0公里", text(list.getChildAt(0), R.id.distance));
		row.performClick();
		// The second merchant's cid goes to the detail.
		assertEquals("m2", assertStarted(LifeDetailActivity.class).getStringExtra("cid"));
	}

	@Test
	public void merchantFiltersByRegionAndCategory() {
		loadSettings();
		// Category cell 7 lists all three default merchants.
		ShopDetailActivity s = openShops(index(), 7);
		ListView list = s.findViewById(R.id.listview);
		View nearby = s.findViewById(R.id.nearby);
		waitRows(list, "老街面馆,阿婆小吃,星光影城");
		// region: confirming without an area asks for one; an area filters by city-area
		press(tab(nearby, list, 3), AlertDialog.BUTTON_POSITIVE);
		assertEquals("请设置城市", toast());
		AlertDialog d = tab(nearby, list, 3);
		// Opening a group puts its header first in view order, so child view 2 is the group's
		// second area.
		ExpandableListView areas = d.findViewById(R.id.expandlist);
		areas.expandGroup(0);
		idle();
		areas.getChildAt(2).performClick();
		press(d, AlertDialog.BUTTON_POSITIVE);
		waitRows(list, "阿婆小吃");
		// The confirmed area filters the list to one merchant and is shown in tv_nearby.
		assertEquals("西城区", text(s, R.id.tv_nearby));
		// the list empties while the dialog is open; cancel keeps the confirmed area, not the one
		// tapped since; location reloads all
		d = tab(nearby, list, 0);
		waitRows(list, "");
		areas.expandGroup(0);
		idle();
		// A different area is tapped, then the dialog is cancelled, restoring the confirmed area's
		// list.
		areas.getChildAt(1).performClick();
		press(d, AlertDialog.BUTTON_NEGATIVE);
		waitRows(list, "阿婆小吃");
		assertEquals("西城区", text(s, R.id.tv_nearby));
		// The location button drops the area and reloads all merchants.
		s.findViewById(R.id.location).performClick();
		waitRows(list, "老街面馆,阿婆小吃,星光影城");
		// category: one choice per group, the last choice filters by its group and class
		d = tab(s.findViewById(R.id.sort), list, 0);
		waitRows(list, "");
		ExpandableListView cats = d.findViewById(R.id.expandlist);
		cats.expandGroup(0);
		cats.expandGroup(1);
		// Radios are tapped at view positions 2 and then 1 in group 0, then 5 in group 1.
		for (int pos : new int[] { 2, 1, 5 }) {
			// idle before each tap lets the list finish rebinding after the previous one.
			idle();
			cats.getChildAt(pos).findViewById(R.id.radio).performClick();
		}
		idle();
		String checked = "";
		// Gathers the checked positions 1 to 5, leaving out 3. The result "15" means tapping 1
		// unchecked 2 in the same group, while 5 kept its check.
		for (int pos = 1; pos < 6; pos++)
			checked += pos != 3 && ((RadioButton) cats.getChildAt(pos).findViewById(R.id.radio)).isChecked() ? pos : "";
		assertEquals("15", checked);
		press(d, AlertDialog.BUTTON_POSITIVE);
		// The last choice filters to one merchant and its name shows in tv_sort.
		waitRows(list, "星光影城");
		assertEquals("电影院", text(s, R.id.tv_sort));
		// cancel keeps the confirmed category, not the one tapped since
		d = tab(s.findViewById(R.id.sort), list, 0);
		cats.expandGroup(0);
		idle();
		cats.getChildAt(1).findViewById(R.id.radio).performClick();
		press(d, AlertDialog.BUTTON_NEGATIVE);
		waitRows(list, "星光影城");
		// The rank tab brings back all three merchants.
		s.findViewById(R.id.rank).performClick();
		waitRows(list, "老街面馆,阿婆小吃,星光影城");
	}

	@Test
	public void merchantDetailShowsServicesThatOpenTheirLinks() {
		loadSettings();
		GridView life = index().findViewById(R.id.gv_life);
		// The index's life grid shows 3 default merchants; cell 0 opens their detail.
		waitFor(() -> life.getChildCount() == 3);
		life.getChildAt(0).performClick();
		LifeDetailActivity d = open(LifeDetailActivity.class, assertStarted(LifeDetailActivity.class));
		ListView list = d.findViewById(R.id.listview);
		ImageView photo = d.findViewById(R.id.img);
		// Both the two service rows and a 64-pixel-wide photo bitmap are awaited together.
		waitFor(() -> list.getChildCount() == 2 && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
		assertEquals("老街面馆|4.5", text(d, R.id.head_title) + "|" + text(d, R.id.score));
		assertEquals("外卖订餐", text(list.getChildAt(1), R.id.name));
		list.getChildAt(1).performClick();
		WebView web = open(MyWebViewActivity.class, assertStarted(MyWebViewActivity.class)).findViewById(R.id.webview);
		// Tapping the second service loads its link, served by the stub server on port 18080, in
		// the web view.
		assertEquals("http://127.0.0.1:18080/img/svc2.png", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void longNamesAreShortened() throws Exception {
		JSONObject data = server.data();
		// Adds a merchant with a 9-character name and a 12-character intro, and one with an empty
		// name and no pname.
		data.getJSONArray("merchants").put(new JSONObject().put("cname", "星光国际影城旗舰店")
				.put("pname", "巨幕厅杜比厅情侣厅亲子厅").put("score", "5").put("map_lat", "30").put("map_lng", "120"))
				.put(new JSONObject().put("cname", "").put("score", "3").put("map_lat", "30").put("map_lng", "120"));
		restart(data);
		loadSettings();
		Lindex16Activity index = index();
		GridView life = index.findViewById(R.id.gv_life);
		waitFor(() -> life.getChildCount() == 5);
		assertEquals("手擀面 牛肉面", text(life.getChildAt(0), R.id.intro));
		// The 12-character intro keeps its first 5 characters plus "...".
		assertEquals("巨幕厅杜比...", text(life.getChildAt(3), R.id.intro));
		// no name and no intro: both stay empty
		assertEquals("", text(life.getChildAt(4), R.id.intro));
		// In the merchant list the 9-character name keeps its first 7 characters plus "...". The
		// nameless merchant adds an empty last entry after the final comma.
		waitRows(openShops(index, 7).findViewById(R.id.listview), "老街面馆,阿婆小吃,星光影城,星光国际影城旗...,");
	}

	@Test
	public void emptyAndFailedReplies() throws Exception {
		// Both the category and region collections are emptied in the live server's data before
		// the restart.
		restart(server.data().put("shenghuoCat", new JSONArray()).put("regions", new JSONArray()));
		loadSettings();
		// no areas: the region tab says so and opens no dialog
		openShops(index(), 7).findViewById(R.id.nearby).performClick();
		// With no areas the region tab toasts "[]"; the next check accepts no dialog at all or one
		// that is not showing.
		waitFor(() -> "[]".equals(toast()));
		assertTrue(dialog() == null || !dialog().isShowing());
		// no categories: the category list hides
		ShengHuoActivity a = openLife();
		ListView list = a.findViewById(R.id.listview);
		// The default data still gives 3 life rows while the category list is hidden.
		waitFor(() -> a.findViewById(R.id.lv_life_cat).getVisibility() == View.GONE && list.getChildCount() == 3);
		// server down: a pull-down empties the list and ends, so the next pull-down reloads; no services
		server.stop();
		drag(a.findViewById(R.id.main_pull_refresh_view), false);
		// With the server down, the pull-down ends with an empty toast text and an empty list.
		waitFor(() -> "".equals(toast()) && list.getChildCount() == 0);
		assertEquals(0, list.getAdapter().getCount());
		// Opened straight from an intent carrying cid "m1"; the failed service request toasts.
		open(LifeDetailActivity.class, new Intent(a, LifeDetailActivity.class).putExtra("cid", "m1"));
		waitFor(() -> "网络连接失败，请稍后重试".equals(toast()));
		// A new server brings back the default data, and a second pull-down reloads 3 rows, so the
		// failed refresh has ended.
		server = StubServer.start();
		drag(a.findViewById(R.id.main_pull_refresh_view), false);
		waitFor(() -> list.getAdapter().getCount() == 3);
	}
}
