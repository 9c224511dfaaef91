/*
 * Runs the news list, news detail and comment screens against the stub server, checking rendered
 * rows, the carousel, paging, comment posting, favourites and sharing. news() builds NewsActivity
 * from a module intent and waits until both the adapter and the laid-out list reach a given count.
 * detail() taps a row of that list and replays the captured intent into a NewsDetailActivity.
 * restart() rebuilds the server on edited data so that later requests see it, and pull()
 * synthesises a vertical drag on a view. Tests that need a member go through login(), which fills
 * and submits LoginActivity, and then replay the intent the login screen opens on success.
 */
package com.yd.ydqpwang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.ydqpwang.activity.AlbumActivity;
import com.yd.ydqpwang.activity.CommentActivity;
import com.yd.ydqpwang.activity.Lindex16Activity;
import com.yd.ydqpwang.activity.LoginActivity;
import com.yd.ydqpwang.activity.NewsActivity;
import com.yd.ydqpwang.activity.NewsDetailActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.SearchActivity;
import com.yd.ydqpwang.beans.NewsListBean;
import com.yd.ydqpwang.beans.StyleBean;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.stub.StubServer;

import com.elfin.jsonparse.JsonObjectParse;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTest {
	/**
	 * Title of news 1001, which is the first list row, the first carousel caption, the detail
	 * title and the title stored with a favourite.
	 */
	private static final String T1 = "青山市新图书馆正式开放";

	private static String text(Activity a, int id) {
		// Searches from the decor view so that any view in the window is found.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Kept so the paging test can drive the same screen through pause, stop and destroy.
	 */
	private ActivityController<NewsActivity> controller;

	private NewsActivity news(int count) {
		controller = Robolectric.buildActivity(NewsActivity.class, moduleIntent(NewsActivity.class, "1")).setup();
		NewsActivity a = controller.get();
		ListView list = a.findViewById(R.id.listview);
		// The adapter count only proves the reply arrived and the child count only proves layout
		// ran, so both are awaited before rows are read.
		waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
		return a;
	}

	/** The detail of the news row {@code row}, opened as its tap opens it. */
	private NewsDetailActivity detail(int row) {
		((ListView) news(4).findViewById(R.id.listview)).getChildAt(row).performClick();
		// The intent the tap started is replayed into a new activity, because Robolectric records
		// started activities without launching them.
		NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, assertStarted(NewsDetailActivity.class)).setup().get();
		// A non-empty time shows that the detail reply has been bound.
		waitFor(() -> text(d, R.id.time).length() > 0);
		return d;
	}

	/** Restarts the server on data with n more news (class 1021) and c more comments on news 1001. */
	private void restart(JSONObject data, int n, int c) throws Exception {
		// Added news get ids "900", "901" and so on, and titles 旧闻0 to 旧闻n-1; for n = 18 the last
		// one is "9017" / 旧闻17.
		for (int i = 0; i < n; i++)
			data.getJSONArray("news").put(new JSONObject().put("id_N", "90" + i).put("classid", "1021").put("title", "旧闻" + i));
		// Comment i is dated minute 10+i, so each added comment is one minute later than the one
		// before it; i must stay below 50 for the minute to remain valid.
		for (int i = 0; i < c; i++)
			data.getJSONArray("comments").put(new JSONObject().put("infoid", "1001").put("eventid", "11")
					.put("username", "读者" + i).put("content", "评论" + i).put("createdate_D", "2024-05-07 10:" + (10 + i)));
		File f = File.createTempFile("news", ".json");
		Files.writeString(f.toPath(), data.toString());
		// The old server is stopped first because the new one binds the same port 18080.
		server.stop();
		server = StubServer.start(18080, f.getPath());
		// The file is deleted as soon as start returns, so the new server must already hold its
		// contents by then.
		f.delete();
	}

	@Test
	public void newsScreenShowsListCarouselCategoriesAndOpensItsScreens() {
		loadSettings();
		NewsActivity a = news(4);
		ListView list = a.findViewById(R.id.listview);
		assertEquals(T1, text(list.getChildAt(0), R.id.item_title));
		assertEquals("2024-05-03 10:20:00", text(list.getChildAt(3), R.id.item_sub));
		ViewGroup dots = a.findViewById(R.id.viewGroup);
		// Two dots, one per carousel page.
		assertEquals(2, dots.getChildCount());
		TextView caption = (TextView) ((ViewGroup) a.findViewById(R.id.vg)).getChildAt(0);
		// The caption is the first child of the vg group and follows the current page.
		assertEquals(T1, caption.getText().toString());
		((ViewPager) a.findViewById(R.id.viewPager_home_top)).setCurrentItem(1);
		assertEquals("东城区菜市场完成改造", caption.getText().toString());
		// On page 1, dot 1 is drawn from point_2, the resource the highlighted dot uses.
		assertEquals(R.drawable.point_2, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		ListView cats = a.findViewById(R.id.lv_news_cat);
		assertEquals("国内新闻", text(cats.getChildAt(1), R.id.cat_title));
		list.getChildAt(0).performClick();
		Intent i = assertStarted(NewsDetailActivity.class);
		// The tapped row's bean travels as "newsList", along with the screen title.
		assertEquals("1001", ((NewsListBean) i.getSerializableExtra("newsList")).getId_N());
		assertEquals("新闻资讯", i.getStringExtra("title"));
		assertTrue(i.hasExtra("data") && i.hasExtra("currentNavigaiton"));
		((ViewGroup) a.findViewById(R.id.gd)).getChildAt(1).performClick();
		assertStarted(AlbumActivity.class);
		a.findViewById(R.id.search).performClick();
		assertStarted(SearchActivity.class);
		// Back opens the index screen instead of only closing the news screen.
		a.findViewById(R.id.back).performClick();
		assertStarted(Lindex16Activity.class);
	}

	@Test
	public void bottomOfScrollLoadsNextPageOnceAndSubCategoryLoadsItsNews() throws Exception {
		loadSettings();
		// 4 stored news plus 18 added make 22 in class 1021; the first page shows 10 and page 2
		// adds 10 more, so there are 20 rows, with rows 4 to 19 holding 旧闻0 to 旧闻15.
		restart(server.data(), 18, 0);
		// Thread count taken before the screen opens, so the carousel's thread can be measured
		// against it.
		int carousels = threadsOf(NewsActivity.class);
		NewsActivity a = news(10);
		ViewGroup mv = a.findViewById(R.id.mv);
		// Scrolls to the bottom: the content height minus the visible height.
		mv.scrollTo(0, mv.getChildAt(0).getMeasuredHeight() - mv.getHeight());
		// a drag goes on moving at the bottom: page 2 is asked for once
		for (int i = 0; i < 2; i++)
			mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		// currentPage is read by reflection; a value of 2 after two moves means the second move
		// did not ask for page 3.
		java.lang.reflect.Field page = NewsActivity.class.getDeclaredField("currentPage");
		page.setAccessible(true);
		assertEquals(2, page.getInt(a));
		ListView list = a.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 20);
		assertEquals("旧闻15", text(list.getChildAt(19), R.id.item_title));
		// each reply rebuilt the carousel, which one thread turns
		assertEquals(carousels + 1, threadsOf(NewsActivity.class));
		// The first category row's sub-category container; its child 1 narrows the list to two
		// news.
		ViewGroup subs = ((ListView) a.findViewById(R.id.lv_news_cat)).getChildAt(0).findViewById(R.id.cat_children);
		subs.getChildAt(1).performClick();
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("城西公园周末举办花展", text(list.getChildAt(1), R.id.item_title));
		ViewGroup dots = a.findViewById(R.id.viewGroup);
		assertEquals(2, dots.getChildCount());
		// one hot news fewer while the second shows: the carousel drops the page that is gone
		ViewPager pager = a.findViewById(R.id.viewPager_home_top);
		pager.setCurrentItem(1);
		// The server's live data is edited in place, so the next request returns one hot news
		// fewer while the pager is still on page 1.
		server.data().getJSONArray("news").getJSONObject(1).put("hot", "N");
		subs.getChildAt(1).performClick();
		// The dots shrink to one; the pager is then set back to page 0, which still exists.
		waitFor(() -> dots.getChildCount() == 1);
		pager.setCurrentItem(0);
		// leaving the screen ends the carousel
		controller.pause().stop().destroy();
		// Destroying the screen has to end its carousel thread, bringing the count back to the
		// baseline.
		waitFor(() -> threadsOf(NewsActivity.class) == carousels);
	}

	@Test
	public void backKeyInLayoutFourAsksBeforeLeaving() throws Exception {
		loadSettings();
		NewsActivity a = news(4);
		// The style is replaced after the screen is built, so the back key reads the layout at the
		// moment it is pressed.
		YidongApplication.App.styleBean = (StyleBean) new JsonObjectParse("{\"layout\":\"4\"}", StyleBean.class).getObj();
		// Both the down and the up event are sent, as a real key press would send them.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void detailShowsNewsBodyPictureAndCommentsAndPostsAComment() {
		loadSettings();
		NewsDetailActivity d = detail(0);
		assertEquals(T1, text(d, R.id.title_sub));
		assertEquals("2024-05-06 09:30:00", text(d, R.id.time));
		waitFor(() -> text(d, R.id.content).contains("藏书三十万册"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.pic).getVisibility());
		ViewGroup comments = d.findViewById(R.id.comment_lay);
		assertEquals(2, comments.getChildCount());
		assertEquals("开放时间是几点到几点？", text(comments.getChildAt(0), R.id.content));
		d.findViewById(R.id.comment_btn).performClick();
		// An empty comment is refused locally with this toast and nothing is posted.
		assertEquals("请输入要评论的内容!", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.content_e)).setText("馆里很安静");
		d.findViewById(R.id.comment_btn).performClick();
		// The list grows from two comments to three, with the new one at the top under the guest
		// name 游客, since no member is logged in.
		waitFor(() -> comments.getChildCount() == 3);
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("馆里很安静", text(comments.getChildAt(0), R.id.content));
		assertEquals("游客", text(comments.getChildAt(0), R.id.name));
		// The second row's detail hides the picture view.
		assertEquals(View.GONE, detail(1).findViewById(R.id.pic).getVisibility());
	}

	/** CommentActivity as the "more" row of news 1001 with 14 comments opens it. */
	private CommentActivity comments() throws Exception {
		// 2 stored comments plus 12 added make 14 comments on news 1001.
		loadSettings();
		restart(server.data(), 0, 12);
		ViewGroup comments = detail(0).findViewById(R.id.comment_lay);
		// Six children: the detail's comment rows and, last, the row that opens CommentActivity.
		assertEquals(6, comments.getChildCount());
		comments.getChildAt(5).performClick();
		Intent i = assertStarted(CommentActivity.class);
		assertEquals("1001", i.getStringExtra("infoid"));
		CommentActivity c = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
		ListView list = c.findViewById(R.id.listview);
		// The first page holds 10 of the 14 comments, headed by 评论11, which has the latest time.
		waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 10);
		return c;
	}

	@Test
	public void moreRowOpensCommentsThatPageUpAndReloadDown() throws Exception {
		CommentActivity c = comments();
		ListView list = c.findViewById(R.id.listview);
		assertEquals("评论11", text(list.getChildAt(0), R.id.content));
		View pull = c.findViewById(R.id.main_pull_refresh_view);
		// The last row is selected before the upward drag, so the drag happens at the end of the
		// list and loads the last 4 comments.
		list.setSelection(9);
		waitFor(() -> list.getLastVisiblePosition() == 9);
		pull(pull, 400, 100);
		waitFor(() -> list.getAdapter().getCount() == 14);
		// getView binds position 12 directly, because that row may be off screen.
		assertEquals("开放时间是几点到几点？", text(list.getAdapter().getView(12, null, list), R.id.content));
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		// A downward drag at the top reloads page 1, bringing the count back to 10.
		pull(pull, 100, 400);
		waitFor(() -> list.getAdapter().getCount() == 10);
		// With no comments on the server, the reload shows 暂无评论! and the list is emptied.
		restart(server.data().put("comments", new JSONArray()), 0, 0);
		pull(pull, 100, 400);
		waitFor(() -> "暂无评论!".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 0);
		// With the server down, the reload fails with an empty toast and the list stays empty.
		server.stop();
		pull(pull, 100, 400);
		waitFor(() -> "".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void emptyAndFailedRepliesHideTheirPartsAndEndTheProgress() throws Exception {
		loadSettings();
		((ListView) news(4).findViewById(R.id.listview)).getChildAt(0).performClick();
		Intent detail = assertStarted(NewsDetailActivity.class);
		// The detail intent is captured before the data is emptied and is replayed later, once the
		// server is down.
		restart(server.data().put("news", new JSONArray()).put("newsCat", new JSONArray()), 0, 0);
		NewsActivity a = news(0);
		// With empty news and categories, the carousel view and the category list are hidden.
		waitFor(() -> a.findViewById(R.id.myView).getVisibility() == View.GONE && a.findViewById(R.id.lv_news_cat).getVisibility() == View.GONE);
		server.stop();
		int toasts = ShadowToast.shownToastCount();
		news(0);
		NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
		// Three more toasts appear once the list and detail requests fail against the stopped
		// server.
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 3);
		assertEquals("", ShadowToast.getTextOfLatestToast());
		// The progress dialog is closed after the failures.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(d, R.id.title_sub));
		// no detail: a comment has nothing to go to
		((EditText) d.findViewById(R.id.content_e)).setText("馆里很安静");
		d.findViewById(R.id.comment_btn).performClick();
		assertEquals("暂无数据!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postingOnCommentsNeedsContentAndAMember() throws Exception {
		CommentActivity c = comments();
		// Sending an empty comment is refused before any login check.
		c.findViewById(R.id.send).performClick();
		assertEquals("请输入要评论的内容!", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.input)).setText("周末人多");
		c.findViewById(R.id.send).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Intent i = assertStarted(LoginActivity.class);
		// The login screen is told to return to CommentActivity after success.
		assertEquals(CommentActivity.class.getName(), i.getStringExtra("login_success_activity"));
		login(i);
		c = Robolectric.buildActivity(CommentActivity.class, c.getIntent()).setup().get();
		((EditText) c.findViewById(R.id.input)).setText("周末人多");
		c.findViewById(R.id.send).performClick();
		ListView list = c.findViewById(R.id.listview);
		// After the post, the server holds 15 comments while the list keeps its 10 rows until it
		// reloads.
		waitFor(() -> list.getAdapter().getCount() == 10 && server.data().optJSONArray("comments").length() == 15);
		pull(c.findViewById(R.id.main_pull_refresh_view), 100, 400);
		// After a reload, the new comment is first and is shown under the member's name 张三.
		waitFor(() -> list.getAdapter().getCount() == 10 && "周末人多".equals(text(list.getChildAt(0), R.id.content)));
		assertEquals("张三", text(list.getChildAt(0), R.id.name));
	}

	private static void login(Intent i) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		((EditText) login.findViewById(R.id.account)).setText("zhangsan");
		((EditText) login.findViewById(R.id.pd)).setText("123456");
		login.findViewById(R.id.submit).performClick();
		// Success is detected by the login screen finishing; these credentials belong to the
		// member u1 / 张三.
		waitFor(login::isFinishing);
	}

	private static void pull(View v, int from, int to) {
		// A down, move and up sequence at x = 100, with the move at the midpoint; for example
		// 400→100 sends y = 400, 250, 100, an upward drag, while 100→400 drags downward.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, from }, { MotionEvent.ACTION_MOVE, (from + to) / 2 }, { MotionEvent.ACTION_UP, to } })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
	}

	@Test
	public void favouriteNeedsALoginThatComesBackToTheNewsThenIsAdded() throws Exception {
		loadSettings();
		NewsDetailActivity d = detail(0);
		d.findViewById(R.id.fav).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// A tap on the favourite button while logged out sends the user to login and finishes the
		// detail screen.
		assertTrue(d.isFinishing());
		Intent i = assertStarted(LoginActivity.class);
		assertEquals(NewsDetailActivity.class.getName(), i.getStringExtra("login_success_activity"));
		login(i);
		assertEquals("u1", YidongApplication.App.getUid());
		assertEquals("张三", YidongApplication.App.getCurrentBean().getTruename());
		// After login the detail screen is opened again and reloads the same news under the same
		// screen title.
		NewsDetailActivity back = Robolectric.buildActivity(NewsDetailActivity.class, assertStarted(NewsDetailActivity.class)).setup().get();
		waitFor(() -> text(back, R.id.title_sub).equals(T1));
		assertEquals("新闻资讯", text(back, R.id.head_title));
		back.findViewById(R.id.fav).performClick();
		waitFor(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
		// Index 4 is the fifth favourite, so the stub data holds four favourites before this one
		// is added.
		JSONObject fav = server.data().getJSONArray("favs").getJSONObject(4);
		assertEquals("u1|1|1001|" + T1, fav.get("uid") + "|" + fav.get("tid_N") + "|" + fav.get("infoid_N") + "|" + fav.get("title"));
	}

	@Test
	public void shareFetchesTheShareTextAndSharesTheNews() {
		loadSettings();
		detail(0).findViewById(R.id.share).performClick();
		// The share text is fetched first, so the chooser starts only after that reply arrives.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text begins with a fetched prefix and links to event 11 and news 1001.
		assertTrue(shared, shared.startsWith("青山同城：") && shared.contains("eventid=11&infoid=1001"));
	}
}
