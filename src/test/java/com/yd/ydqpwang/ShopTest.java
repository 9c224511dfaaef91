/*
 * Tests CommodityActivity, the goods list, against the stub server: category tree, sort tabs,
 * sub-category reloads, the per-row counter, opening the detail and the cart, the fanli handover
 * and an empty goods reply. open() builds the screen from an intent and stores its goods ListView
 * in list, which name() and the waits read. openShop() first loads the settings and then waits for
 * a given goods count from the module intent "3". restartWith() replaces one top-level collection
 * of the stub data and restarts the server on it before the screen is opened.
 */
package com.yd.ydqpwang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yd.ydqpwang.activity.CommdiyIndexActivity;
import com.yd.ydqpwang.activity.CommodityActivity;
import com.yd.ydqpwang.activity.CommodityDetailActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.ShoppingCarActivity;
import com.yd.ydqpwang.beans.CommodityBean;
import com.yd.ydqpwang.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {
	private ListView list;

	private CommodityActivity open(Intent intent) {
		CommodityActivity a = Robolectric.buildActivity(CommodityActivity.class, intent).setup().get();
		list = (ListView) a.findViewById(R.id.listview);
		return a;
	}

	private CommodityActivity openShop(int goods) {
		loadSettings();
		CommodityActivity a = open(moduleIntent(CommodityActivity.class, "3"));
		// The count comes from the asynchronous goods reply.
		waitFor(() -> list.getAdapter().getCount() == goods);
		return a;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String name(int i) {
		return ((CommodityBean) list.getAdapter().getItem(i)).getPname();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsCategoriesAndGoodsAndLoadsMoreAtTheEnd() {
		CommodityActivity a = openShop(10);
		ExpandableListAdapter cats = ((ExpandableListView) a.findViewById(R.id.expandlist)).getExpandableListAdapter();
		assertEquals(2, cats.getGroupCount());
		assertEquals(2, cats.getChildrenCount(0));
		// The selected sort starts at the first category group, "301".
		assertEquals("301", a.sortId);
		// the overall tab shows first: goods in their own rank
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("山核桃礼盒", text(row, R.id.name));
		assertEquals("88.00", text(row, R.id.price));
		ImageView img = (ImageView) row.findViewById(R.id.img);
		// The image loads asynchronously; a 64-pixel-wide bitmap marks the stub's picture.
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 64);
		// The scroll listener is taken from the shadow so that an idle scroll state at the last
		// row can be delivered by hand.
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		list.setSelection(9);
		idle();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Stopping at row 9, the last of 10, loads the next page, which brings one more good.
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("豆干", name(10));
	}

	@Test
	public void tabsSortThroughPx() {
		CommodityActivity a = openShop(10);
		// Each entry gives the tab's view id name, the px it should set and the first good
		// expected; the category tab clears px and returns to the overall rank.
		String[][] tabs = { { "style", "sales", "手工麻花" }, { "num", "visits", "高山绿茶" }, { "category", "", "山核桃礼盒" },
				{ "price", "price", "陈年米醋" } };
		for (String[] t : tabs) {
			// Tab views are found by id name.
			a.findViewById(a.getResources().getIdentifier(t[0], "id", a.getPackageName())).performClick();
			assertEquals(t[1], a.px);
			waitFor(() -> list.getAdapter().getCount() == 10 && name(0).equals(t[2]));
		}
	}

	@Test
	public void choosingASubCategoryReloadsItsGoods() {
		CommodityActivity a = openShop(10);
		ExpandableListView tree = (ExpandableListView) a.findViewById(R.id.expandlist);
		// With both groups expanded, the tree's flat children are group 0, 特产, 零食, group 1 and 家居,
		// so child 2 is 零食 and child 4 is 家居.
		tree.expandGroup(1);
		tree.expandGroup(0);
		idle();
		tree.getChildAt(2).performClick(); // group 0: 特产, 零食; the second
		assertEquals("3012", a.classId);
		waitFor(() -> list.getAdapter().getCount() == 5);
		// The radio in the 家居 row switches the sort to group 1, "302".
		tree.getChildAt(4).findViewById(R.id.radio).performClick(); // group 1: 家居
		assertEquals("302", a.sortId);
		waitFor(() -> list.getAdapter().getCount() == 1 && name(0).equals("竹编收纳篮"));
		idle();
		assertTrue(((RadioButton) tree.getChildAt(4).findViewById(R.id.radio)).isChecked());
		// Only one radio stays checked across groups.
		assertFalse(((RadioButton) tree.getChildAt(2).findViewById(R.id.radio)).isChecked());
	}

	@Test
	public void rowCounterAndTapsOpenDetailAndCart() {
		CommodityActivity a = openShop(10);
		idle();
		// Row 1 is 手工麻花; its counter starts at 1.
		View row = list.getChildAt(1);
		row.findViewById(R.id.up).performClick();
		assertEquals("2", text(row, R.id.number));
		// the row bound again shows the same count
		assertEquals("2", text(list.getAdapter().getView(1, null, list), R.id.number));
		for (int i = 0; i < 3; i++)
			row.findViewById(R.id.down).performClick();
		// The counter goes 2 → 1 → 0 → 0, stopping at zero.
		assertEquals("0", text(row, R.id.number));
		row.findViewById(R.id.up).performClick();
		// After one more up, a tap on the row opens the detail with num "1".
		row.performClick();
		Intent it = assertStarted(CommodityDetailActivity.class);
		assertEquals("手工麻花", ((CommodityBean) it.getSerializableExtra("bean")).getPname());
		assertEquals("1", it.getStringExtra("num"));
		assertEquals("13", it.getStringExtra("bid_N"));
		assertEquals(a.titleName, it.getStringExtra("titleName"));
		assertNotNull(it.getSerializableExtra("currentNavigaiton"));
		a.findViewById(R.id.shopcar_btn).performClick();
		// The cart button passes a non-empty cart key.
		assertFalse(assertStarted(ShoppingCarActivity.class).getStringExtra("cartkey").isEmpty());
	}

	private void restartWith(String collection, Object value) throws Exception {
		File f = File.createTempFile("shop", ".json");
		// The data file is kept until the JVM exits.
		f.deleteOnExit();
		// server.data() is edited in place and then written out for the new server.
		Files.writeString(f.toPath(), server.data().put(collection, value).toString());
		server.stop();
		server = StubServer.start(StubServer.DEFAULT_PORT, f.getPath());
	}

	@Test
	public void fanliOnHandsOverUnlessEnteredFromTheMall() throws Exception {
		// With fanli "On", a plain module intent hands over to CommdiyIndexActivity and finishes
		// the goods screen.
		restartWith("style", server.data().getJSONObject("style").put("fanli", "On"));
		loadSettings();
		Intent intent = moduleIntent(CommodityActivity.class, "3");
		CommodityActivity a = open(intent);
		assertStarted(CommdiyIndexActivity.class);
		assertTrue(a.isFinishing());
		// With ENTER_MAIL set to "1", the same intent stays and loads goods.
		intent.putExtra("ENTER_MAIL", "1");
		open(intent);
		waitFor(() -> list.getAdapter().getCount() == 10);
	}

	@Test
	public void emptyGoodsReplyIsToldAndCategoriesStay() throws Exception {
		restartWith("goods", new JSONArray());
		CommodityActivity a = openShop(0);
		// An empty goods reply is shown as this toast, while the category tree keeps both groups.
		waitFor(() -> "暂无数据~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, ((ExpandableListView) a.findViewById(R.id.expandlist)).getExpandableListAdapter().getGroupCount());
	}
}
