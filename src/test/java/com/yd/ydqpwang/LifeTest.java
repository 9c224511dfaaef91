package com.yd.ydqpwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yd.ydqpwang.activity.JZShengHuoDetailActivity;
import com.yd.ydqpwang.activity.LifeDetailActivity;
import com.yd.ydqpwang.activity.Lindex16Activity;
import com.yd.ydqpwang.activity.MyWebViewActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.ShengHuoActivity;
import com.yd.ydqpwang.activity.ShengHuoCatActivity;
import com.yd.ydqpwang.activity.ShopDetailActivity;
import com.yd.ydqpwang.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Local life (lists, categories, paging) and merchants (filters, details, services). */
@Config(qualifiers = "h800dp")
public class LifeTest extends AppTest {
	/** A finger dragging up (or down) over the view from near one end to near the other, as touch delivers it. */
	private static void drag(View v, boolean up) {
		int from = v.getHeight() / 10, to = v.getHeight() - from;
		int[] ys = up ? new int[] { to, (from + to) / 2, from, from } : new int[] { from, (from + to) / 2, to, to };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			MotionEvent e = MotionEvent.obtain(0, i * 50, actions[i], 50, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Restarts the server with its data plus the given items in the given collection. */
	private void restartWith(String collection, JSONObject... items) throws Exception {
		JSONObject data = server.data();
		for (JSONObject o : items)
			data.getJSONArray(collection).put(o);
		server.stop();
		File f = File.createTempFile("stub", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), data.toString().getBytes("UTF-8"));
		server = StubServer.start(18080, f.getPath());
	}

	private ShengHuoActivity openLife() {
		loadSettings();
		return Robolectric.buildActivity(ShengHuoActivity.class, moduleIntent(ShengHuoActivity.class, "16")).setup().get();
	}

	/** The index's merchant category cell {@code cell} opens ShopDetailActivity. */
	private ShopDetailActivity openShops(int cell) {
		loadSettings();
		GridView cats = (GridView) Robolectric.buildActivity(Lindex16Activity.class).setup().get().findViewById(R.id.gv_cat);
		waitFor(() -> cats.getChildCount() == 8);
		cats.getChildAt(cell).performClick();
		return Robolectric.buildActivity(ShopDetailActivity.class, assertStarted(ShopDetailActivity.class)).setup().get();
	}

	@Test
	public void lifeListPagesRefreshesAndOpens() throws Exception {
		JSONObject[] more = new JSONObject[9];
		for (int i = 0; i < 9; i++)
			more[i] = new JSONObject().put("id_N", "59" + i).put("eventid", "14").put("title", "信息" + i).put("intro", "");
		restartWith("shenghuo", more);
		ShengHuoActivity a = openLife();
		ListView list = (ListView) a.findViewById(R.id.listview);
		View pull = a.findViewById(R.id.main_pull_refresh_view), top = a.findViewById(R.id.myView);
		waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 10);
		assertEquals("本地生活", text(a.findViewById(R.id.head_title), R.id.head_title));
		assertEquals("面馆招聘服务员两名", text(list.getChildAt(0), R.id.item_title));
		// pull-up at the end: the top area hides and page 2 is added
		list.setSelection(9);
		waitFor(() -> list.getLastVisiblePosition() == 9);
		drag(pull, true);
		assertEquals(View.GONE, top.getVisibility());
		waitFor(() -> list.getAdapter().getCount() == 12);
		// pull-down at the top: the top area shows and page 1 replaces the list
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		drag(pull, false);
		assertEquals(View.VISIBLE, top.getVisibility());
		waitFor(() -> list.getAdapter().getCount() == 10);
		// the ad carousel moves on by itself and marks its page
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager_home_top);
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.viewGroup);
		assertEquals(4, dots.getChildCount());
		waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals(R.drawable.point_2, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.point_1, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// a row opens its detail, back opens the index
		list.getChildAt(0).performClick();
		assertEquals("面馆招聘服务员两名", assertStarted(JZShengHuoDetailActivity.class).getStringExtra("title"));
		a.findViewById(R.id.back).performClick();
		assertStarted(Lindex16Activity.class);
	}

	@Test
	public void categoryRowOpensItsFilteredList() {
		ShengHuoActivity a = openLife();
		ListView cats = (ListView) a.findViewById(R.id.lv_life_cat);
		waitFor(() -> cats.getChildCount() > 0);
		ViewGroup subs = (ViewGroup) cats.getChildAt(0).findViewById(R.id.cat_children);
		assertEquals("便民信息", text(cats.getChildAt(0), R.id.cat_title));
		subs.getChildAt(1).performClick();
		Intent intent = assertStarted(ShengHuoCatActivity.class);
		assertEquals("本地生活|14|501|5012", intent.getStringExtra("name") + "|" + intent.getStringExtra("eventid") + "|"
				+ intent.getStringExtra("sortid") + "|" + intent.getStringExtra("classid"));
		ShengHuoCatActivity c = Robolectric.buildActivity(ShengHuoCatActivity.class, intent).setup().get();
		ListView list = (ListView) c.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("东城区两室一厅出租", text(list.getChildAt(0), R.id.item_title));
		// pull-up: page 2 is empty, the list stays and says so
		drag(c.findViewById(R.id.main_pull_refresh_view), true);
		waitFor(() -> "数据为空!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void merchantsOfACategoryWithDistanceOpenTheirDetail() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.2741);
		here.setLongitude(120.1551);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ShopDetailActivity s = openShops(0);
		ListView list = (ListView) s.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("餐饮美食", text(s.findViewById(R.id.tv_sort), R.id.tv_sort));
		View row = list.getChildAt(1);
		assertEquals("阿婆小吃|4.0|青山市西城区河坊街3号", text(row, R.id.name) + "|" + text(row, R.id.score) + "|"
				+ text(row, R.id.address));
		assertEquals(4.0f, ((RatingBar) row.findViewById(R.id.rb)).getRating(), 0.01);
		// about 1.53 km from here; the first merchant stands right here
		assertTrue(text(row, R.id.distance), text(row, R.id.distance).matches("1\\.53\\d*公里"));
		assertEquals("0.0公里", text(list.getChildAt(0), R.id.distance));
		row.performClick();
		Intent intent = assertStarted(LifeDetailActivity.class);
		assertEquals("m2", intent.getStringExtra("cid"));
	}
}
