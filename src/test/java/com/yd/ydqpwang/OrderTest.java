/*
 * Drives WriteUserMsgActivity, the order form, as it is opened from the item detail, the cart and
 * CommoditymanActivity, and checks the orders the stub server stores. Before each test, the first
 * stub user becomes the current member, and the form fills in that member's contact details.
 * open() sends fixed item extras plus a "flag" naming the caller, and the caller decides both the
 * order type sent and the list screen opened. confirm() taps confirm, waits for the form to
 * finish, checks that the list screen received the phone number and returns the newest stored
 * order.
 */
package com.yd.ydqpwang;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.yd.ydqpwang.activity.CommodityDetailActivity;
import com.yd.ydqpwang.activity.CommoditymanActivity;
import com.yd.ydqpwang.activity.OrderListActivity;
import com.yd.ydqpwang.activity.OrderListManActivity;
import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.activity.ShoppingCarActivity;
import com.yd.ydqpwang.activity.WriteUserMsgActivity;
import com.yd.ydqpwang.beans.UserBean;
import com.yd.ydqpwang.model.YidongApplication;

import com.elfin.jsonparse.JsonObjectParse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTest {
	@Before
	public void logIn() throws Exception {
		// The first stub user is u1 / 张三, whose name and address fill the form.
		String user = server.data().getJSONArray("users").getJSONObject(0).toString();
		YidongApplication.App.setCurrentBean((UserBean) new JsonObjectParse(user, UserBean.class).getObj());
	}

	private static WriteUserMsgActivity open(Class<?> caller) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteUserMsgActivity.class);
		// The caller's class name, which decides between buyCommdityRightNow and submitOrder and
		// which list screen opens next.
		intent.putExtra("flag", caller.getName());
		intent.putExtra("shopid", "3001");
		intent.putExtra("pname", "山核桃礼盒");
		intent.putExtra("price", "88.00");
		intent.putExtra("num", "2");
		// totalprice is the only double extra: 88.00 × 2 = 176.0; price and num are passed as
		// strings.
		intent.putExtra("totalprice", 176.0);
		return Robolectric.buildActivity(WriteUserMsgActivity.class, intent).setup().get();
	}

	private static EditText edit(WriteUserMsgActivity a, int id) {
		return (EditText) a.findViewById(id);
	}

	private JSONArray orders() throws Exception {
		return server.data().getJSONArray("orders");
	}

	private JSONObject confirm(WriteUserMsgActivity a, Class<? extends android.app.Activity> list) throws Exception {
		a.findViewById(R.id.confirm).performClick();
		// The form finishing is the sign that the order was accepted.
		waitFor(() -> a.isFinishing());
		assertEquals("13800000001", assertStarted(list).getStringExtra("tel"));
		// The last entry in orders is the one just stored.
		return orders().getJSONObject(orders().length() - 1);
	}

	@Test
	public void buyingOneItemRecordsTheOrderAndOpensTheOrderList() throws Exception {
		WriteUserMsgActivity a = open(CommodityDetailActivity.class);
		assertEquals("张三", edit(a, R.id.username).getText().toString());
		assertEquals("青山市东城区人民路1号", edit(a, R.id.address).getText().toString());
		edit(a, R.id.username).setText("李雷");
		JSONObject o = confirm(a, OrderListActivity.class);
		assertEquals("buyCommdityRightNow", o.getString("type"));
		assertEquals("3001|2|李雷|13800000001|u1", o.getString("shopid") + "|" + o.getString("num") + "|"
				+ o.getString("username") + "|" + o.getString("tel") + "|" + o.getString("uid"));
		// the saved contact details now fill the form, and a cart order goes through submitOrder
		a = open(ShoppingCarActivity.class);
		// The name given in the first order comes back in a new form.
		assertEquals("李雷", edit(a, R.id.username).getText().toString());
		o = confirm(a, OrderListActivity.class);
		assertEquals("submitOrder", o.getString("type"));
		assertEquals(176.0, o.getDouble("totalprice"), 0);
		// A cart order also carries the cart key.
		assertFalse(o.getString("cartkey").isEmpty());
		// An order from CommoditymanActivity is a direct purchase but opens OrderListManActivity.
		assertEquals("buyCommdityRightNow", confirm(open(CommoditymanActivity.class), OrderListManActivity.class)
				.getString("type"));
	}

	@Test
	public void formChecksAndAFailedReplySendNoOrder() throws Exception {
		WriteUserMsgActivity a = open(CommodityDetailActivity.class);
		// A name made only of spaces counts as missing.
		edit(a, R.id.username).setText("  ");
		a.findViewById(R.id.confirm).performClick();
		assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
		edit(a, R.id.username).setText("张三");
		// A landline-style number is refused as a mobile number.
		edit(a, R.id.tel).setText("0571-8888");
		a.findViewById(R.id.confirm).performClick();
		assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
		// a cart order the platform refuses: its reply is told and no order list opens
		YidongApplication.App.setCurrentBean((UserBean) new JsonObjectParse("{\"uid\":\"u9\"}", UserBean.class).getObj());
		WriteUserMsgActivity cart = open(ShoppingCarActivity.class);
		edit(cart, R.id.username).setText("王五");
		edit(cart, R.id.tel).setText("13800000009");
		cart.findViewById(R.id.confirm).performClick();
		// The refusal is reported as a toast starting with 出现异常: , and the form stays open.
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("出现异常: "));
		assertFalse(cart.isFinishing());
		// With the server down, the otherwise valid first form fails with an empty toast and no
		// dialog or screen left open.
		server.stop();
		edit(a, R.id.tel).setText("13800000001");
		a.findViewById(R.id.confirm).performClick();
		waitFor(() -> "".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextStarted());
		// No order is stored, including the refused cart order.
		assertEquals(0, orders().length());
	}

	@Test
	public void invoiceChoiceShowsOrHidesTheInvoiceFields() {
		WriteUserMsgActivity a = open(CommodityDetailActivity.class);
		View fields = a.findViewById(R.id.write_ticket_infos);
		a.findViewById(R.id.write_yes).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picking write_people shows the invoice fields and closes the dialog.
		dialog.findViewById(R.id.write_people).performClick();
		assertEquals(View.VISIBLE, fields.getVisibility());
		assertFalse(dialog.isShowing());
		a.findViewById(R.id.write_no).performClick();
		// write_no hides the fields without opening a dialog.
		assertEquals(View.GONE, fields.getVisibility());
		a.findViewById(R.id.write_yes).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Picking write_one in a fresh dialog hides the fields and closes it.
		dialog.findViewById(R.id.write_one).performClick();
		assertEquals(View.GONE, fields.getVisibility());
		assertFalse(dialog.isShowing());
	}
}
