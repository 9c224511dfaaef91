package com.yd.ydqpwang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.ydqpwang.activity.CommentActivity;
import com.yd.ydqpwang.activity.Lindex16Activity;
import com.yd.ydqpwang.activity.LoginActivity;
import com.yd.ydqpwang.activity.NewsActivity;
import com.yd.ydqpwang.activity.NewsDetailActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.SearchActivity;
import com.yd.ydqpwang.beans.NewsListBean;
import com.yd.ydqpwang.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTest {
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private NewsActivity news(int count) {
		NewsActivity a = Robolectric.buildActivity(NewsActivity.class, moduleIntent(NewsActivity.class, "1")).setup().get();
		ListView list = a.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
		return a;
	}

	/** The detail of the news row {@code row}, opened as its tap opens it. */
	private NewsDetailActivity detail(int row) {
		((ListView) news(4).findViewById(R.id.listview)).getChildAt(row).performClick();
		NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, assertStarted(NewsDetailActivity.class)).setup().get();
		waitFor(() -> text(d, R.id.time).length() > 0);
		return d;
	}

	/** Restarts the server on {@code data} with {@code n} more news and {@code c} more comments on news 1001. */
	private void restart(JSONObject data, int n, int c) throws Exception {
		for (int i = 0; i < n; i++)
			data.getJSONArray("news").put(new JSONObject().put("id_N", "90" + i).put("eventid", "11").put("title", "旧闻" + i).put("hot", "N"));
		for (int i = 0; i < c; i++)
			data.getJSONArray("comments").put(new JSONObject().put("infoid", "1001").put("eventid", "11")
					.put("username", "读者" + i).put("content", "评论" + i).put("createdate_D", "2024-05-07 10:" + (10 + i)));
		File f = File.createTempFile("news", ".json");
		f.deleteOnExit();
		Files.writeString(f.toPath(), data.toString());
		server.stop();
		server = StubServer.start(18080, f.getPath());
	}

	@Test
	public void newsScreenShowsListCarouselCategoriesAndOpensItsScreens() {
		loadSettings();
		NewsActivity a = news(4);
		ListView list = a.findViewById(R.id.listview);
		assertEquals("青山市新图书馆正式开放", text(list.getChildAt(0), R.id.item_title));
		assertEquals("2024-05-03 10:20:00", text(list.getChildAt(3), R.id.item_sub));
		ViewGroup dots = a.findViewById(R.id.viewGroup);
		assertEquals(2, dots.getChildCount());
		TextView caption = (TextView) ((ViewGroup) a.findViewById(R.id.vg)).getChildAt(0);
		assertEquals("青山市新图书馆正式开放", caption.getText().toString());
		((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager_home_top)).setCurrentItem(1);
		assertEquals("东城区菜市场完成改造", caption.getText().toString());
		assertEquals(R.drawable.point_2, shadowOf(((android.widget.ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		ListView cats = a.findViewById(R.id.lv_news_cat);
		assertEquals("国内新闻", text(cats.getChildAt(1), R.id.cat_title));
		assertEquals(4, ((android.widget.GridView) a.findViewById(R.id.gd)).getChildCount());
		list.getChildAt(0).performClick();
		Intent i = assertStarted(NewsDetailActivity.class);
		assertEquals("1001", ((NewsListBean) i.getSerializableExtra("newsList")).getId_N());
		assertEquals("新闻资讯", i.getStringExtra("title"));
		assertNotNull(i.getSerializableExtra("data"));
		assertNotNull(i.getSerializableExtra("currentNavigaiton"));
		a.findViewById(R.id.search).performClick();
		assertStarted(SearchActivity.class);
		a.findViewById(R.id.back).performClick();
		assertStarted(Lindex16Activity.class);
	}

	@Test
	public void bottomOfScrollLoadsNextPageAndSubCategoryLoadsItsNews() throws Exception {
		loadSettings();
		restart(server.data(), 8, 0);
		NewsActivity a = news(10);
		ViewGroup mv = a.findViewById(R.id.mv);
		System.out.println("MV " + mv.getHeight() + " " + mv.getChildAt(0).getMeasuredHeight());
		mv.scrollTo(0, mv.getChildAt(0).getMeasuredHeight() - mv.getHeight());
		mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		ListView list = a.findViewById(R.id.listview);
		try { waitFor(() -> list.getChildCount() == 12); } catch (AssertionError e) { System.out.println("CNT " + list.getAdapter().getCount() + " " + list.getChildCount() + " " + list.getHeight()+ " lp " + list.isLayoutRequested()); throw e; }
		assertEquals("旧闻7", text(list.getChildAt(11), R.id.item_title));
		ViewGroup subs = ((ListView) a.findViewById(R.id.lv_news_cat)).getChildAt(0).findViewById(R.id.cat_children);
		assertEquals("民生", ((TextView) subs.getChildAt(1)).getText().toString());
		subs.getChildAt(1).performClick();
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("城西公园周末举办花展", text(list.getChildAt(1), R.id.item_title));
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.viewGroup)).getChildCount());
	}
}
