/*
 * Drives AlbumActivity under Robolectric against the stub server and checks what it shows and
 * starts. It covers album titles laid out two per row, the category list, paging when a drag
 * reaches the bottom of the scroll view, toasts on failed replies, the navigation strip, and the
 * extras handed to AlbumDetailActivity. Each test first runs loadSettings so the navigation
 * entries exist, then builds the module intent for entry "2". It then polls the main looper with
 * waitFor until the background replies have been applied. Tests that need other data rewrite a
 * collection of the stub server's JSON and restart it before opening the screen.
 */
package com.yd.ydqpwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.ydqpwang.activity.AlbumActivity;
import com.yd.ydqpwang.activity.AlbumDetailActivity;
import com.yd.ydqpwang.activity.Lindex16Activity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.AlbumBean;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.stub.StubServer;
import com.yd.ydqpwang.widget.MyScrollViews;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AlbumTest extends AppTest {

	/**
	 * setup() runs create, start and resume, so the returned activity has already sent its
	 * requests; their results come later and are awaited with waitFor.
	 */
	private AlbumActivity open(Intent intent) {
		return Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
	}

	private static LinearLayout grid(AlbumActivity a) {
		return (LinearLayout) a.findViewById(R.id.main_view);
	}

	/** The rows of the grid as "title|title", an unshown cell as "-". */
	private static List<String> rows(AlbumActivity a) {
		// Reads the grid back one row per child: albums A, B, C give "A|B" and "C|-". The odd last
		// row keeps its second cell but hides it, and that hidden cell is written as "-".
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < grid(a).getChildCount(); i++) {
			ViewGroup row = (ViewGroup) grid(a).getChildAt(i);
			StringBuilder s = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++) {
				View cell = row.getChildAt(j);
				// Visibility is checked before the text is read, so a hidden cell's leftover title
				// is never compared.
				s.append(j > 0 ? "|" : "").append(cell.getVisibility() != View.VISIBLE ? "-"
						: ((TextView) cell.findViewById(R.id.lay1_txt)).getText());
			}
			rows.add(s.toString());
		}
		return rows;
	}

	private static boolean progressShowing() {
		// The latest dialog stands for the progress: false when no dialog was ever shown or the
		// last one is no longer showing.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	/** Restarts the server on the default data with one collection replaced. */
	private void restart(String collection, JSONArray items) throws Exception {
		// The collection is replaced in the data of the running server, read before it is stopped.
		// The result goes to a temporary file, removed when the JVM exits, which the new server on
		// the default port loads.
		File f = File.createTempFile("albums", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), server.data().put(collection, items).toString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		server = StubServer.start(StubServer.DEFAULT_PORT, f.getPath());
	}

	@Test
	public void showsAlbumsInRowsOfTwoAndCategories() {
		loadSettings();
		AlbumActivity a = open(moduleIntent(AlbumActivity.class, "2"));
		ListView cats = (ListView) a.findViewById(R.id.lv_img_cat);
		// Both the grid and the category adapter are awaited, so neither group of assertions below
		// can run before its data is in.
		waitFor(() -> grid(a).getChildCount() > 0 && cats.getAdapter().getCount() > 0);
		// 3 albums: one full row, the odd one alone with its second cell gone
		assertEquals(List.of("江边夜景|老街晨雾", "春季运动会|-"), rows(a));
		// Second cell of the first row; its image arrives after its title, so the wait polls until
		// the drawable is a bitmap 64 pixels wide.
		ImageView img = (ImageView) ((ViewGroup) grid(a).getChildAt(0)).getChildAt(1).findViewById(R.id.lay1_img);
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 64);
		// Once titles, categories and the image are in, no progress dialog may still be showing.
		assertFalse(progressShowing());
		// categories of the entry, the first with its catalog
		assertEquals(View.VISIBLE, cats.getVisibility());
		assertEquals(2, cats.getAdapter().getCount());
		// getView builds a row straight from the adapter, so the first category and its children
		// can be read without the ListView laying it out.
		View first = cats.getAdapter().getView(0, null, cats);
		assertEquals("城市风光", ((TextView) first.findViewById(R.id.cat_title)).getText().toString());
		ViewGroup subs = (ViewGroup) first.findViewById(R.id.cat_children);
		assertEquals("街巷", ((TextView) subs.getChildAt(1)).getText().toString());
	}

	@Test
	public void loadsTheNextPageAtTheBottomOnly() throws Exception {
		// Eleven albums with ids "90" + i, so i = 1 gives "901" and i = 11 gives "9011". Page 1
		// returns the first ten and page 2 the last one.
		JSONArray albums = new JSONArray();
		for (int i = 1; i <= 11; i++) {
			albums.put(new JSONObject().put("id_N", "90" + i).put("bid_N", "201").put("eventid", "12")
					.put("title", "相册" + i).put("imgurl", ""));
		}
		restart("albums", albums);
		loadSettings();
		AlbumActivity a = open(moduleIntent(AlbumActivity.class, "2"));
		waitFor(() -> grid(a).getChildCount() > 0);
		// page 1: 10 albums, an even count fills every row
		assertEquals(5, rows(a).size());
		assertEquals("相册9|相册10", rows(a).get(4));
		MyScrollViews mv = (MyScrollViews) a.findViewById(R.id.mv);
		// One MOVE event at (10, 10) is reused for every dispatch; only the scroll position
		// differs between dispatches.
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0);
		// The content must be taller than the scroll view, or the first move would already sit at
		// the bottom and scrollTo below could not move.
		waitFor(() -> mv.getChildAt(0).getMeasuredHeight() > mv.getHeight() && mv.getHeight() > 0);
		// a move short of the bottom asks for nothing
		mv.dispatchTouchEvent(move);
		assertFalse(progressShowing());
		// Scrolling to the full content height is clamped to the bottom position.
		mv.scrollTo(0, mv.getChildAt(0).getMeasuredHeight());
		// a drag goes on moving at the bottom: one page is asked for
		mv.dispatchTouchEvent(move);
		mv.dispatchTouchEvent(move);
		// page 2 adds the 11th album: an odd count leaves it alone in the last row
		waitFor(() -> grid(a).getChildCount() == 6);
		assertEquals("相册11|-", rows(a).get(5));
		assertEquals("相册1|相册2", rows(a).get(0));
		// page 3 is empty: the grid stays, the progress closes
		waitFor(() -> mv.getChildAt(0).getMeasuredHeight() - mv.getHeight() > mv.getScrollY());
		mv.scrollTo(0, mv.getChildAt(0).getMeasuredHeight());
		mv.dispatchTouchEvent(move);
		waitFor(() -> !progressShowing());
		assertEquals(6, grid(a).getChildCount());
		// a tap after paging hands on the page reached and the whole loaded list
		((ViewGroup) grid(a).getChildAt(5)).getChildAt(0).performClick();
		// Row 5 cell 0 is the 11th album, id "9011".
		Intent detail = assertStarted(AlbumDetailActivity.class);
		assertEquals("9011", detail.getStringExtra("id"));
		// The page counter stands at 3 after the empty third page, and the stored list keeps all
		// 11 albums from pages 1 and 2.
		assertEquals(3, detail.getIntExtra("currentPage", 0));
		assertEquals(11, storedAlbums().size());
	}

	@Test
	public void oneAlbumAndNoCategories() throws Exception {
		// The second restart reads its data from the server the first one started. The emptied
		// categories therefore stay, while the albums shrink to the third default one, id "2003".
		restart("albumCat", new JSONArray());
		JSONObject only = server.data().getJSONArray("albums").getJSONObject(2);
		restart("albums", new JSONArray().put(only));
		loadSettings();
		AlbumActivity a = open(moduleIntent(AlbumActivity.class, "2"));
		ListView cats = (ListView) a.findViewById(R.id.lv_img_cat);
		// A GONE category list is the sign that the empty category reply has been handled.
		waitFor(() -> grid(a).getChildCount() > 0 && cats.getVisibility() == View.GONE);
		assertEquals(List.of("春季运动会"), rows(a));
		((ViewGroup) grid(a).getChildAt(0)).getChildAt(0).performClick();
		assertEquals("2003", assertStarted(AlbumDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void failedRepliesToastAndCloseTheProgress() {
		loadSettings();
		// Stopped before the activity opens, so its requests fail; the test then waits for exactly
		// two toasts and an empty grid.
		server.stop();
		AlbumActivity a = open(moduleIntent(AlbumActivity.class, "2"));
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(progressShowing());
		assertEquals(0, grid(a).getChildCount());
		// A new server takes the stopped one's place so stopServer after the test has one to stop.
		server = StubServer.start();
	}

	@Test
	public void navigationStripAndBack() {
		loadSettings();
		AlbumActivity a = open(moduleIntent(AlbumActivity.class, "2"));
		// With several navigation entries the strip lr shows them in grid gd; 4 entries come from
		// loadSettings.
		assertEquals(View.VISIBLE, a.findViewById(R.id.lr).getVisibility());
		assertEquals(4, ((android.widget.GridView) a.findViewById(R.id.gd)).getAdapter().getCount());
		a.findViewById(R.id.back).performClick();
		assertStarted(Lindex16Activity.class);
		// a single entry: nothing to switch between, the strip is hidden
		Intent single = moduleIntent(AlbumActivity.class, "2");
		ArrayList<CustomerNavigationBean> one = new ArrayList<>();
		// The "data" extra is replaced by a list holding only the current entry.
		one.add((CustomerNavigationBean) single.getSerializableExtra("currentNavigaiton"));
		single.putExtra("data", one);
		assertEquals(View.GONE, open(single).findViewById(R.id.lr).getVisibility());
	}

	@Test
	public void tappingAnAlbumOpensItsDetail() {
		loadSettings();
		AlbumActivity a = open(moduleIntent(AlbumActivity.class, "2"));
		// Three default albums make two rows.
		waitFor(() -> grid(a).getChildCount() == 2);
		((ViewGroup) grid(a).getChildAt(1)).getChildAt(0).performClick();
		// Row 1 cell 0 is the third album, bid_N "202", opened from page 1.
		Intent detail = assertStarted(AlbumDetailActivity.class);
		assertEquals("2003", detail.getStringExtra("id"));
		assertEquals("202", detail.getStringExtra("bid_N"));
		assertEquals(1, detail.getIntExtra("currentPage", 0));
		// The detail receives all 4 navigation entries and the current entry with id "12"; the
		// application keeps the 3 loaded albums.
		assertEquals(4, ((ArrayList<?>) detail.getSerializableExtra("data")).size());
		assertEquals("12", ((CustomerNavigationBean) detail.getSerializableExtra("currentNavigaiton")).getId_N());
		assertEquals(3, storedAlbums().size());
		((ViewGroup) grid(a).getChildAt(0)).getChildAt(1).performClick();
		assertEquals("2002", assertStarted(AlbumDetailActivity.class).getStringExtra("id"));
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<AlbumBean> storedAlbums() throws RuntimeException {
		try {
			// Reads the private albumList of the application singleton by reflection. A reflection
			// failure becomes an AssertionError, so the test fails rather than erroring.
			Field f = YidongApplication.class.getDeclaredField("albumList");
			f.setAccessible(true);
			ArrayList<AlbumBean> list = (ArrayList<AlbumBean>) f.get(YidongApplication.App);
			assertNotNull(list);
			return list;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
