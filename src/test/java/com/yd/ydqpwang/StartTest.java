/*
 * Starts the app through LoadingActivity, waits until the navigation entries are loaded, then
 * replays the Lindex16Activity intent and waits for its category and merchant grids. start()
 * gathers every shown, non-empty text, checks that each navigation title appears among them and
 * draws the whole window to a PNG. The remaining tests cover a launcher with the server down, the
 * module each entry opens, and the screens opened by a category cell and by a merchant cell. The
 * native graphics mode is what lets the drawn bitmap hold real pixels.
 */
package com.yd.ydqpwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.yd.ydqpwang.activity.AlbumActivity;
import com.yd.ydqpwang.activity.CommodityActivity;
import com.yd.ydqpwang.activity.LifeDetailActivity;
import com.yd.ydqpwang.activity.Lindex16Activity;
import com.yd.ydqpwang.activity.LoadingActivity;
import com.yd.ydqpwang.activity.NewsActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.ShengHuoActivity;
import com.yd.ydqpwang.activity.ShopDetailActivity;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: LoadingActivity loads the settings and opens the index. {@link #start()} is also the README's start
 * command: it prints what the index shows and writes target/index.png (system property "data" = another data file).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	/** Starts the app as the launcher does and returns the index it opens, once its lists are filled. */
	private Lindex16Activity startIndex() {
		// Loading is complete once the app-wide navigation list is non-empty.
		loadSettingsKeepingIndex();
		Intent intent = assertStarted(Lindex16Activity.class);
		Lindex16Activity index = Robolectric.buildActivity(Lindex16Activity.class, intent).setup().get();
		GridView cats = (GridView) index.findViewById(R.id.gv_cat);
		GridView lifes = (GridView) index.findViewById(R.id.gv_life);
		// Both grids need laid-out children before they can be read or tapped.
		waitFor(() -> cats.getChildCount() > 0 && lifes.getChildCount() > 0);
		return index;
	}

	private void loadSettingsKeepingIndex() {
		// Only create is run; completion is read from the app state, not from the loading screen.
		Robolectric.buildActivity(LoadingActivity.class).create();
		waitFor(() -> !YidongApplication.App.getNavigationDatas().isEmpty());
	}

	@Test
	public void start() throws Exception {
		// The data file is swapped before anything loads, so the index is built from it.
		if (System.getProperty("data") != null) {
			server.stop();
			server = StubServer.start(StubServer.DEFAULT_PORT, System.getProperty("data"));
		}
		Lindex16Activity index = startIndex();
		List<String> texts = new ArrayList<String>();
		collectTexts(index.getWindow().getDecorView(), texts);
		System.out.println("The index shows: " + texts);
		for (CustomerNavigationBean entry : YidongApplication.App.getNavigationDatas()) {
			// Every navigation title must be among the shown texts.
			assertTrue(texts.contains(entry.getTitle()));
		}

		View root = index.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which is non-zero because setup ran
		// layout.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/index.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void collectTexts(View view, List<String> texts) {
		// Texts are gathered depth first in child order, keeping only visible TextViews with text.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void withTheServerDownTheLauncherSaysSoAndStays() {
		server.stop();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).create().get();
		// Waits for any toast, since the failure is reported asynchronously.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		assertTrue(!loading.isFinishing());
	}

	@Test
	public void eachEntryOpensItsModule() {
		Lindex16Activity index = startIndex();
		GridView entries = (GridView) index.findViewById(R.id.gd);
		// Navigation entries 0 to 3 open these modules in this order.
		Class<?>[] modules = { NewsActivity.class, AlbumActivity.class, CommodityActivity.class, ShengHuoActivity.class };
		for (int i = 0; i < modules.length; i++) {
			CustomerNavigationBean entry = YidongApplication.App.getNavigationDatas().get(i);
			entries.getChildAt(i).performClick();
			Intent intent = assertStarted((Class) modules[i]);
			assertEquals(entry.getTitle(), intent.getStringExtra("name"));
			assertEquals(entry.getId_N(), ((CustomerNavigationBean) intent.getSerializableExtra("currentNavigaiton")).getId_N());
			// Each intent carries the full list of 4 navigation entries under "data".
			assertEquals(4, ((ArrayList<?>) intent.getSerializableExtra("data")).size());
		}
	}

	@Test
	public void aCategoryAndAMerchantOpenTheirScreens() {
		Lindex16Activity index = startIndex();
		GridView cats = (GridView) index.findViewById(R.id.gv_cat);
		cats.getChildAt(0).performClick();
		Intent shop = assertStarted(ShopDetailActivity.class);
		assertEquals("餐饮美食", shop.getStringExtra("sort"));
		assertEquals("401", shop.getStringExtra("sort_id"));
		// The eighth category cell is 更多, which opens the shop screen with an empty sort_id.
		assertEquals("更多", ((TextView) cats.getChildAt(7).findViewById(R.id.tv_name)).getText().toString());
		cats.getChildAt(7).performClick();
		shop = assertStarted(ShopDetailActivity.class);
		assertEquals("更多", shop.getStringExtra("sort"));
		assertEquals("", shop.getStringExtra("sort_id"));

		((GridView) index.findViewById(R.id.gv_life)).getChildAt(0).performClick();
		Intent detail = assertStarted(LifeDetailActivity.class);
		assertEquals("老街面馆", detail.getStringExtra("name"));
		assertEquals("m1", detail.getStringExtra("cid"));
		assertEquals("4.5", detail.getStringExtra("score"));
	}
}
